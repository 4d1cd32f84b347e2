/*
 * Switches pages inside one container as their tab views are clicked. Each added page gets the
 * next index, and its tab view's click listener passes that index to select. select hides the
 * previous page, moves the selected mark between tab views, attaches the new page to the container
 * and then tells the listener. The duplicate add, listener and select methods delegate to addPage,
 * the listener field and select.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages switched by tab views: a click on a tab view shows its page in the container (the tab
 * view is marked selected) and tells the listener.
 */
public class TabPager {

    public interface TabChangeListener {
        void onTabChanged(int index, TabItem tabItem, String name);
    }

    private static class Page {
        View tab;
        TabItem item;
        String name;
    }

    private final ViewGroup container;
    private final List<Page> pages = new ArrayList<>();
    /**
     * Index of the shown page; -1 means none yet, so the current getters return null.
     */
    private int current = -1;
    private TabChangeListener listener;

    public TabPager(ViewGroup container) {
        this.container = container;
    }

    public int addPage(View tab, TabItem item, String name) {
        final Page page = new Page();
        page.tab = tab;
        page.item = item;
        page.name = name;
        pages.add(page);
        // Pages are only appended until release, so this index stays tied to this page; for
        // example, the third page added gets 2.
        final int index = pages.size() - 1;
        if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        return index;
    }

    public int addPage(View tab, TabItem item) {
        return addPage(tab, item, null);
    }

    public int addTab(View tab, TabItem item) {
        return addPage(tab, item, null);
    }

    public int addTab(View tab, TabItem item, String name) {
        return addPage(tab, item, name);
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public void select(int index) {
        // Out-of-range indices and clicks on the page already shown do nothing, so the listener
        // fires only on a real change.
        if (index < 0 || index >= pages.size() || index == current) {
            return;
        }
        if (current >= 0) {
            Page old = pages.get(current);
            if (old.tab != null) {
                old.tab.setSelected(false);
            }
            if (old.item != null) {
                // The old page is only told to hide; nothing here removes it from the container.
                old.item.setVisibleState(false);
            }
        }
        current = index;
        Page page = pages.get(index);
        if (page.tab != null) {
            page.tab.setSelected(true);
        }
        if (page.item != null) {
            page.item.attachTo(container);
        }
        if (listener != null) {
            listener.onTabChanged(index, page.item, page.name);
        }
    }

    public void selectTab(int index) {
        select(index);
    }

    public void selectPage(int index) {
        select(index);
    }

    public void switchTo(int index) {
        select(index);
    }

    public TabItem getCurrentPage() {
        return current < 0 ? null : pages.get(current).item;
    }

    public String getCurrentTabName() {
        return current < 0 ? null : pages.get(current).name;
    }

    public void release() {
        for (Page page : pages) {
            if (page.item != null) {
                page.item.release();
            }
        }
        // The tab views keep their click listeners; their old indices fail the range check in
        // select until pages are added again.
        pages.clear();
        current = -1;
    }

    public void destroy() {
        release();
    }
}
