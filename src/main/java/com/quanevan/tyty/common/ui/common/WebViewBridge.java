package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * The level test page's calls to the app (test finished, closing, the chosen birthday). The page calls the
 * methods of this object (added to the WebView); each goes to the callback.
 */
public class WebViewBridge {

    public interface WebViewCallback {
        void onTestFinished();
        void onClose();
        void onBirthdaySelected(String yearMonth);
    }

    private final WebViewCallback callback;

    public WebViewBridge(WebViewCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onTestFinished() {
        callback.onTestFinished();
    }

    @JavascriptInterface
    public void onClose() {
        callback.onClose();
    }

    @JavascriptInterface
    public void onBirthdaySelected(String yearMonth) {
        callback.onBirthdaySelected(yearMonth);
    }
}
