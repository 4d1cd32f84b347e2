package com.quanevan.tyty.common.model.bookview;

/**
 * BVPhotoshowParameter: written from the members its callers use (generated-by-core).
 */
public class BVPhotoshowParameter {
    public com.quanevan.tyty.common.model.bookview.book.BVStoryBook createPhotoshow() {
        return null;
    }
}
