package com.quanevan.tyty.inst.ui.user.info.opus;

import android.view.View;

/**
 * One choice of the works type menu: its title and what choosing it does.
 */
public class FilterOption {

    public String title;
    public View.OnClickListener clickListener;

    public FilterOption(String title, View.OnClickListener clickListener) {
        this.title = title;
        this.clickListener = clickListener;
    }
}
