package com.quanevan.tyty.common.ui.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list cell: it makes its view once, is bound to an item at a position, and is told when it
 * is shown or hidden. The view made by createView carries the cell as its tag.
 */
public interface AdapterItemView {

    View createView(LayoutInflater inflater, ViewGroup parent);

    /** Shows item at position; selected tells whether the item is the selected (or marked) one. */
    void bindData(int position, Object item, boolean selected);

    /** The cell came into view (true) or left it (false). */
    void setVisible(boolean visible);
}
