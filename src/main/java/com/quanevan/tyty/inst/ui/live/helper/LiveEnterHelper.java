package com.quanevan.tyty.inst.ui.live.helper;

import android.content.Context;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.ui.live.room.LiveRoomActivity;

/**
 * Enters the live room of a lecture (LiveRoomActivity) from the timetable, the lecture details or "live now"; the
 * callers have checked that the device supports live. The callback hears the room's result once it is left.
 */
public class LiveEnterHelper {

    public static void enter(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        LiveRoomActivity.start(context, lecture, callback);
    }

    public static void enterLive(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        enter(context, lecture, callback);
    }

    public static void enterLecture(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        enter(context, lecture, callback);
    }
}
