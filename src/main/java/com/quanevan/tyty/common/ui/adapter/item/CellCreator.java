package com.quanevan.tyty.common.ui.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and binds the cells of a list whose cells are objects of type H kept as view tags.
 */
public interface CellCreator<H> {

    Class<H> getViewClass();

    /** Makes a cell view; its tag is the H that bindView receives. */
    View inflateView(LayoutInflater inflater, ViewGroup parent);

    void bindView(int position, Object item, H holder, boolean selected);
}
