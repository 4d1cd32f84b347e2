package com.quanevan.tyty.common.model.status;

/**
 * RedoStatusHelper: written from the members its callers use (generated-by-core).
 */
public class RedoStatusHelper {
    public static void showRedo(Object a0) {
    }

    public static void showStatus(Object a0, Object a1, Object a2) {
    }
}
