/*
 * Loads a sign-up web page into a WebView made in code and placed in the layout
 * activity_signup_web. The "url" extra wins, then GlobalConfig.ServerUrlConfig.SignUpForUrl; with
 * both empty the view stays blank. Back steps through the page history before leaving, and
 * onDestroy frees the view.
 */
package com.quanevan.tyty.inst.ui.start;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.inst.R;

/**
 * Online sign-up: the institution's sign-up web page (GlobalConfig.ServerUrlConfig.SignUpForUrl,
 * or the "url" extra) in a web view filling the page's layout.
 */
public class SignupActivityOL extends BaseActivity {

    private WebView webView;

    public int getLayoutId() {
        return R.layout.activity_signup_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        webView = new WebView(this);
        // Scripts and DOM storage are turned on for the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The first child of the content frame is the inflated layout's root, so setContentView
        // must run first.
        ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = GlobalConfig.ServerUrlConfig.SignUpForUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the page history; only at its start does the page close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Nulled so that onBackPressed skips the destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
