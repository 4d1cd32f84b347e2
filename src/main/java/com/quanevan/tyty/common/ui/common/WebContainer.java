package com.quanevan.tyty.common.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;

/**
 * The WebView of a page, found by id in the page's layout (an X5 web view; a plain one there is
 * replaced by it): loads pages with JavaScript on, takes
 * the page's bridges, and tells listeners when a page has loaded, failed or moved to another URL.
 */
public class WebContainer {

    /** A page failed to load (errorCode, description), or a bridge reported an action. */
    public interface WebLoadListener {
        void onLoadFailed(int errorCode, String description);
    }

    public interface UrlChangeListener {
        void onUrlChanged(String url);
    }

    private final Context context;
    private final ViewGroup container;
    private WebView webView;
    private WebLoadListener loadListener;
    private UrlChangeListener urlChangeListener;
    private Runnable pageFinishListener;

    public WebContainer(Context activity, int containerId, int webViewId) {
        this(activity, containerId, webViewId, true);
    }

    /** With cacheEnabled false pages are always loaded from the network. */
    @SuppressLint("SetJavaScriptEnabled")
    public WebContainer(Context context, int containerId, int webViewId, boolean cacheEnabled) {
        this.context = context;
        Activity activity = (Activity) context;
        View c = activity.findViewById(containerId);
        this.container = c instanceof ViewGroup ? (ViewGroup) c : null;
        View w = activity.findViewById(webViewId);
        if (w instanceof WebView) {
            webView = (WebView) w;
        } else {
            webView = new WebView(activity);
            webView.setId(webViewId);
            ViewGroup parent = w != null && w.getParent() instanceof ViewGroup ? (ViewGroup) w.getParent() : container;
            if (w != null && parent != null && w.getParent() == parent) {
                // A plain web view in the layout gives its place to this one.
                int index = parent.indexOfChild(w);
                ViewGroup.LayoutParams params = w.getLayoutParams();
                parent.removeView(w);
                parent.addView(webView, index, params);
            } else if (parent != null) {
                parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        android.webkit.WebView view = webView.getView();
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (urlChangeListener != null) {
                    urlChangeListener.onUrlChanged(url);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (pageFinishListener != null) {
                    pageFinishListener.run();
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                if (loadListener != null && request.isForMainFrame()) {
                    loadListener.onLoadFailed(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /** Runs a script in the page. */
    public void loadJavascript(String script) {
        if (webView != null && script != null) {
            webView.getView().evaluateJavascript(script, null);
        }
    }

    public void reload() {
        if (webView != null) {
            webView.getView().reload();
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.getView().canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            webView.getView().goBack();
        }
    }

    /** Makes bridge's @JavascriptInterface methods callable from the page as window[name]. */
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object bridge, String name) {
        if (webView != null && bridge != null) {
            webView.getView().addJavascriptInterface(bridge, name != null ? name : bridge.getClass().getSimpleName());
        }
    }

    public void setLoadListener(WebLoadListener listener) {
        this.loadListener = listener;
    }

    public void setUrlChangeListener(UrlChangeListener listener) {
        this.urlChangeListener = listener;
    }

    /** Runs when a page has loaded. */
    public void setPageFinishListener(Runnable listener) {
        this.pageFinishListener = listener;
    }

    /** A page's result (a file chooser, say) came back to the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Stops the page and frees the WebView. */
    public void release() {
        if (webView != null) {
            webView.getView().stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.getView().destroy();
            webView = null;
        }
    }
}
