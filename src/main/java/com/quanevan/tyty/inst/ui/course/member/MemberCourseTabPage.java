package com.quanevan.tyty.inst.ui.course.member;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.course.period.MemberPeriodSubview;

/**
 * The students' class periods tab of the portrait home page (MemberPeriodSubview).
 */
public class MemberCourseTabPage extends MemberPeriodSubview {

    public MemberCourseTabPage(BaseActivity activity) {
        super(activity);
    }
}
