package com.quanevan.tyty.common.model.review;

/**
 * ReviewBadge: written from the members its callers use (generated-by-core).
 */
public class ReviewBadge {
    public static void bind(Object a0, Object a1) {
    }
}
