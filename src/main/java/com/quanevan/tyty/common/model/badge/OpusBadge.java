package com.quanevan.tyty.common.model.badge;

/**
 * OpusBadge: written from the members its callers use (generated-by-core).
 */
public class OpusBadge {
    public static void showRedo(Object a0) {
    }

    public static void showStatus(Object a0, Object a1, Object a2) {
    }
}
