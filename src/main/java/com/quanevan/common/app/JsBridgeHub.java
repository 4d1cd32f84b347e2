package com.quanevan.common.app;

import com.quanevan.common.notify.NotifyCenter;

/**
 * Messages between the web pages' script bridge and the app.
 */
public class JsBridgeHub {

    public static final JsEvents jsEvents = new JsEvents();

    public static class JsEvents {
        /**
         * Messages from the web pages to the app, by message id.
         */
        public final NotifyCenter sender = new NotifyCenter();
    }
}
