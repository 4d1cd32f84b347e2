package com.quanevan.tyty.common.model.bookview.book;

/**
 * LessonCover: written from the members its callers use (generated-by-core).
 */
public class LessonCover {
    public LessonCover(Object a0) {
    }
}
