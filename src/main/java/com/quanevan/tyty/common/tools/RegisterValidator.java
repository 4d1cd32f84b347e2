package com.quanevan.tyty.common.tools;

import android.content.Context;
import android.text.TextUtils;

import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * Checks the register form: a phone number, a valid password, typed the same twice. The user is
 * told what is wrong.
 */
public class RegisterValidator {

    public static boolean validate(Context context, String username, String password, String confirmPassword) {
        if (!IntentExtras.isPhoneNumber(username)) {
            ToastUtils.show(context, h.c(R.string.message_tst_input_correct_phone_num));
            return false;
        }
        if (!PasswordValidator.isValidPassword(password)) {
            ToastUtils.show(context, h.c(R.string.message_tst_password_input_limit_new));
            return false;
        }
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.show(context, h.c(R.string.message_tst_password_different_twice));
            return false;
        }
        return true;
    }
}
