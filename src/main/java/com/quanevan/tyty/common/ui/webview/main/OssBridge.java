package com.quanevan.tyty.common.ui.webview.main;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's side of the statistics ("oss") page: each call from the page is handed to the
 * listener on the web view's (main) thread, since the page calls in on a thread of its own.
 * JsBridgeWrapper is what the page sees.
 */
public class OssBridge {

    private final WebEventListener listener;
    private final WebView webView;

    public OssBridge(WebEventListener listener, WebView webView) {
        this.listener = listener;
        this.webView = webView;
    }

    public void noData(String from) {
        post(() -> listener.onNoData(from));
    }

    public void error(String desc) {
        post(() -> listener.onError(desc));
    }

    public void pathChanged(String path) {
        post(() -> listener.onPathChanged(path));
    }

    public void reload() {
        post(listener::onReload);
    }

    private void post(Runnable action) {
        if (listener == null) {
            return;
        }
        if (webView != null) {
            webView.post(action);
        } else {
            action.run();
        }
    }
}
