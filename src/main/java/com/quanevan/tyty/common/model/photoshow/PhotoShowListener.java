package com.quanevan.tyty.common.model.photoshow;

/**
 * Hears a photo show: a work deleted or modified, a page started or finished. Every hook is optional.
 */
public interface PhotoShowListener {
    default void onDeleted(boolean success) {
    }

    default void onModified(boolean success) {
    }

    default void onPageStarted(int page) {
    }

    default void onPageFinished(int page) {
    }
}
