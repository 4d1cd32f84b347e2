/*
 * Shows a web page in a portrait layout. It reads a URL and a title from the launching intent,
 * loads the URL into a WebContainer built over the layout's web view, and puts the title in the
 * header. Empty extras are skipped, so the page stays blank or the title keeps its layout text.
 * The back button steps back through the web history and closes the activity only when there is no
 * earlier page.
 */
package com.quanevan.tyty.qpinst.ui.opw.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;

public class WebViewActivityPort extends WebViewActivity {
    private static String webViewUrlKey = "web_view_url";
    private static String webViewTitleKey = "web_view_title";

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view_layout_port);
        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra(webViewUrlKey);
        String title = getIntent().getStringExtra(webViewTitleKey);

        webContainer = new WebContainer(this, R.id.webViewParent, R.id.contentWebview);
        if (!TextUtils.isEmpty(url)) {
            webContainer.loadUrl(url);
        }

        findView(R.id.backBtn).setOnClickListener(this::onBackClick);
        TextView titleTV = (TextView) findView(R.id.titleTv);
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
    }

    /**
     * The back button closes the activity only once the web history is exhausted.
     */
    private void onBackClick(View v) {
        if (webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            finish();
        }
    }
}
