/*
 * Hosts the store web page inside a WebContainer, loading a URL that carries the session token.
 * Back navigation moves through the page history before closing the screen. onCreate sets window
 * features and the layout, initViews builds the container and loads the page, and onDestroy
 * releases the container.
 */
package com.quanevan.tyty.inst.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.inst.R;

public class StoreActivity extends BaseActivity {

    private WebContainer webContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_store_layout);
        // The soft keyboard stays hidden when the screen opens, and the window resizes when the
        // keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 禁止软键盘自动弹出

        initViews();
    }

    private void initViews() {
        ColorFiltImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this::onBackClick);
        webContainer = new WebContainer(mActivity, R.id.mall_webview_layout,R.id.mall_webview);
        webContainer.loadUrl(buildStoreUrl());
    }

    /**
     * The on-screen back button follows the same rule as the system back key: go back in the page
     * history first, and close only when there is none.
     */
    private void onBackClick(View v) {
        if(webContainer.canGoBack()){
            webContainer.goBack();
        } else {
            finish();
        }
    }

    /**
     * With token "abc" this gives StoreServiceUrl + "?&token=abc&origin=android".
     */
    private String buildStoreUrl() {
        return GlobalConfig.ServerUrlConfig.StoreServiceUrl + "?&token=" + GlobalConfig.session.user.token + "&origin=android";
    }



    @Override
    public void onBackPressed() {
        if (webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web container after the base class has run its destroy steps.
        webContainer.release();
    }
}
