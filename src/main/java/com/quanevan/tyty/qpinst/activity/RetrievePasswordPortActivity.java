/*
 * Portrait variant of the inherited password retrieval screen, with its own layout.
 */
package com.quanevan.tyty.qpinst.activity;

import android.os.Bundle;

import com.quanevan.common.Utils.statusbar.StatusBarUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.RetrievePasswordActivity;

public class RetrievePasswordPortActivity extends RetrievePasswordActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_pwd_port;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar and light mode are set before super.onCreate, so they are in
        // place before any of the base class's creation code runs.
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setLightMode(this);
        super.onCreate(savedInstanceState);
    }

}
