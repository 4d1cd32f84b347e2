package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.AllMyTimetableActivityQP;

/**
 * The user's whole timetable: a week calendar over the lessons of the day picked. The screen is
 * AllMyTimetableActivityQP, which lays itself out for either variant; the launcher hears when it
 * closes.
 */
public class AllMyTimetableActivity extends AllMyTimetableActivityQP {

    public static void start(ActivityLauncher launcher, ActivityLauncher.ActivityResultCallback callback) {
        launcher.launch(new Intent(launcher.getContext(), AllMyTimetableActivity.class), callback);
    }

    public static void start(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        start(activity.getActivityLauncher(), callback);
    }

    public static void launch(ActivityLauncher launcher, ActivityLauncher.ActivityResultCallback callback) {
        start(launcher, callback);
    }
}
