/*
 * Hosts a course web page in a WebContainer, with a top bar holding exchange and store buttons and
 * a guide image. onCreate builds the views, reads the URL from the "webUrl" extra, creates the
 * container and loads the page, then registers the JavaScript bridge. That order matters because
 * the load listeners touch the views and the bridge needs the container. Through the bridge the
 * page can post messages, close the screen or pick a course. Picking a course or tapping exchange
 * opens the exchange-code screen, and a successful exchange reloads the page.
 */
package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.JsonSerializer;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.JsBridgeHub;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.WatermelonCourseWebJSRes;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.activity.exchangeCode.SuperExchangeBase;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.common.ui.common.WebJsBridge;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.zhy.autolayout.AutoLinearLayout;

import solid.ren.skinlibrary.b.h;

/**
 * 西瓜课程的网页容器
 */
public class WatermelonCourseWebActivity extends ViewBaseActivity {
    /**
     * Stays empty until readWebUrl replaces it with the extra, which is null if the caller set
     * none.
     */
    private String webUrl = "";
    private WebContainer webViewHelper;
    private ColorFiltImageView backButton;
    private ColorFiltImageView exchangeButton;
    private ColorFiltImageView storeButton;
    private AutoLinearLayout topContainer;
    private ColorFiltImageView guideImage;
    /**
     * Set true by the page-finish listener and never cleared, so after the first finished load
     * only the URL decides whether the bar and guide show.
     */
    private boolean courseFinished = false;

    public static void start(final BaseActivity activity, final String webUrl, final ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, WatermelonCourseWebActivity.class);
        intent.putExtra("webUrl", webUrl);
        // startForResult lets the callback receive the result code set by finishWithResult.
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermelon_course_web);

        LSLogUtils.point(ePreSetType.watermelon_course_map.toString());

        initViews();
        readWebUrl();
        loadWebPage();
        registerJsBridge();
    }

    private void readWebUrl() {
        webUrl = getIntent().getStringExtra("webUrl");
    }

    private void initViews() {
        backButton = findViewById(R.id.back_iv);
        backButton.setOnClickListener(v -> onBackClicked(v));

        topContainer = findViewById(R.id.top_container);

        exchangeButton = findViewById(R.id.cfivExchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange button passes an empty srcCode, whereas a course picked in the page
                // passes its catalogOid.
                exchangeCourse("");
            }
        });

        storeButton = findViewById(R.id.cfiv_store);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MallActivity.openMallPageWithTitle(getActivity(), SuperExchangeBase.getInstance(getApplicationContext()), "goodsDetail", (resultCode, data) -> onExchangeResult(resultCode, data));
            }

            private void onExchangeResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtils.show(getActivity(), h.c(com.quanevan.tyty.common.R.string.description_buy) + h.c(com.quanevan.tyty.common.R.string.message_tst_success));
                }
            }
        });
        // GONE rather than INVISIBLE, so the store button takes no space when the store is hidden.
        storeButton.setVisibility(AppContext.isStoreHidden() ? View.GONE : View.VISIBLE);

        guideImage = findViewById(R.id.cfiv_guide);
        Glide.with(getActivity())
                .load(Integer.valueOf(R.drawable.watermelon_course_tip))
                .into(guideImage);
    }

    private void onBackClicked(View v) {
        finishWithResult();
    }

    private void registerJsBridge() {
        WebJsBridge jsBridge = new WebJsBridge(new WebJsBridge.JsCallback() {
            @Override
            public void onSendMessage(final String message) {
                // JavaScript interface methods are called off the main thread, so message posting
                // and finish are moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JsBridgeHub.jsEvents.sender.post(1001, message);
                    }
                });
            }

            @Override
            public void onClose() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onCourseSelected(String data) {
                // The JSON payload is parsed into WatermelonCourseWebJSRes, and its catalogOid
                // becomes the exchange srcCode.
                WatermelonCourseWebJSRes jsRes = JsonSerializer.fromJson(data, WatermelonCourseWebJSRes.class);
                exchangeCourse(jsRes.catalogOid);
            }
        });

        // The page reaches these callbacks under the global name xgWebAndroid, so the page script
        // must use that exact name.
        webViewHelper.addJavascriptInterface(jsBridge, "xgWebAndroid");
    }

    private void finishWithResult() {
        Intent resultIntent = new Intent();
        // The caller's ActivityResultCallback receives this custom code together with an empty
        // intent.
        setResult(43972, resultIntent);

        finish();
    }

    private void loadWebPage() {
        // A new WebContainer is created on every call, including the reload after a successful
        // exchange.
        webViewHelper = new WebContainer(this, R.id.rlWebViewLayout, R.id.xwvWatermelon);

        webViewHelper.setLoadListener(new WebContainer.WebLoadListener() {
            @Override
            public void onLoadFailed(int errorCode, String description) {
                // On a load error only the back button stays, so the user can still leave.
                backButton.setVisibility(View.VISIBLE);
                topContainer.setVisibility(View.GONE);
                guideImage.setVisibility(View.GONE);
            }
        });

        webViewHelper.setPageFinishListener(() -> courseFinished = true);
        // The top bar and guide are shown only on the course map page once loading has finished
        webViewHelper.setUrlChangeListener(new WebContainer.UrlChangeListener() {
            @Override
            public void onUrlChanged(String url) {
                // Both lines compute the same condition. Example: a URL containing the course-map
                // address shows the bar and guide only once a page has finished loading; any other
                // URL hides both.
                topContainer.setVisibility(url.contains(GlobalConfig.ServerUrlConfig.WatermelonCourseMapWebUrl) && courseFinished ? View.VISIBLE : View.GONE);
                guideImage.setVisibility(!url.contains(GlobalConfig.ServerUrlConfig.WatermelonCourseMapWebUrl) || !courseFinished ? View.GONE : View.VISIBLE);
            }
        });

        // The app's token is appended to the WebView's default user agent before the URL is
        // loaded.
        String userAgent = String.format("%s 51tyty", webViewHelper.getWebView().getSettings().getUserAgentString());
        webViewHelper.getWebView().getSettings().setUserAgent(userAgent);
        webViewHelper.loadUrl(webUrl);
    }

    private void exchangeCourse(String srcCode) {
        Paper paper = new Paper();
        paper.contentType = eContentType.WatermelonProgramming;
        paper.srcCode = srcCode;
        ExchangeCodeActivity_V2.start(baseActivity, paper, eActiveOrigin.paidBook, new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    loadWebPage();
                }
            }
        });
    }

    @Override
    protected void onRelease() {
        super.onRelease();

        // Both onRelease and onDestroy release the container; setting it to null after the first
        // release makes the second check skip it.
        if (webViewHelper != null) {
            webViewHelper.release();
            webViewHelper = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webViewHelper != null) {
            webViewHelper.release();
            webViewHelper = null;
        }
    }
}
