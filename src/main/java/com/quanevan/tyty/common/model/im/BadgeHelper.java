package com.quanevan.tyty.common.model.im;

/**
 * BadgeHelper: written from the members its callers use (generated-by-core).
 */
public class BadgeHelper {
    public BadgeHelper() {
    }

    public void applyStyle(Object a0) {
    }
}
