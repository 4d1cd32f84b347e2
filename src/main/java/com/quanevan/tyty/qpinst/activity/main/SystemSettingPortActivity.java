/*
 * Shows the system settings screen: onCreate sets a title header and attaches a
 * SystemSettingSubview to the activity's container, with no other state or logic.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.os.Bundle;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.qpinst.ui.SystemSettingSubview;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import solid.ren.skinlibrary.b.h;

public class SystemSettingPortActivity extends ViewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setHeader(new TitleHeader(h.c(R.string.title_xtsz), true));

        SystemSettingSubview systemSettingSubview = new SystemSettingSubview(getActivity());
        systemSettingSubview.attachTo(getContainer());
    }
}
