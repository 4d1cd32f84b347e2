package com.quanevan;

import com.quanevan.common.config.ConfigFile;

/**
 * The distribution channel of the build, read from /assets/config.properties (key "channel").
 */
public class AppChannel {

    public static final String APP_STORE = "appstore";

    private static String channel;

    public static String get() {
        if (channel == null) {
            channel = new ConfigFile("/assets/config.properties").getString("channel", "");
        }
        return channel;
    }

    public static boolean isAppStore() {
        return APP_STORE.equals(get());
    }
}
