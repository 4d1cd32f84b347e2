package com.quanevan.tyty.common.model.im;

/* generated-by-core */
public class BadgeHelper {
    public BadgeHelper() {
    }
    public void applyStyle(Object a0) {}
}
