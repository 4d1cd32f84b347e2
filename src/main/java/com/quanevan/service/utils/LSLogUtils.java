package com.quanevan.service.utils;

import android.util.Log;

/**
 * The app's log lines, written to the platform log under a few tags.
 */
public final class LSLogUtils {
    public static final String TAG = "LSLog";
    public static final String TAG_ALI = "LSLog.ali";
    public static final String TAG_POINT = "LSLog.point";
    public static final String TAG_LIVE = "LSLog.live";
    public static final String TAG_LOGIC = "LSLog.logic";
    public static final String TAG_CLASSROOM = "LSLog.classroom";

    private LSLogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** A formatted line: {@code format} with {@code args} as in String.format. */
    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void dAli(String msg) {
        Log.d(TAG_ALI, String.valueOf(msg));
    }

    public static void dTag(String tag, String msg) {
        Log.d(TAG + "." + tag, String.valueOf(msg));
    }

    public static void dLiveTag(String tag, String msg) {
        Log.d(TAG_LIVE, tag + ": " + msg);
    }

    /** A state the code should never reach. */
    public static void logicError(String where, String msg) {
        Log.e(TAG_LOGIC, where + ": " + msg);
    }

    /** A usage point: the user reached the named feature. */
    public static void point(String name) {
        Log.i(TAG_POINT, String.valueOf(name));
    }

    public static void smartClassroom(String msg) {
        Log.d(TAG_CLASSROOM, String.valueOf(msg));
    }
}
