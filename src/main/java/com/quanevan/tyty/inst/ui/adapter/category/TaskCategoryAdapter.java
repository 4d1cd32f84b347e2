/*
 * Keeps a horizontal row of category cells inside the given container, one cell per item. The
 * binder creates and fills the cells. notifyChanged reuses existing cells, grows or shrinks the
 * row to the item count and rebinds each cell. With auto scroll on and a horizontal scroller as
 * the container, it then scrolls to the first selected cell. release detaches the binder, after
 * which notifyChanged does nothing.
 */
package com.quanevan.tyty.inst.ui.adapter.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quanevan.tyty.common.ui.base.CellBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs of the task list, a row of cells made and bound by the binder inside a
 * horizontal scroller; with auto scroll the selected (last tapped) cell is scrolled into view.
 */
public class TaskCategoryAdapter<T> {

    private final ViewGroup container;
    private final LinearLayout row;
    private CellBinder<T> binder;
    private final List<T> items = new ArrayList<>();
    private final List<View> cells = new ArrayList<>();
    private boolean autoScroll;

    public TaskCategoryAdapter(ViewGroup container, CellBinder<T> binder) {
        this.container = container;
        this.binder = binder;
        row = new LinearLayout(container.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The container is emptied so the row is its only child.
        container.removeAllViews();
        container.addView(row);
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyChanged();
    }

    public void resetData(List<T> data) {
        setData(data);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * Makes missing cells, drops extra ones and binds every cell to its item again.
     */
    public void notifyChanged() {
        if (binder == null) {
            return;
        }
        // Cells are kept across updates: going from 3 items to 5 creates two cells at the end and
        // reuses the first three.
        while (cells.size() < items.size()) {
            View cell = binder.createCellView(row);
            cells.add(cell);
            row.addView(cell);
        }
        // Going from 5 items to 3 removes the last two cells from both the list and the row.
        while (cells.size() > items.size()) {
            row.removeView(cells.remove(cells.size() - 1));
        }
        for (int i = 0; i < items.size(); i++) {
            binder.bindCell(i, cells.get(i), items.get(i));
        }
        if (autoScroll && container instanceof HorizontalScrollView) {
            for (View cell : cells) {
                // A cell counts as selected if it, or one of its direct children, is selected;
                // deeper descendants are not checked, and only the first match is scrolled to.
                if (cell.isSelected() || (cell instanceof ViewGroup && hasSelected((ViewGroup) cell))) {
                    ((HorizontalScrollView) container).smoothScrollTo(cell.getLeft(), 0);
                    break;
                }
            }
        }
    }

    private static boolean hasSelected(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // With the binder gone, notifyChanged returns at once, while the item list is kept as it
        // was.
        binder = null;
        cells.clear();
        row.removeAllViews();
    }
}
