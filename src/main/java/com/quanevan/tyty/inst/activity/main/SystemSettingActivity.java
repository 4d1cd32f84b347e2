/*
 * Hosts a SystemSettingSubview inside this screen's content container. onCreate builds the subview
 * for the base activity and attaches it, and onDestroy passes the destroy on to the subview before
 * the activity's own teardown.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.SystemSettingSubview;

/**
 * The system settings (SystemSettingSubview) as a screen of its own, opened from "mine".
 */
public class SystemSettingActivity extends ViewBaseActivity {

    private SystemSettingSubview settingView;

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, SystemSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingView = new SystemSettingSubview(getBaseActivity());
        settingView.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // settingView is only set in onCreate, so it is checked before use.
        if (settingView != null) {
            settingView.onDestroy();
        }
        super.onDestroy();
    }
}
