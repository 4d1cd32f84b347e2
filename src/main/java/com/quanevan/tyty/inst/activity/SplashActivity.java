package com.quanevan.tyty.inst.activity;

import com.quanevan.tyty.common.activity.SplashActivityBase;
import com.quanevan.tyty.inst.R;

/**
 * The launcher: the splash screen of the app, with its layout, logo view and loading view.
 */
public class SplashActivity extends SplashActivityBase {

    public SplashActivity() {
        super(R.layout.activity_splash, R.id.iv_splash_logo, R.id.iv_splash_loading);
    }
}
