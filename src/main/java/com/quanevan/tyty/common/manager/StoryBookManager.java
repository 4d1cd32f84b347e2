package com.quanevan.tyty.common.manager;

/**
 * StoryBookManager: written from the members its callers use (generated-by-core).
 */
public class StoryBookManager {
    public static com.quanevan.tyty.common.model.bookview.book.BVStoryBook toStoryBook(Object a0) {
        return null;
    }

    public static boolean canStudy(Object a0, Object a1) {
        return false;
    }

    public static boolean canTest(Object a0, Object a1) {
        return false;
    }

    public static boolean hasBookVideo(Object a0, Object a1) {
        return false;
    }

    public static boolean hasOrderMachine(Object a0, Object a1) {
        return false;
    }

    public static boolean canMark(Object a0, Object a1) {
        return false;
    }

    public static boolean canAdvance(Object a0, Object a1) {
        return false;
    }

    public static com.quanevan.tyty.common.model.bookview.book.BVStoryBook getStoryBook(Object a0) {
        return null;
    }

    public static boolean isTeachingVisible(Object a0, Object a1) {
        return false;
    }

    public static boolean isToeflVisible(Object a0, Object a1) {
        return false;
    }

    public static com.quanevan.tyty.common.model.bookview.book.BookEntry getBook(Object a0) {
        return null;
    }

    public static void showTeacherEvaluate(Object a0, Object a1) {
    }

    public static void showMyEvaluate(Object a0, Object a1) {
    }
}
