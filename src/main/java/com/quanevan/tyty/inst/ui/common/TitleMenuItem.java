package com.quanevan.tyty.inst.ui.common;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A menu title in a list's title area: its text, with an arrow when it opens a menu.
 */
public class TitleMenuItem {

    public final TextView titleView;

    public TitleMenuItem(String title, boolean withArrow) {
        titleView = new TextView(BaseActivity.getTopActivity());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        if (withArrow) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.quanevan.tyty.inst.R.drawable.ls_sort_right_white_arrows, 0);
        }
    }

    public View getView() {
        return titleView;
    }
}
