package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public class BVPhotoshowParameter {
    public com.quanevan.tyty.common.model.bookview.book.BVStoryBook createPhotoshow() {
        return null;
    }
}
