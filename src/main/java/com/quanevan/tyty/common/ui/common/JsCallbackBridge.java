package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

import com.quanevan.common.cominterface.ResultCallback;

/**
 * A page's one call to the app: it closes with a value, which goes to the callback.
 */
public class JsCallbackBridge {

    private final ResultCallback<String> callback;

    public JsCallbackBridge(ResultCallback<String> callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClose(String value) {
        callback.onFinish(value);
    }
}
