/*
 * Opens a screen that lists remarks for the signed-in user, with a titled header, a right-side
 * filter button and a RemarkPanel filling the content area. The filter button is created first so
 * it can be handed to the panel, which can then react to it.
 */
package com.quanevan.tyty.qpinst.ui.course.remark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.course.remark.RemarkPanel;
import com.quanevan.tyty.inst.ui.course.remark.eRemarkFromType;

import solid.ren.skinlibrary.b.h;

public class RemarkListActivity extends ViewBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, RemarkListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleHeader header = new TitleHeader(h.c(R.string.button_khdp));
        setHeader(header);

        ColorFiltButton btnFilter = header.addRightButton(h.c(R.string.button_shai_xuan));

        // The panel is built with the current profile's userId, an empty string, the header title
        // and fromClass as its source type.
        RemarkPanel remarkPage = new RemarkPanel(getBaseActivity(), AppContext.UserRole.profile.userId, "", h.c(R.string.button_khdp), eRemarkFromType.fromClass, btnFilter);
        remarkPage.attachTo(getContentContainer());
    }
}
