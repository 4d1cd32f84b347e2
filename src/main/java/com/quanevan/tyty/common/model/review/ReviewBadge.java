package com.quanevan.tyty.common.model.review;

/* generated-by-core */
public class ReviewBadge {
    public static void bind(Object a0, Object a1) {}
}
