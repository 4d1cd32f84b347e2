package com.quanevan.common.Utils;

import android.content.Context;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Tells the open pages that the user's profile has been (re)loaded.
 */
public class UserUtils {

    public static final int PROFILE_READY = 0x7001;

    public static void onProfileReady(Context context) {
        BaseActivity.notifyCenter.post(PROFILE_READY, null);
    }
}
