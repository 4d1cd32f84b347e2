package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public class BVPhotoshowParameter {
    public Object createPhotoshow() {
        return null;
    }
}
