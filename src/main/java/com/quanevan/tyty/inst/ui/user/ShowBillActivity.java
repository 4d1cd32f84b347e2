/*
 * A full-screen page that lists the current user's bills. start() launches it from any
 * BaseActivity. onCreate turns off split mode so the single BillListFragment subview fills the
 * screen under a bills title.
 */
package com.quanevan.tyty.inst.ui.user;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Shows the current user's bills (BillListFragment) as the whole page.
 */
public class ShowBillActivity extends SubviewSplitActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ShowBillActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Single-pane mode, because the bill list is the only subview added.
        setSplitMode(false);
        setTitleText(h.c(R.string.button_z_dan));
        addSubview(new BillListFragment(this));
    }
}
