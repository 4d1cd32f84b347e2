package com.quanevan.tyty.inst.ui.select.media;

import android.view.LayoutInflater;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;

/**
 * Makes the tab views of the content picker: a tab's own layout, and a tab button in the picker's
 * side bar, with or without a title.
 */
public class ViewFactory {

    public static View inflate(BaseActivity activity, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public static ButtonBar createButtonBar(SelectContentActivity activity) {
        return activity.scrollView.createTabButton(activity);
    }

    public static ButtonBar createButtonBar(SelectContentActivity activity, String title) {
        ButtonHolder holder = activity.scrollView.createTabButton(activity);
        if (holder.button != null) {
            holder.button.setText(title);
        }
        return holder;
    }
}
