package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the cells of a list: a cell view is made once and then bound to the item at
 * each position it shows; it is also told when it scrolls in or out of view.
 */
public interface CellBinder<T> {

    View createCellView(ViewGroup parent);

    /** The class of the cell holder kept as the view's tag (for recycling by type). */
    Class<?> getCellClass();

    void bindCell(int position, View cellView, T item);

    void setCellVisible(View cellView, boolean visible);
}
