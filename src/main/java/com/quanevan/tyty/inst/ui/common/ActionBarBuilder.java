package com.quanevan.tyty.inst.ui.common;

import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * A header bar that a part fills with buttons, a tab menu, a sheet menu or a search box.
 */
public class ActionBarBuilder extends HeaderBar {

    public ActionBarBuilder() {
        setBackVisible(false);
    }
}
