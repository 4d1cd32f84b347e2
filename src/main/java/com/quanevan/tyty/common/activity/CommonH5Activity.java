/*
 * Shows a URL in a WebView screen: start puts the URL in the intent, and onCreate reads it back
 * and loads it, with a plain WebViewClient so followed links load inside the view.
 */
package com.quanevan.tyty.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A plain web page (help pages and the like) for a URL.
 */
public class CommonH5Activity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        // A non-activity context has no task to join, so NEW_TASK is needed to start an activity
        // from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page and hands back the host that opened it. */
    public static BaseActivity a(BaseActivity host, String url) {
        start(host, url);
        return host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
