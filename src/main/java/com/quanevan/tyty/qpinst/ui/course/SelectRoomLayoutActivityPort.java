/*
 * Lets the user pick a classroom layout, or a class colour mode when no layout type is passed, by
 * showing a ClassLayoutSelector inside the client area. The layout and colour extras decide both
 * the title and the selector's start state, and the close and back-key paths both go to the
 * selector.
 */
package com.quanevan.tyty.qpinst.ui.course;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.ui.base.SplitActivityBasePort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.ClassLayoutSelector;
import com.quanevan.tyty.inst.ui.course.ShowHelpPicActivity;

import solid.ren.skinlibrary.b.h;

public class SelectRoomLayoutActivityPort extends SplitActivityBasePort {

    public static String LAYOUT_TYPE_EXTRA = "classLayoutType";
    public static String COLOR_TYPE_EXTRA = "colorType";
    ClassLayoutSelector layoutPopup;//课堂布置

    private eClassLayoutType layoutType;
    private eClassColorType colorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so layoutType is already set should the base
        // class call inflateTitleContent during its own creation.
        layoutType = (eClassLayoutType) getIntent().getSerializableExtra(LAYOUT_TYPE_EXTRA);
        colorType = (eClassColorType) getIntent().getSerializableExtra(COLOR_TYPE_EXTRA);
        super.onCreate(savedInstanceState);

        if (layoutType == null) {
            this.setTitle(h.c(R.string.description_select_classcolor_mode));
        }

        initLayoutSelector();
    }

    @Override
    protected void inflateTitleContent() {
        // Layout mode gets a title with a help icon; colour mode keeps the default title, with the
        // text set in onCreate.
        if (layoutType != null) {
            this.addTitleWithIcon(h.c(R.string.description_select_classlayout_mode), R.drawable.ls_icon_userhelp_portrait, view -> onHelpClick(view));
        } else {
            super.inflateTitleContent();
        }
    }

    private void onHelpClick(View view) {
        // Marks the help guide as viewed before opening the help pictures with the argument 3.
        AppContext.helpGuide.markViewed();
        ShowHelpPicActivity.start(getBaseActivity(), 3);
    }

    @Override
    public void performClose() {
        // Close goes to the selector's back handling, and nothing happens if the selector was
        // never created.
        if (layoutPopup != null) {
            layoutPopup.handleBack();
        }
    }

    private void initLayoutSelector() {
        layoutPopup = new ClassLayoutSelector(baseActivity, layoutType, colorType);
        layoutPopup.showIn(clientLayout);
    }

    @Override
    protected void onDestroy() {
        layoutPopup = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handed to the selector instead of going to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            layoutPopup.handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
