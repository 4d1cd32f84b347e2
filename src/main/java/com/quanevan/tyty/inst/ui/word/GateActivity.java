/*
 * Puts a WebView created in code into the base activity's content container, under a title header
 * with an empty title and a visible back button. The Parameter travels in the intent under
 * "kParameter" and is read back in onCreate. Its url passes through ExamUrlUtils.buildExamUrl
 * before loading. The back key walks the page history before closing the screen, and onDestroy
 * destroys the WebView.
 */
package com.quanevan.tyty.inst.ui.word;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.io.Serializable;

/**
 * The word challenge ("gate"): the web page of word questions at the parameter's address, with
 * the session's parameters. Leaving it ends the screen with RESULT_OK, so the caller reloads what
 * the challenge may have changed.
 */
public class GateActivity extends ViewBaseActivity {

    /** Where the challenge is. */
    public static class Parameter implements Serializable {
        public final String url;

        public Parameter(String url) {
            this.url = url;
        }
    }

    private WebView webView;

    public static void start(BaseActivity activity, Parameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, GateActivity.class);
        // The key written here must match the one read in onCreate.
        IntentExtras.put(intent, parameter, "kParameter");
        activity.startForResult(intent, callback);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleHeader header = new TitleHeader("");
        setHeader(header);
        header.setBackVisible(true);
        Parameter parameter = IntentExtras.get(getIntent(), Parameter.class, "kParameter");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        getContentContainer().addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A missing parameter or url leaves a blank page, but the result set below is still
        // RESULT_OK.
        if (parameter != null && parameter.url != null) {
            webView.loadUrl(ExamUrlUtils.buildExamUrl(parameter.url));
        }
        // Because the result is set before any interaction, even leaving at once with the back key
        // returns RESULT_OK to the callback passed to start.
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is cleared so the null
        // checks elsewhere skip it afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
