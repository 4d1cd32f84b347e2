package com.quanevan.common.app;

/**
 * Look settings of the common layer.
 */
public class CommonApp {

    public static final Theme Theme = new Theme();

    public static class Theme {
        /**
         * Dialog theme of the loading dialog; 0 is the platform default.
         */
        public int loadingStyle = 0;
    }
}
