package com.quanevan.tyty.common.tools;

import android.app.Activity;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * Registers an account with a phone number and an SMS code; the caller logs in afterwards.
 */
public class RegisterHelper {

    private final Activity activity;

    public RegisterHelper(Activity activity) {
        this.activity = activity;
    }

    /** Checks the form, then registers; the callback gets whether the account was made. */
    public void register(Activity host, String username, String password, String confirmPassword, String inviteCode,
                         String smsCode, FinishCallback callback) {
        Activity context = host != null ? host : activity;
        if (!RegisterValidator.validate(context, username, password, confirmPassword)) {
            callback.onFinish(false);
            return;
        }
        ServiceApi.userService.registerWithCode(username, password, confirmPassword, eRegisterType.mobile,
                inviteCode == null ? "" : inviteCode, smsCode, (response, e) ->
                        callback.onFinish(ResponseChecker.isSuccess(context, response, e, h.c(R.string.message_dia_registing), true, false)));
    }
}
