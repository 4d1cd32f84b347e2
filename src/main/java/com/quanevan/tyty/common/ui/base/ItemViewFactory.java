package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the pages of an ItemPagerAdapter: one page view per item, of the item's type.
 */
public interface ItemViewFactory<T> {

    /** The page type of the item at position; one type unless overridden. */
    default int getItemType(int position) {
        return 0;
    }

    /** The page view of the item at position; the default page unless overridden. */
    default View createItemView(int position, LayoutInflater inflater, ViewGroup parent) {
        return createDefaultView(inflater, parent);
    }

    View createDefaultView(LayoutInflater inflater, ViewGroup parent);

    void bindItemView(int position, View view, T item);

    /** The page at position left the pager. */
    default void recycleItemView(int position, View view) {
    }
}
