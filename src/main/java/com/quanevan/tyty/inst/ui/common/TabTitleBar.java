package com.quanevan.tyty.inst.ui.common;

import android.widget.TextView;

import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * A header bar of tabs with text views beside them.
 */
public class TabTitleBar extends HeaderBar {

    public TabTitleBar() {
        setBackVisible(false);
    }

    /**
     * A text of the given width (pixels) with drawables at its sides.
     */
    public TextView addTextView(int widthPx, int textRes, int leftIcon, int rightIcon) {
        TextView view = widthPx == 0 && textRes == 0 ? addButton("") : addButton(textRes == 0 ? "" : solid.ren.skinlibrary.b.h.c(textRes));
        if (widthPx != 0) {
            view.setWidth(widthPx);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        return view;
    }
}
