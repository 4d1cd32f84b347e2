/*
 * Links tab views to pages shown in one container, with at most one tab selected (current, -1 for
 * none). Clicks on a tab or its label and all the select aliases end in select. select hides the
 * old page and gives the tabs their normal or selected look. It then attaches the new page, sized
 * from its entry, and tells the tag listener, the change listeners and the page-selected listener
 * in that order. Tabs added by tag may start without a page and get one from the tag listener on
 * first selection. Removing or releasing tabs releases their pages.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab views bound to pages: selecting a tab (by a click on it or by index) shows its page in the
 * container, marks the tab selected (its selected colour, background or image when given) and
 * tells the listeners which tab was selected and which was left. Tabs may carry a tag; a tab
 * bound by tag asks the tag listener for its page the first time it is selected.
 */
public class PopupHelper {

    /**
     * Hears of tab changes. Every listener kind below is one of these.
     */
    public interface TabChangeListener {
        /**
         * All three callbacks do nothing by default, so a listener overrides only the ones it
         * needs.
         */
        default void onTabSelected(View tab, TabItem item) {
        }

        default void onTabUnselected(View tab, TabItem item) {
        }

        default void onTabReselected(View tab, TabItem item) {
        }
    }

    public interface TabListener extends TabChangeListener {
    }

    public interface TabSelectionListener extends TabChangeListener {
    }

    public interface TabSwitchListener extends TabChangeListener {
    }

    public interface OnTabActionListener extends TabChangeListener {
        /**
         * Deselection goes to onTabDeselected; selection and reselection keep the empty defaults.
         */
        void onTabDeselected(View tab, TabItem item);

        @Override
        default void onTabUnselected(View tab, TabItem item) {
            onTabDeselected(tab, item);
        }
    }

    public interface PageListener extends TabChangeListener {
        /**
         * onSelected and onDeselected take the place of onTabSelected and onTabUnselected;
         * reselection is not passed on.
         */
        void onSelected(View tab, TabItem item);

        void onDeselected(View tab, TabItem item);

        @Override
        default void onTabSelected(View tab, TabItem item) {
            onSelected(tab, item);
        }

        @Override
        default void onTabUnselected(View tab, TabItem item) {
            onDeselected(tab, item);
        }
    }

    public interface OnPageChangeListener extends TabChangeListener {
        /**
         * Only onPageSelected has to be written; leaving a page is optional.
         */
        void onPageSelected(View tab, TabItem item);

        default void onPageUnselected(View tab, TabItem item) {
        }

        @Override
        default void onTabSelected(View tab, TabItem item) {
            onPageSelected(tab, item);
        }

        @Override
        default void onTabUnselected(View tab, TabItem item) {
            onPageUnselected(tab, item);
        }
    }

    public interface PopupListener extends TabChangeListener {
        /**
         * A selected tab counts as shown, and an unselected one as hidden.
         */
        void onShow(View tab, TabItem item);

        void onHide(View tab, TabItem item);

        @Override
        default void onTabSelected(View tab, TabItem item) {
            onShow(tab, item);
        }

        @Override
        default void onTabUnselected(View tab, TabItem item) {
            onHide(tab, item);
        }
    }

    public interface OnPopupListener extends TabChangeListener {
        /**
         * Same mapping as PopupListener, with leaving called onDismiss.
         */
        void onShow(View tab, TabItem item);

        void onDismiss(View tab, TabItem item);

        @Override
        default void onTabSelected(View tab, TabItem item) {
            onShow(tab, item);
        }

        @Override
        default void onTabUnselected(View tab, TabItem item) {
            onDismiss(tab, item);
        }
    }

    /**
     * Tabs bound by tag: onTabRequested asks for the page of a tag that has none yet (the
     * listener adds it with addPage(tag, page, select)); onTagChanged tells the selected tag.
     */
    public interface TabTagListener {
        /**
         * Called from inside select, before the selection is decided.
         */
        void onTabRequested(View tab, String tag);

        void onTagChanged(View tab, String tag);
    }

    /**
     * Hears the tag (or null) and page of each selected tab.
     */
    public interface PageSelectedListener {
        void onPageSelected(String tag, TabItem item);
    }

