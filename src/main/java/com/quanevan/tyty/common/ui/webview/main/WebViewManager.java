package com.quanevan.tyty.common.ui.webview.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.quanevan.common.cominterface.FinishCallback;

/**
 * Starts the WebView engine ahead of the first web page ("提前激活webview"): a WebView is made
 * once on the main thread, which loads the engine, and is thrown away. apply reports whether the
 * engine could be started.
 */
public class WebViewManager {

    private static WebViewManager instance;

    private boolean ready;

    public static synchronized WebViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewManager();
        }
        return instance;
    }

    public void apply(Context context, FinishCallback callback) {
        if (ready || context == null) {
            finish(callback, ready);
            return;
        }
        Runnable warm = () -> {
            boolean ok;
            try {
                WebView webView = new WebView(context.getApplicationContext());
                webView.destroy();
                ok = true;
            } catch (RuntimeException e) {
                ok = false;
            }
            ready = ok;
            finish(callback, ok);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            warm.run();
        } else {
            new Handler(Looper.getMainLooper()).post(warm);
        }
    }

    public boolean isReady() {
        return ready;
    }

    private static void finish(FinishCallback callback, boolean success) {
        if (callback != null) {
            callback.onFinish(success);
        }
    }
}
