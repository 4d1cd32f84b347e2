package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

/**
 * 学员课程: a student's courses, in two tabs: the student's arranged lessons (上课进度) and the
 * student's class hours (课时汇总). It opens on the tab openIndex.
 */
public class StudentCoursePage extends BaseTabPage {

    private final String userId;
    private final SUser user;
    private final int openIndex;

    public StudentCoursePage(BaseActivity activity, String userId, SUser user, int openIndex) {
        super(activity);
        this.userId = userId;
        this.user = user;
        this.openIndex = openIndex;
    }

    @Override
    protected void onCreateTabs() {
        addTab(R.string.title_skjd, new ArrangedCourseListPage(getBaseActivity(), userId, h.c(R.string.title_skjd)));
        addTab(R.string.title_khhz, new CourseTimesPage(getBaseActivity(), user, userId));
        selectTab(openIndex >= 0 && openIndex < getTabs().size() ? openIndex : 0);
    }
}
