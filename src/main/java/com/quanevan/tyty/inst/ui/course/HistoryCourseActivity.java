package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.mine.ArrangedCourseListPage;

import solid.ren.skinlibrary.b.h;

/**
 * A teacher's history courses, opened from the timetable: every course arranged for the user,
 * with its progress and dates, in ArrangedCourseListPage. The same screen serves both variants.
 */
public class HistoryCourseActivity extends ViewBaseActivity {

    private ArrangedCourseListPage coursePage;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, HistoryCourseActivity.class));
    }

    public static void launch(BaseActivity activity) {
        start(activity);
    }

    public static void open(BaseActivity activity) {
        start(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coursePage = new ArrangedCourseListPage(getBaseActivity(), AppContext.UserRole.profile.userId, h.c(R.string.button_wdkc), true);
        coursePage.attachTo(getContentContainer());
    }
}
