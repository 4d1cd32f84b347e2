package com.quanevan.tyty.common.ui.adapter.base;

/**
 * Told when the user picks another sort order of a list.
 */
public interface OrderChangeListener {

    void onOrderChanged(int order);
}
