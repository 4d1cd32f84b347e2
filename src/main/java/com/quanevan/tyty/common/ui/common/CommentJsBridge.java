package com.quanevan.tyty.common.ui.common;

import android.webkit.JavascriptInterface;

/**
 * The comment page's calls to the app (closing, sharing, showing pictures and media). The page calls the
 * methods of this object (added to the WebView); each goes to the callback.
 */
public class CommentJsBridge {

    public interface Callback {
        void onClose();
        void onShare();
        void onShowImages(String imageUrls);
        void onOpenMedia(String url);
    }

    private final Callback callback;

    public CommentJsBridge(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void onClose() {
        callback.onClose();
    }

    @JavascriptInterface
    public void onShare() {
        callback.onShare();
    }

    @JavascriptInterface
    public void onShowImages(String imageUrls) {
        callback.onShowImages(imageUrls);
    }

    @JavascriptInterface
    public void onOpenMedia(String url) {
        callback.onOpenMedia(url);
    }
}
