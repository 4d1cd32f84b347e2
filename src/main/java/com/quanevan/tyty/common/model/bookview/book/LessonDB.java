package com.quanevan.tyty.common.model.bookview.book;

/**
 * LessonDB: written from the members its callers use (generated-by-core).
 */
public class LessonDB {
    public static void clearCache(Object a0) {
    }
}
