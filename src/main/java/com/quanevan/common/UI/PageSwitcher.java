/*
 * Switches pages in one container through clicks on trigger views. showPage hides the current
 * page, moves the selected state from the old trigger to the new one, attaches the new page and
 * then tells the listener. Each page keeps the index that addPage returned, and a null trigger
 * gives a page that can only be reached through showPage.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts switched by trigger views; the shown part fills the container.
 */
public class PageSwitcher {

    public interface OnPageChangeListener {
        void onPageChanged(int index, SubView page, String tab);
    }

    private final ViewGroup container;
    private final List<View> triggers = new ArrayList<>();
    private final List<TabItem> items = new ArrayList<>();
    private int current = -1;
    private OnPageChangeListener listener;

    public PageSwitcher(ViewGroup container) {
        this.container = container;
    }

    public int addPage(View trigger, TabItem item) {
        triggers.add(trigger);
        items.add(item);
        // The index is fixed when the page is added; pages are never removed, so it stays the
        // page's position.
        final int index = items.size() - 1;
        if (trigger != null) {
            trigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
        }
        return index;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void showPage(int index) {
        if (index < 0 || index >= items.size() || index == current) {
            return;
        }
        if (current >= 0) {
            if (triggers.get(current) != null) {
                triggers.get(current).setSelected(false);
            }
            items.get(current).setVisibleState(false);
        }
        current = index;
        if (triggers.get(index) != null) {
            triggers.get(index).setSelected(true);
        }
        TabItem item = items.get(index);
        // For a BaseSubview, attachTo sets the page up the first time it is shown and makes it
        // visible; the listener always gets a null tab name.
        item.attachTo(container);
        if (listener != null) {
            listener.onPageChanged(index, item instanceof SubView ? (SubView) item : null, null);
        }
    }
}
