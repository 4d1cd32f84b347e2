package com.quanevan.tyty.common.ui.base;

/** Lets a page ask a list to load its items again. */
public interface ListCallback<T> {
    void refresh();
}
