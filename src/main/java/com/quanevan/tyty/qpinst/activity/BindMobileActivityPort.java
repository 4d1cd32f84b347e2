/*
 * Portrait variant of the mobile-binding screen that uses its own layout, disallows skipping and
 * requires a mobile number.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.BindMobileActivity;

public class BindMobileActivityPort extends BindMobileActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile_port;
    }

    @Override
    protected boolean isSkipAllowed() {
        return false;
    }

    @Override
    protected boolean isMobileRequired() {
        return true;
    }
}
