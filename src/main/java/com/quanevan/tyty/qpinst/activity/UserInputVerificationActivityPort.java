/*
 * Runs the verification-input activity with a portrait layout, answering the base class's
 * orientation checks as portrait rather than landscape.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.UserInputVerificationActivity;

public class UserInputVerificationActivityPort extends UserInputVerificationActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.user_verification_input_layout_portrait;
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
