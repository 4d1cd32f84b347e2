package com.quanevan.tyty.common.activity;

/* generated-by-core */
public class CommonH5Activity {
    public static void start(Object a0, Object a1) {}
    public static com.quanevan.common.UI.activity.BaseActivity a(Object a0, Object a1) {
        return null;
    }
}
