/*
 * Keeps bottom-bar tabs as view and tag pairs, in the order addTab was called.
 */
package com.quanevan.common.UI;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of a bottom navigation bar, in bar order.
 */
public class TabNavigator {

    public static class Tab {
        public View view;
        public String tag;

        public Tab(View view, String tag) {
            this.view = view;
            this.tag = tag;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();

    public Tab addTab(View view, String tag) {
        Tab tab = new Tab(view, tag);
        tabs.add(tab);
        return tab;
    }

    /**
     * Returns the live list itself, so changes made through it change this navigator.
     */
    public List<Tab> getTabs() {
        return tabs;
    }
}
