package com.quanevan.tyty.common.ui.adapter.listener;

/**
 * Fills a cell of a list after the list has bound it, for what the cell itself does not know.
 */
public interface CellUpdateListener<T, C> {

    void onUpdateCellView(int position, T item, C cell);
}
