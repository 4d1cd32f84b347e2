/*
 * Shows the timetables of all teachers. The title joins two string resources, and a right-side
 * control opens AllTimetablesActivityQP. A TimetableSidebarView fills the content area. The
 * sidebar view is created in onCreate and destroyed in onDestroy before the superclass destroy
 * runs.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import solid.ren.skinlibrary.b.h;

/**
 * 所有老师课表
 */

public class TeacherTimetableActivityQP extends ViewBaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TeacherTimetableActivityQP.class);
        activity.startActivity(intent);
    }

    private TimetableSidebarView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleHeader titleHeader = new TitleHeader(String.format("%s%s", h.c(R.string.title_jrkc), h.c(R.string.title_jgkbjglykj)), true);
        addHeader(titleHeader);

        // Portrait adds a text link with a fixed label, other orientations a button from a string
        // resource; both open the same screen.
        View input = AppContext.isPortrait()
                ? titleHeader.addRightText("查看课表")
                : titleHeader.addRightButton(R.string.button_k_biao);
        input.setOnClickListener(this::openTimetables);

        // Created here and used again in onDestroy, so both stay paired over the activity's life.
        presenter = new TimetableSidebarView(this);
        presenter.attachTo(getContentContainer());
    }

    private void openTimetables(View v) {
        AllTimetablesActivityQP.start(getActivity());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();

        super.onDestroy();
    }

}
