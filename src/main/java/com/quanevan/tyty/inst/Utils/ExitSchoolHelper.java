package com.quanevan.tyty.inst.Utils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Leaves the school the user is signed in to: after the user confirms the message, the callback
 * (if any) hears it and the app goes back to the login screen, where another school or account
 * can be chosen. Cancelling leaves everything as it is.
 */
public class ExitSchoolHelper {

    public static void exitSchool(BaseActivity activity, String message, FinishCallback callback) {
        new ConfirmDialog(activity)
                .setMessageText(message)
                .setCancelButtonText(h.c(R.string.button_q_xiao), v -> {
                    if (callback != null) callback.onFinish(false);
                })
                .setConfirmButtonText(h.c(R.string.button_q_ding), v -> {
                    if (callback != null) callback.onFinish(true);
                    IntentExtras.backToLogin(activity);
                })
                .show();
    }
}
