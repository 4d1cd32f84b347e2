package com.quanevan.tyty.common.ui.adapter.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The CellCreator of a cell class that is an AdapterItemView with a no-argument constructor:
 * each view gets a new cell as its tag, and binding is the cell's bindData.
 */
public class CellCreatorImpl<H> implements CellCreator<H> {

    private final Class<H> cellClass;

    public CellCreatorImpl(Class<H> cellClass) {
        this.cellClass = cellClass;
    }

    @Override
    public Class<H> getViewClass() {
        return cellClass;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        H cell;
        try {
            java.lang.reflect.Constructor<H> constructor = cellClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            cell = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cell " + cellClass.getName() + " needs a no-argument constructor", e);
        }
        View view = ((AdapterItemView) cell).createView(inflater, parent);
        // a cell whose createView makes (and tags) a cell of its own keeps that one
        if (!cellClass.isInstance(view.getTag())) {
            view.setTag(cell);
        }
        return view;
    }

    @Override
    public void bindView(int position, Object item, H holder, boolean selected) {
        if (holder instanceof AdapterItemView) {
            ((AdapterItemView) holder).bindData(position, item, selected);
        }
    }
}
