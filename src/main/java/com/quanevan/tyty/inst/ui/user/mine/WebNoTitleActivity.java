package com.quanevan.tyty.inst.ui.user.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quanevan.tyty.common.ui.common.WebContainer;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;

/**
 * A web page (help centre, feedback, survey) filling the whole screen, with no title bar.
 * Having no back button, it closes with the back key once the page history is used up; pages opened
 * with swipeBack set also close on a swipe to the right from the left edge.
 */
public class WebNoTitleActivity extends WebViewActivity {
    private static final String urlKey = "web_url";
    private static final String swipeBackKey = "swipe_back";

    public static void start(Context context, String url) {
        start(context, url, false);
    }

    public static void start(Context context, String url, boolean swipeBack) {
        Intent intent = new Intent(context, WebNoTitleActivity.class);
        intent.putExtra(urlKey, url);
        intent.putExtra(swipeBackKey, swipeBack);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return getIntent().getBooleanExtra(swipeBackKey, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_common_web, R.layout.activity_common_web_port));

        webContainer = new WebContainer(this, R.id.web_view_parent, R.id.web_view_content);
        String url = getIntent().getStringExtra(urlKey);
        if (!TextUtils.isEmpty(url)) {
            webContainer.loadUrl(url);
        }
    }

    /** Back steps through the page history first and closes the screen when none is left. */
    @Override
    public void onBackPressed() {
        if (webContainer != null && webContainer.canGoBack()) {
            webContainer.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