    /**
     * One tab. id is its tag. width and height size the page's root view when it is selected
     * (MATCH_PARENT unless addPage set them). normalRes and selectedRes are backgrounds, or images
     * when imageTab is set. Colours are applied only when hasColors is set.
     */
    private static class Entry {
        View tab;
        TabItem item;
        String id;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int normalColor;
        int selectedColor;
        boolean hasColors;
        int normalRes;
        int selectedRes;
        boolean imageTab;
        View.OnClickListener clickListener;
    }

    private final ViewGroup container;
    private final List<Entry> entries = new ArrayList<>();
    private final List<TabChangeListener> listeners = new ArrayList<>();
    /**
     * The one listener set by the setters; it is told before those added with
     * addTabChangeListener.
     */
    private TabChangeListener listener;
    private TabTagListener tagListener;
    private PageSelectedListener pageSelectedListener;
    private int current = -1;

    public PopupHelper(ViewGroup container) {
        this.container = container;
    }

    /**
     * Appends the entry, hooks the tab's click to selection and gives the tab its unselected look;
     * returns the new index.
     */
    private int add(final Entry entry) {
        entries.add(entry);
        if (entry.tab != null) {
            entry.tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(entry);
                }
            });
        }
        applyState(entry, false);
        return entries.size() - 1;
    }

    /**
     * Selection runs before the tab's own click listener, so that listener already sees the new
     * selection. indexOf finds the entry's present position, which addItem and removeTab may have
     * changed.
     */
    private void onTabClicked(Entry entry) {
        select(entries.indexOf(entry));
        if (entry.clickListener != null) {
            entry.clickListener.onClick(entry.tab);
        }
    }

    // ---- adding tabs ----

    public int addPage(View tab, int width, int height, TabItem item) {
        Entry entry = new Entry();
        entry.tab = tab;
        entry.item = item;
        entry.width = width;
        entry.height = height;
        return add(entry);
    }

    public int addTab(View tab, int width, int height, TabItem item) {
        return addPage(tab, width, height, item);
    }

    public int attach(View tab, int width, int height, TabItem item) {
        return addPage(tab, width, height, item);
    }

    public int bindPage(View tab, int width, int height, TabItem item) {
        return addPage(tab, width, height, item);
    }

    public int addView(View tab, TabItem item) {
        Entry entry = new Entry();
        entry.tab = tab;
        entry.item = item;
        return add(entry);
    }

    public void bindTrigger(TabItem item, View tab) {
        addView(tab, item);
    }

    /**
     * Adds a tab and selects it at once when select is set.
     */
    public int addTab(View tab, TabItem item, boolean select) {
        int index = addView(tab, item);
        if (select) {
            select(index);
        }
        return index;
    }

    /**
     * A tab whose label takes the normal / selected background (cursor) resource.
     */
    public int addTab(View label, View tabContainer, int backgroundRes, int cursorRes, TabItem item, String tag,
                      View.OnClickListener clickListener) {
        Entry entry = new Entry();
        // When a container is given it is the tab: it carries the selected state and the
        // backgrounds, and the label only forwards its clicks.
        entry.tab = tabContainer != null ? tabContainer : label;
        entry.item = item;
        entry.id = tag;
        entry.normalRes = backgroundRes;
        entry.selectedRes = cursorRes;
        entry.clickListener = clickListener;
        if (tabContainer != null && label != null && label != tabContainer) {
            int index = add(entry);
            final Entry bound = entry;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(bound);
                }
            });
            return index;
        }
        return add(entry);
    }

    /**
     * A tab whose title takes the normal / selected text colour and background.
     */
    public int addTab(View title, int normalColor, int selectedColor, int normalBackground, int selectedBackground,
                      TabItem item, String id, View.OnClickListener clickListener) {
        Entry entry = new Entry();
        entry.tab = title;
        entry.item = item;
        entry.id = id;
        entry.normalColor = normalColor;
        entry.selectedColor = selectedColor;
        // Colours are always applied for these tabs, so a colour of 0 makes the text transparent.
        entry.hasColors = true;
        entry.normalRes = normalBackground;
        entry.selectedRes = selectedBackground;
        entry.clickListener = clickListener;
        return add(entry);
    }

    public int bindTab(View label, int backgroundRes, int cursorRes, TabItem item) {
        return addTab(label, null, backgroundRes, cursorRes, item, null, null);
    }

    /**
     * A tab bound to a tag; its page is asked from the tag listener on the first click.
     */
    public int bindTab(View tab, String tag) {
        Entry entry = new Entry();
        entry.tab = tab;
        entry.id = tag;
        return add(entry);
    }

    /**
     * Gives the page of a tag bound with bindTab (or adds a tab without a view for it).
     */
    public void addPage(String tag, TabItem item, boolean select) {
        // With an unknown tag, a tab with no view is added; it can be selected only by index or
        // through this method.
        int index = indexOfTab(tag);
        if (index < 0) {
            Entry entry = new Entry();
            entry.id = tag;
            index = add(entry);
        }
        // Any page the tag already had is replaced without being released.
        entries.get(index).item = item;
        if (select) {
            select(index);
        }
    }

    /**
     * An image tab: the view shows normalSrc, or selectSrc while selected.
     */
    public int addItem(View view, int position, int normalSrc, int selectSrc, TabItem item, View.OnClickListener clickListener) {
        Entry entry = new Entry();
        entry.tab = view;
        entry.item = item;
        entry.normalRes = normalSrc;
        entry.selectedRes = selectSrc;
        entry.imageTab = true;
        entry.clickListener = clickListener;
        int index = add(entry);
        // The entry is first appended and then moved. Example: three tabs with current 1 and
        // position 0; the entry moves from index 3 to 0 and current becomes 2. A negative
        // position, or one at or past the end, keeps it last.
        if (position >= 0 && position < index) {
            entries.remove(index);
            entries.add(position, entry);
            if (current >= position) {
                current++;
            }
            return position;
        }
        return index;
    }

    public int addItemWithTitle(View view, int position, int normalSrc, int selectSrc, TabItem item, String title,
                                View.OnClickListener clickListener) {
        // A TextView shows the title; other views get it as their content description.
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        } else if (view != null) {
            view.setContentDescription(title);
        }
        return addItem(view, position, normalSrc, selectSrc, item, clickListener);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (container != null) {
            container.setPadding(left, top, right, bottom);
        }
    }

    // ---- listeners ----

    public void setTabChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    public void setOnPageChangeListener(TabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Null and duplicates are ignored; release does not clear these listeners.
     */
    public void addTabChangeListener(TabChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setTabTagListener(TabTagListener listener) {
        tagListener = listener;
    }

    public void setOnPageSelectedListener(PageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    /**
     * A new list is built for each call, so a listener may add listeners while it is being told
     * without disturbing the loop; the single listener comes first.
     */
    private List<TabChangeListener> allListeners() {
        List<TabChangeListener> all = new ArrayList<>();
        if (listener != null) {
            all.add(listener);
        }
        all.addAll(listeners);
        return all;
    }

    // ---- selection ----

    public void select(int index) {
        if (index < 0 || index >= entries.size()) {
            return;
        }
        Entry entry = entries.get(index);
        // A tag tab without a page asks the tag listener for one. If the listener's addPage(tag,
        // page, true) has already selected this index, the work is done, and going on would only
        // fire onTabReselected.
        if (entry.item == null && tagListener != null && entry.id != null) {
            // The listener gives the page with addPage(tag, page, select); selecting it there is enough.
            int before = current;
            tagListener.onTabRequested(entry.tab, entry.id);
            if (current == index && before != index) {
                return;
            }
        }
        // Selecting the selected tab changes nothing and only fires onTabReselected.
        if (index == current) {
            for (TabChangeListener l : allListeners()) {
                l.onTabReselected(entry.tab, entry.item);
            }
            return;
        }
        // The old tab gets its normal look and its page is hidden, not released, before the
        // listeners are told.
        if (current >= 0 && current < entries.size()) {
            Entry old = entries.get(current);
            applyState(old, false);
            if (old.item != null) {
                old.item.setVisibleState(false);
            }
            for (TabChangeListener l : allListeners()) {
                l.onTabUnselected(old.tab, old.item);
            }
        }
        current = index;
        applyState(entry, true);
        if (entry.item != null) {
            // Sizing comes after attachTo because the first attach of a BaseSubview gives its root
            // new MATCH_PARENT params, which would replace any set earlier.
            entry.item.attachTo(container);
            if (entry.item instanceof BaseSubview) {
                View root = ((BaseSubview) entry.item).getView();
                if (root != null && root.getLayoutParams() != null) {
                    root.getLayoutParams().width = entry.width;
                    root.getLayoutParams().height = entry.height;
                    root.requestLayout();
                }
            }
        }
        // The tag listener, the change listeners and the page-selected listener are told in that
        // order, all after the page is shown.
        if (tagListener != null && entry.id != null) {
            tagListener.onTagChanged(entry.tab, entry.id);
        }
        for (TabChangeListener l : allListeners()) {
            l.onTabSelected(entry.tab, entry.item);
        }
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(entry.id, entry.item);
        }
    }

    private void applyState(Entry entry, boolean selected) {
        View tab = entry.tab;
        if (tab == null) {
            return;
        }
        tab.setSelected(selected);
        // Text colour applies only to TextView tabs that have colours; a zero resource leaves the
        // image or background as it is.
        if (entry.hasColors && tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? entry.selectedColor : entry.normalColor);
        }
        int res = selected ? entry.selectedRes : entry.normalRes;
        if (res != 0) {
            // Only tabs from addItem take the resource as an ImageView's image; all others take it
            // as their background.
            if (entry.imageTab && tab instanceof ImageView) {
                ((ImageView) tab).setImageResource(res);
            } else {
                tab.setBackgroundResource(res);
            }
        }
    }

    public void selectTab(int index) {
        select(index);
    }

    public void selectPage(int index) {
        select(index);
    }

    public void showPage(int index) {
        select(index);
    }

    public void showView(int index) {
        select(index);
    }

    public void selectItem(int index) {
        select(index);
    }

    public int getCurrentIndex() {
        return current;
    }

    /**
     * Null when nothing is selected or the selected tab has no page yet.
     */
    public TabItem getCurrentTab() {
        return current < 0 ? null : entries.get(current).item;
    }

    public TabItem getTab(String id) {
        int index = indexOfTab(id);
        return index < 0 ? null : entries.get(index).item;
    }

    public TabItem findTab(String tag) {
        return getTab(tag);
    }

    public int indexOfTab(String id) {
        for (int i = 0; i < entries.size(); i++) {
            String entryId = entries.get(i).id;
            // A null id matches the first tab that has no tag.
            if (entryId == null ? id == null : entryId.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the tab with the id and releases its page.
     */
    public void removeTab(String id) {
        int index = indexOfTab(id);
        if (index < 0) {
            return;
        }
        // The page is released and current shifted so it still names the same tab; removing the
        // selected tab leaves none selected.
        Entry entry = entries.remove(index);
        if (entry.item != null) {
            entry.item.release();
        }
        if (index == current) {
            current = -1;
        } else if (index < current) {
            current--;
        }
    }

    public void removeAllTabs() {
        release();
    }

    public void clear() {
        release();
    }

    /** Readies the switcher for the tabs to come: no tab, none selected. */
    public void init() {
        release();
    }

    // ---- host lifecycle ----

    public void onResume() {
        // Only the selected page hears the host's lifecycle.
        TabItem item = getCurrentTab();
        if (item != null) {
            item.onResume();
        }
    }

    public void onPause() {
        TabItem item = getCurrentTab();
        if (item != null) {
            item.onPause();
        }
    }

    public void onStop() {
        TabItem item = getCurrentTab();
        if (item != null) {
            item.onStop();
        }
    }

    /**
     * Hides the page that is shown.
     */
    public void dismiss() {
        // Clearing current lets the same tab be selected again as a new selection rather than a
        // reselection; no listener is told here.
        TabItem item = getCurrentTab();
        if (item != null) {
            item.setVisibleState(false);
        }
        if (current >= 0) {
            applyState(entries.get(current), false);
            current = -1;
        }
    }

    public void release() {
        // Releases every page and forgets every tab. Click listeners stay on the old tab views: a
        // click then finds no entry and selects nothing, though a tab's own click listener still
        // runs.
        for (Entry entry : entries) {
            if (entry.item != null) {
                entry.item.release();
            }
        }
        entries.clear();
        current = -1;
    }
}
