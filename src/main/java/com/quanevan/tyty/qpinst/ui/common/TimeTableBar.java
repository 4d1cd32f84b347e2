/*
 * Holds the time_table_bar_base layout and, once its view is created, exposes the time_bar_base
 * container as barLayout for callers to fill.
 */
package com.quanevan.tyty.qpinst.ui.common;

import android.view.View;

import com.quanevan.tyty.common.ui.base.LayoutHolder;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;

public class TimeTableBar extends LayoutHolder {

    public TimeTableBar() {
        super(R.layout.time_table_bar_base);
    }

    /**
     * This is null until onViewCreated runs.
     */
    public AutoLinearLayout barLayout;

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        barLayout = (AutoLinearLayout) findView(R.id.time_bar_base);


    }

}
