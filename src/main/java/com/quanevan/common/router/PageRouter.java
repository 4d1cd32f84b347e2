package com.quanevan.common.router;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Opens a page described by parameters (content_id, content_type ...) through the handler the
 * app registers; without one nothing opens.
 */
public class PageRouter {

    public interface Handler {
        void open(Activity activity, Map<String, Object> params);
    }

    private static Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void open(Activity activity, Map<String, Object> params) {
        if (handler == null) {
            Log.w("PageRouter", "no page for " + params);
            return;
        }
        handler.open(activity, params);
    }
}
