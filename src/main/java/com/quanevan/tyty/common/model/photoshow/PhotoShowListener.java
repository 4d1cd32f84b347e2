package com.quanevan.tyty.common.model.photoshow;

/* generated-by-core */
public interface PhotoShowListener {
    default void onDeleted(Object a0) {}
    default void onModified(Object a0) {}
    default void onPageStarted(Object a0) {}
    default void onPageFinished(Object a0) {}
}
