package com.quanevan.tyty.common.ui.adapter.listener;

/**
 * Told when an item of a list is tapped. The return value tells whether the tap changed the
 * selection, so that the list redraws.
 */
public interface ItemClickListener<T> {

    boolean onClickItem(int position, T item);
}
