/*
 * Pins the inherited signup screen to portrait by supplying the activity_signup_web_port layout
 * and reporting portrait true and landscape false; all other behaviour comes from
 * SignupActivityOL.
 */
package com.quanevan.tyty.qpinst.ui.start;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.start.SignupActivityOL;

public class SignupPortActivityOL extends SignupActivityOL {

    @Override
    public int getLayoutId() {
        return R.layout.activity_signup_web_port;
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
