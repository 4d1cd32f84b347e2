package com.quanevan.tyty.inst.ui.books;

import android.view.View;

/**
 * One entry of the home menu built by BooksMenu: its title, logo URL (the drawable is used when
 * there is none), whether it carries a red dot, and what a click does.
 */
public class MenuItem {

    public final String title;
    public final String logoUrl;
    public final int iconRes;
    public final boolean showRedDot;
    public final View.OnClickListener clickListener;

    public MenuItem(String title, String logoUrl, int iconRes, View.OnClickListener clickListener) {
        this(title, logoUrl, iconRes, false, clickListener);
    }

    public MenuItem(String title, String logoUrl, int iconRes, boolean showRedDot, View.OnClickListener clickListener) {
        this.title = title;
        this.logoUrl = logoUrl;
        this.iconRes = iconRes;
        this.showRedDot = showRedDot;
        this.clickListener = clickListener;
    }
}
