package com.quanevan.tyty.common.app;

/* generated-by-core */
public class AppModules {
    public static final int appReady = 20008;
}
