package com.quanevan.common.UI.activity;

import android.content.Intent;

/**
 * Hands a result that reached an activity outside its own launcher to the launcher of the
 * activity in front.
 */
public class ActivityResultHandler {

    /**
     * Same as ActivityLauncher.ActivityResultCallback.
     */
    public interface OnResultListener extends ActivityLauncher.ActivityResultCallback {
    }

    public static boolean dispatch(int requestCode, int resultCode, Intent data) {
        ActivityLauncher launcher = ActivityLauncher.getInstance();
        return launcher != null && launcher.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean handle(int requestCode, int resultCode, Intent data) {
        return dispatch(requestCode, resultCode, data);
    }
}
