package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class LessonCover {
    public LessonCover(Object a0) {
    }
}
