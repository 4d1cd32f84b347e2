package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;

/**
 * Previews an exam paper: the paper's H5 page (the "enterUrl" extra) in a web view. Back steps
 * through the page history first and closes the screen when there is none left.
 */
public class ExamPreviewH5Activity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_layout_port);
        webContainer = new WebContainer(this, R.id.webViewParent, R.id.contentWebview);
        String url = getIntent().getStringExtra("enterUrl");
        if (!TextUtils.isEmpty(url)) {
            webContainer.loadUrl(url);
        }
        findView(R.id.backBtn).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        if (webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            finish();
        }
    }
}
