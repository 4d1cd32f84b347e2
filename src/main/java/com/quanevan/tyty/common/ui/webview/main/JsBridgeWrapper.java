package com.quanevan.tyty.common.ui.webview.main;

import android.webkit.JavascriptInterface;

/**
 * What the statistics page sees of the app (added to its web view under a name, "ossAndroid"):
 * only these methods are callable from the page; each goes to the wrapped OssBridge.
 */
public class JsBridgeWrapper {

    private final OssBridge bridge;

    public JsBridgeWrapper(OssBridge bridge) {
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void onNoData(String from) {
        bridge.noData(from);
    }

    @JavascriptInterface
    public void onError(String desc) {
        bridge.error(desc);
    }

    @JavascriptInterface
    public void onPathChanged(String path) {
        bridge.pathChanged(path);
    }

    @JavascriptInterface
    public void onReload() {
        bridge.reload();
    }
}
