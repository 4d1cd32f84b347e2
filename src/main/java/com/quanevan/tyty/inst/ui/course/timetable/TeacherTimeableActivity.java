/*
 * Shows a teacher timetable screen: the title joins two strings with "%s%s", a header button opens
 * AllTimetablesActivity, and a TeacherTimetableView fills the plain container until onDestroy
 * destroys it.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

public class TeacherTimeableActivity extends ViewBaseActivity {
    private TeacherTimetableView timetableView;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, TeacherTimeableActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader titleHeader = new TitleHeader(String.format("%s%s",
                solid.ren.skinlibrary.b.h.c(R.string.title_jrkc),
                solid.ren.skinlibrary.b.h.c(R.string.title_jgkbjglykj)));
        setHeader(titleHeader);
        titleHeader.addButton(R.string.button_k_biao).setOnClickListener(this::openAllTimetables);

        timetableView = new TeacherTimetableView(this);
        timetableView.attachTo(getContainer());
    }

    private void openAllTimetables(View view) {
        AllTimetablesActivity.launch(getActivity());
    }

    /**
     * timetableView is set unconditionally in onCreate, so it is destroyed here without a null
     * check, before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        timetableView.onDestroy();

        super.onDestroy();
    }
}
