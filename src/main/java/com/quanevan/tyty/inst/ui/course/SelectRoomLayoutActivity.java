/*
 * Screen for choosing either a classroom layout or a color mode, decided by which extra the launch
 * intent carries. Both start methods open it for a result, picking the landscape or portrait class
 * through VersionSelector, and the outcome goes to the given callback. The activity builds only
 * the header; the choices and back handling belong to SelectRoomLayoutPresenter.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.BackPressedListener;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.course.SelectRoomLayoutActivityPort;

import solid.ren.skinlibrary.b.h;

/**
 * 设置教室布局界面
 */
public class SelectRoomLayoutActivity extends ViewBaseActivity {
    public static String layoutTypeKey = "classLayoutType";
    public static String colorTypeKey = "colorType";

    /**
     * Puts only the layout extra, so the screen opens in layout mode with the help button.
     */
    public static void startForLayoutType(final BaseActivity baseActivity, eClassLayoutType layoutType, ActivityLauncher.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(baseActivity, com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(SelectRoomLayoutActivity.class, SelectRoomLayoutActivityPort.class));
        intent.putExtra(layoutTypeKey, layoutType);
        baseActivity.getActivityLauncher().startForResult(intent, resultCallback);

    }

    /**
     * Puts only the color extra; with no layout extra the screen shows the color title and no help
     * button.
     */
    public static void startForColorType(final BaseActivity baseActivity, eClassColorType colorType, ActivityLauncher.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(baseActivity, com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(SelectRoomLayoutActivity.class, SelectRoomLayoutActivityPort.class));
        intent.putExtra(colorTypeKey, colorType);
        baseActivity.getActivityLauncher().startForResult(intent, resultCallback);

    }

    SelectRoomLayoutPresenter layoutPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        // The start methods set one extra each; layoutType decides the title and help button,
        // while the presenter receives both.
        eClassLayoutType layoutType = (eClassLayoutType) getIntent().getSerializableExtra(layoutTypeKey);
        eClassColorType colorType = (eClassColorType) getIntent().getSerializableExtra(colorTypeKey);

        TitleHeader header = new TitleHeader(h.c(layoutType != null ? R.string.description_select_classlayout_mode : R.string.description_select_classcolor_mode));
        setHeader(header);

        if (layoutType != null) {
            header.addRightButton(R.string.button_layout_bjtj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ShowHelpPicActivity with fromCourse 3.
                    ShowHelpPicActivity.start(getBaseActivity(), 3);
                }
            });
        }

        header.setBackIcon(R.drawable.ls_new_style_back_btn);
        // The header back button and the hardware back key both call handleBack, so the presenter
        // decides how the screen closes.
        header.setBackPressedListener(new BackPressedListener() {
            @Override
            public void backPressed() {
                layoutPresenter.handleBack();
            }
        });

        // Created after the header; the back listener above reads this field only when clicked.
        layoutPresenter = new SelectRoomLayoutPresenter(activityHost, layoutType, colorType);
        layoutPresenter.attach(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the destroyed activity no longer references the presenter.
        layoutPresenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, leaving it to the presenter.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            layoutPresenter.handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
