package com.quanevan.tyty.inst.Utils;

import android.app.Activity;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Small screen-level helpers shared by the landscape and portrait screens.
 */
public class InstUtils {

    /**
     * A subject chooser that has no subject left to offer: tells the user so and closes the
     * chooser, since nothing on it can be picked.
     */
    public static void onNoSubject(Activity activity) {
        ToastUtils.show(activity, h.c(R.string.message_tst_no_subject));
        activity.finish();
    }
}
