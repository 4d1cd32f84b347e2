/*
 * Reports portrait and not landscape; every other behaviour is inherited unchanged from
 * RegistSelectRoleActivity.
 */
package com.quanevan.tyty.qpinst.ui.start;

import com.quanevan.tyty.inst.ui.start.RegistSelectRoleActivity;

public class RegistSelectRolePortActivity extends RegistSelectRoleActivity {

    @Override
    protected boolean isLandscape() {
        return false;
    }

    @Override
    protected boolean isPortrait() {
        return true;
    }
}
