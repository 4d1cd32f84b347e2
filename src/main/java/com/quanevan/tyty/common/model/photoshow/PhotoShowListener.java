package com.quanevan.tyty.common.model.photoshow;

/**
 * PhotoShowListener: written from the members its callers use (generated-by-core).
 */
public interface PhotoShowListener {
    default void onDeleted(boolean a0) {
    }

    default void onModified(boolean a0) {
    }

    default void onPageStarted(int a0) {
    }

    default void onPageFinished(int a0) {
    }
}
