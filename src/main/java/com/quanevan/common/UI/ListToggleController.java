/*
 * Switches fragments in one container from a row of tab views, with at most one tab selected
 * (current, -1 for none). select hides the old fragment and shows or adds the new one in one
 * transaction, and it swaps the tabs' looks, which are image or background resources or text
 * colours told apart by isResId. Tabs can be inserted at a position, and insertion and removal
 * keep current on the same tab. The listener is told of each new selection after the commit call.
 */
package com.quanevan.common.UI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab views that switch fragments in one container: a click on a tab shows its fragment (added
 * the first time, then shown/hidden) and gives the tab its selected look.
 */
public class ListToggleController {

    public interface OnTabSelectedListener {
        void onTabSelected(View tab, TabFragment fragment);
    }

    /**
     * One tab: its view, its fragment (when null, selecting it only changes the look) and the two
     * look values applyLook chooses between.
     */
    private static class Entry {
        View tab;
        TabFragment fragment;
        int normal;
        int selected;
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Entry> entries = new ArrayList<>();
    /**
     * Index of the selected entry, or -1 when none; it shifts when an entry is inserted or removed
     * before it.
     */
    private int current = -1;
    private OnTabSelectedListener onTabSelectedListener;

    public ListToggleController(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * Adds a tab at the position; normal / selected are the tab's image or background resources
     * (or text colours when they are not resource ids).
     */
    public void addTab(View tab, int position, int normal, int selected, TabFragment fragment, View.OnClickListener clickListener) {
        final Entry entry = new Entry();
        entry.tab = tab;
        entry.fragment = fragment;
        entry.normal = normal;
        entry.selected = selected;
        // A position outside 0..size appends. Inserting at or before the selected entry raises
        // current by one so it names the same tab: current 2, insert at 1, current becomes 3.
        if (position >= 0 && position <= entries.size()) {
            entries.add(position, entry);
            if (current >= position) {
                current++;
            }
        } else {
            entries.add(entry);
        }
        applyLook(entry, false);
        if (tab != null) {
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at click time because later inserts and removals
                    // shift positions.
                    select(entries.indexOf(entry));
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * Same as addTab; a positive width / height (not a resource id) sizes the tab view.
     */
    public void addTabWithSize(View tab, int position, int normal, int selected, int width, int height,
                               TabFragment fragment, View.OnClickListener clickListener) {
        // Only a view that already has layout params is resized; values in the resource id range
        // are skipped.
        if (tab != null && tab.getLayoutParams() != null) {
            if (width > 0 && !isResId(width)) {
                tab.getLayoutParams().width = width;
            }
            if (height > 0 && !isResId(height)) {
                tab.getLayoutParams().height = height;
            }
        }
        addTab(tab, position, normal, selected, fragment, clickListener);
    }

    public void select(int index) {
        if (index < 0 || index >= entries.size() || index == current) {
            return;
        }
        // The old fragment is hidden and the new one shown or added in one transaction;
        // commitAllowingStateLoss lets this run even after the host has saved its state.
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0 && current < entries.size()) {
            Entry old = entries.get(current);
            applyLook(old, false);
            if (old.fragment != null && old.fragment.isAdded()) {
                transaction.hide(old.fragment);
            }
        }
        current = index;
        Entry entry = entries.get(index);
        applyLook(entry, true);
        if (entry.fragment != null) {
            // A fragment is added to the container on its first selection only; after that it is
            // shown again with the same instance.
            if (entry.fragment.isAdded()) {
                transaction.show(entry.fragment);
            } else {
                transaction.add(containerId, entry.fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(entry.tab, entry.fragment);
        }
    }

    public void selectTab(int index) {
        select(index);
    }

    public void selectTab(View tab) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).tab == tab) {
                select(i);
                return;
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    /**
     * Forgets all tabs and removes their fragments.
     */
    public void clear() {
        clear(true);
    }

    public TabFragment getCurrentFragment() {
        return current < 0 ? null : entries.get(current).fragment;
    }

    /**
     * Only the entry is removed and current adjusted; no fragment transaction is made here.
     */
    public void removeTab(TabFragment fragment) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).fragment == fragment) {
                entries.remove(i);
                if (i == current) {
                    current = -1;
                } else if (i < current) {
                    current--;
                }
                return;
            }
        }
    }

    /**
     * Forgets all tabs; with removeFragments their fragments are removed from the container.
     */
    public void clear(boolean removeFragments) {
        if (removeFragments && fragmentManager != null && !fragmentManager.isDestroyed()) {
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Entry entry : entries) {
                if (entry.fragment != null && entry.fragment.isAdded()) {
                    transaction.remove(entry.fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        }
        entries.clear();
        current = -1;
    }

    /**
     * A value counts as a resource id when its top byte is 0x7f (app resources) or 0x01 (framework
     * resources). So 0x7f080012 is an id, while an opaque colour such as 0xFF336699 is not.
     */
    private static boolean isResId(int value) {
        int pkg = value >>> 24;
        return pkg == 0x7f || pkg == 0x01;
    }

    private static void applyLook(Entry entry, boolean selected) {
        View tab = entry.tab;
        if (tab == null) {
            return;
        }
        tab.setSelected(selected);
        int value = selected ? entry.selected : entry.normal;
        if (value == 0) {
            return;
        }
        // Resource ids become an ImageView's image or another view's background; any other value
        // is used as a text colour, and only on a TextView.
        if (isResId(value)) {
            if (tab instanceof ImageView) {
                ((ImageView) tab).setImageResource(value);
            } else {
                tab.setBackgroundResource(value);
            }
        } else if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(value);
        }
    }
}
