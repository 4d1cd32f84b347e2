package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 上课进度: the arranged lessons of one student, as a tab of the student's info screen.
 */
public class ProgressPage extends ArrangedCourseListPage {

    public ProgressPage(BaseActivity activity, String userId) {
        super(activity, userId, h.c(R.string.title_skjd));
    }
}
