package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * A course page's calls to the app (messages, closing, the chosen course). The page calls the
 * methods of this object (added to the WebView); each goes to the callback.
 */
public class WebJsBridge {

    public interface JsCallback {
        void onSendMessage(String message);
        void onClose();
        void onCourseSelected(String data);
    }

    private final JsCallback callback;

    public WebJsBridge(JsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onSendMessage(String message) {
        callback.onSendMessage(message);
    }

    @JavascriptInterface
    public void onClose() {
        callback.onClose();
    }

    @JavascriptInterface
    public void onCourseSelected(String data) {
        callback.onCourseSelected(data);
    }
}
