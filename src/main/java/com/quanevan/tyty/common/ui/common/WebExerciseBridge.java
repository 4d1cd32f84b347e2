package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * A web exercise's calls to the app (done or cancelled). The page calls the
 * methods of this object (added to the WebView); each goes to the callback.
 */
public class WebExerciseBridge {

    public interface Listener {
        void onComplete();
        void onCancel();
    }

    private final Listener callback;

    public WebExerciseBridge(Listener callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onComplete() {
        callback.onComplete();
    }

    @JavascriptInterface
    public void onCancel() {
        callback.onCancel();
    }
}
