package com.quanevan.tyty.inst.customView.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tab bar of the bottom navigation: Material's TabLayout under the short member names the
 * navigation screen uses (a(): a new tab, a(tab): add it, a(i): the tab at i, b(): remove all
 * tabs). Each tab (e) carries a custom view.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    /** One tab with its custom view. */
    public static class e {
        final Tab tab;

        e(Tab tab) {
            this.tab = tab;
        }

        /** Sets the tab's custom view. */
        public e a(View view) {
            tab.setCustomView(view);
            return this;
        }

        /** The tab's custom view. */
        public View a() {
            return tab.getCustomView();
        }
    }

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new tab, not added yet. */
    public e a() {
        return new e(newTab());
    }

    public void a(e tab) {
        addTab(tab.tab);
    }

    /** The tab at index, or null. */
    public e a(int index) {
        Tab tab = getTabAt(index);
        return tab == null ? null : new e(tab);
    }

    public void b() {
        removeAllTabs();
    }
}
