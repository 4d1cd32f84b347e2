/*
 * Portrait exchange screen that only replaces the header title with its own string.
 */
package com.quanevan.tyty.qpinst.ui.prize.admin;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.admin.ExchangeActivity;

import solid.ren.skinlibrary.b.h;

public class ExchangePortActivity extends ExchangeActivity {

    @Override
    protected void initHeader() {
        setHeaderTitle(h.c(R.string.button_xzdjr));
    }
}
