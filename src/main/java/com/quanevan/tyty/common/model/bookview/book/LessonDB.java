package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class LessonDB {
    public static void clearCache(Object a0) {}
}
