package com.quanevan.tyty.common.app;

/**
 * Flavor: written from the members its callers use (generated-by-core).
 */
public class Flavor {
    public static boolean isZnqp() {
        return false;
    }
}
