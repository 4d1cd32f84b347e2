/*
 * Runs the login verification activity with its portrait layout and reports portrait, not
 * landscape, through the base class's orientation checks.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserLoginNoteVerificationActivity;

public class UserLoginNoteVerificationActivityPort extends UserLoginNoteVerificationActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.user_sms_verification_login_layout_port;
    }

    @Override
    protected boolean isLandscape() {
        return false;
    }

    @Override
    protected boolean isPortrait() {
        return true;
    }
}
