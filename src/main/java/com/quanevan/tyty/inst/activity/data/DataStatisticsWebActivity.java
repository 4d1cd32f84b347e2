/*
 * Opens the data center web page and closes itself when the page calls back. onCreate picks a
 * layout through VersionSelector.chooseIntWhenL, then loads WeworkBaseUrl plus "/#/dataCenter?"
 * with the start-up server appended by UrlUtils.appendServer. A JsCallbackBridge registered as
 * "commentAndroid" finishes the activity on any callback value, and onDestroy releases the
 * container before calling super.
 */
package com.quanevan.tyty.inst.activity.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.ui.common.JsCallbackBridge;
import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.UrlUtils;

public class DataStatisticsWebActivity extends BaseActivity {
    private WebContainer webContainer;
    private final String jsBridgeName = "commentAndroid";

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DataStatisticsWebActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_common_web, R.layout.activity_common_web_port));

        setupWebView();
    }

    private void setupWebView() {
        webContainer = new WebContainer(activityContext, R.id.web_view_parent, R.id.web_view_content);
        String url = buildUrl();
        webContainer.loadUrl(url);
        Log.d("DataStatisticsWeb", "数据中心链接url=" + url);
        // The value passed by the page is ignored, so any callback from the page closes the
        // activity.
        webContainer.addJavascriptInterface(new JsCallbackBridge(value -> onWebClose(value)), jsBridgeName);
    }

    private void onWebClose(String value) {
        finish();
    }

    private String buildUrl() {
        String webUrl = GlobalConfig.ServerUrlConfig.WeworkBaseUrl + "/#/dataCenter?";
        webUrl = UrlUtils.appendServer(webUrl, GlobalConfig.ServerUrlConfig.getStartUpServer());
        return webUrl;
    }

    @Override
    protected void onDestroy() {
        // Assumes onCreate ran, because webContainer is only assigned in setupWebView.
        webContainer.release();
        super.onDestroy();
    }
}
