package com.quanevan.tyty.common.activity;

/* generated-by-core */
public class CustomSplashActivity {
    public static void start(Object a0, Object a1) {}
}
