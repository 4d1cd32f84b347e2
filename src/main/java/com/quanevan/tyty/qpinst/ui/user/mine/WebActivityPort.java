package com.quanevan.tyty.qpinst.ui.user.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.qpinst.ui.opw.ui.WebViewActivityPort;

/**
 * Opens a web page (help pages and the like) with a title in the portrait web screen,
 * WebViewActivityPort.
 */
public final class WebActivityPort {

    private WebActivityPort() {
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivityPort.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
