/*
 * Portrait variant of the inherited scan-code login confirmation screen, supplying the portrait
 * layout and telling the base class it is in portrait, not landscape.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ScanCodeDetermineLoginActivity;

public class ScanCodeDetermineLoginActivityPort extends ScanCodeDetermineLoginActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code_determine_login_port;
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
