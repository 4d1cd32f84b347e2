package com.quanevan.tyty.common.app;

/* generated-by-core */
public class AppGlobal {
    public static Object modules;
    public static Object settings;
    public static Object clickSound;
    public static boolean isLiteMode() {
        return false;
    }
}
