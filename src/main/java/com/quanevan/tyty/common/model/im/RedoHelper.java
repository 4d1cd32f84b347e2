package com.quanevan.tyty.common.model.im;

/**
 * RedoHelper: written from the members its callers use (generated-by-core).
 */
public class RedoHelper {
    public static void showRedoDot(Object a0, Object a1) {
    }
}
