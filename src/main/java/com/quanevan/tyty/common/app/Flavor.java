package com.quanevan.tyty.common.app;

/* generated-by-core */
public class Flavor {
    public static boolean isZnqp() {
        return false;
    }
}
