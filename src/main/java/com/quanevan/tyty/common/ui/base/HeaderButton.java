package com.quanevan.tyty.common.ui.base;

import solid.ren.skinlibrary.b.h;

/**
 * A text button shown above a list.
 */
public class HeaderButton {

    public final String text;

    private HeaderButton(String text) {
        this.text = text;
    }

    public static HeaderButton of(int textRes) {
        return new HeaderButton(h.c(textRes));
    }
}
