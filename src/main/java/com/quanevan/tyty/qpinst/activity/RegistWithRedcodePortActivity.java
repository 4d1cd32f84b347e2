/*
 * Portrait variant of the inherited Redcode registration screen, supplying the portrait content
 * layout and reporting portrait, not landscape, to the base class.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RegistWithRedcodeActivity;

public class RegistWithRedcodePortActivity extends RegistWithRedcodeActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.user_regist_with_redcode_port;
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
