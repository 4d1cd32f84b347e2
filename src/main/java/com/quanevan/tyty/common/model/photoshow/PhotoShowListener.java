package com.quanevan.tyty.common.model.photoshow;

/* generated-by-core */
public interface PhotoShowListener {
    default void onDeleted(boolean a0) {}
    default void onModified(boolean a0) {}
    default void onPageStarted(int a0) {}
    default void onPageFinished(int a0) {}
}
