/*
 * Carries the student's id and formatted name in the intent. onCreate reads them back, puts the
 * name in the title header and loads a WebView with the mobile station address followed by the
 * userId, the session token and the common parameters. When the station address is empty, nothing
 * is loaded and the screen stays blank under its header. onDestroy destroys the WebView before the
 * base teardown.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

/**
 * The evaluation of one student, opened from the evaluation centre's student list: the mobile
 * station's evaluation page for the student (the service layer has no calls of its own for
 * measurements), under the student's name.
 */
public class EvaluateCenterActivity extends ViewBaseActivity {

    private WebView webView;

    /**
     * The extra keys "userId" and "userName" must match the keys onCreate reads.
     */
    public static void start(BaseActivity activity, SUser user) {
        Intent intent = new Intent(activity, EvaluateCenterActivity.class);
        intent.putExtra("userId", user.userId);
        intent.putExtra("userName", UserNameFormatter.format(user));
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("userName");
        // A missing name gives an empty title rather than null.
        TitleHeader header = new TitleHeader(name == null ? "" : name);
        setHeader(header);
        header.setBackVisible(true);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        getContentContainer().addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String station = GlobalConfig.ServerUrlConfig.MobileStationUrl;
        if (!TextUtils.isEmpty(station)) {
            // An address without '?' gets "?userId=…", and one that already has a query gets
            // "&userId=…". The common parameters are appended exactly as returned, directly after
            // the token.
            String separator = station.contains("?") ? "&" : "?";
            webView.loadUrl(station + separator + "userId=" + getIntent().getStringExtra("userId") + "&token=" + GlobalConfig.session.user.token + ExamUrlUtils.getCommonParams());
        }
    }

    @Override
    protected void onDestroy() {
        // The field is cleared so the destroyed WebView cannot be reached again.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
