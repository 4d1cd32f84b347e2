package com.quanevan.tyty.inst.ui.live.helper;

import android.app.Activity;
import android.content.Context;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.inst.R;

/**
 * Enters the live classroom of a lecture from the timetable, the lecture details or "live now".
 * The live classroom runs on a live engine that this build does not have (so
 * AppContext.AppModules.liveSupported and AppContext.env.supportsLive stay false): the user is told
 * that the device does not support live and the callback gets RESULT_CANCELED.
 */
public class LiveEnterHelper {

    public static void enter(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        // No live classroom engine is part of this build, so the lecture's live room can't be
        // entered on this device.
        ToastUtils.show(context, R.string.message_tst_current_device_not_support_live);
        if (callback != null) {
            callback.onActivityForResult(Activity.RESULT_CANCELED, null);
        }
    }

    public static void enterLive(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        enter(context, lecture, callback);
    }

    public static void enterLecture(Context context, SLecture lecture, ActivityLauncher.ActivityResultCallback callback) {
        enter(context, lecture, callback);
    }
}
