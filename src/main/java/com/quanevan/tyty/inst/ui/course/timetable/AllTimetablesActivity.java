package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.tyty.qpinst.ui.course.timetable.AllTimetablesActivityQP;

/**
 * The institution's whole timetable by week (AllTimetablesActivityQP, laid out for either
 * variant).
 */
public class AllTimetablesActivity extends AllTimetablesActivityQP {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AllTimetablesActivity.class));
    }
}
