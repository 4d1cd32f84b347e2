/*
 * Builds a four-tab page for one student: added points, deducted points, prize orders and a prize
 * grid, in that order. The two record tabs are separate PointRecordPage instances that differ only
 * in ePointType. The order and grid pages get the user provider but not the student id.
 */
package com.quanevan.tyty.inst.ui.user.info.rewards;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.prize.student.PrizeGridPage;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

import solid.ren.skinlibrary.b.h;

public class PointsTabPage extends BaseTabPage {

    private UserProvider userInfo;
    private String studentId;

    public PointsTabPage(BaseActivity activity, String studentId, UserProvider userInfo) {
        super(activity);
        this.userInfo = userInfo;
        this.studentId = studentId;
    }

    @Override
    public void buildTabs() {
        addTab(h.c(R.string.button_record_points_increase), new PointRecordPage(getActivity(), studentId, userInfo, ePointType.plus));

        addTab(h.c(R.string.button_record_points_decrease), new PointRecordPage(getActivity(), studentId, userInfo, ePointType.minus));

        addTab(h.c(R.string.title_djjl), new PrizeOrderListPage(getActivity(), userInfo));

        addTab(h.c(R.string.title_ydjp), new PrizeGridPage(getActivity(), userInfo));
    }
}
