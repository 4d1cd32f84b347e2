package com.quanevan.tyty.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;

/**
 * The service agreement page: the web page at the "agreementUrl" setting (AppContext.value; by
 * default the backend's web/agreement), shown in a WebView. The portrait variant's screen is
 * UserAgreementPortActivity.
 */
public class UserAgreementActivity extends BaseActivity {

    public static void startFromActivity(Activity activity) {
        Class<?> screen = UserAgreementActivity.class;
        if (AppContext.isPortrait()) {
            try {
                screen = Class.forName("com.quanevan.tyty.commonqp.activity.UserAgreementPortActivity");
            } catch (ClassNotFoundException e) {
                screen = UserAgreementActivity.class;
            }
        }
        activity.startActivity(new Intent(activity, screen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = AppContext.value("agreementUrl", com.quanevan.service.common.global.GlobalConfig.ServerUrlConfig.getServer() + "web/agreement");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
