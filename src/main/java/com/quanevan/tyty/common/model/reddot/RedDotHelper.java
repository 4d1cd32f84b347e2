package com.quanevan.tyty.common.model.reddot;

/**
 * RedDotHelper: written from the members its callers use (generated-by-core).
 */
public class RedDotHelper {
    public static void update(Object a0, Object a1, Object a2) {
    }

    public static void hide(Object a0) {
    }
}
