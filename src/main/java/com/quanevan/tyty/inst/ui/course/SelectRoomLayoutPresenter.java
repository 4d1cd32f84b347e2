/*
 * Builds a vertical list of radio buttons, one for each eClassLayoutType or one for each
 * eClassColorType, and keeps the checked value in a field. The constructor fixes which list is
 * shown by whether a layout type was given. attach must run for the user to change anything, and
 * handleBack returns the field as it stands at that moment.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;

import solid.ren.skinlibrary.b.h;

/**
 * The choice of a live classroom's layout (when a layout is given) or of its colour style: one
 * option per value, described as the course screens describe it, the current one checked. Leaving
 * (handleBack) hands the checked value back under the key the picker was opened with
 * (SelectRoomLayoutActivity.layoutTypeKey or colorTypeKey) and closes the screen.
 */
public class SelectRoomLayoutPresenter {

    private final BaseActivity activity;
    private eClassLayoutType layoutType;
    private eClassColorType colorType;
    /**
     * True only when the constructor got a layout type. In layout mode, layoutType therefore
     * starts non-null and is only ever replaced by an enum value.
     */
    private final boolean pickLayout;

    public SelectRoomLayoutPresenter(BaseActivity activity, eClassLayoutType layoutType, eClassColorType colorType) {
        this.activity = activity;
        this.layoutType = layoutType;
        this.colorType = colorType;
        this.pickLayout = layoutType != null;
    }

    public void attach(ViewGroup container) {
        RadioGroup group = new RadioGroup(activity);
        group.setOrientation(RadioGroup.VERTICAL);
        // Each lambda captures its own loop value, so checking an option stores exactly that
        // value.
        if (pickLayout) {
            for (eClassLayoutType type : eClassLayoutType.values()) {
                addOption(group, h.c(CourseLectureHelper.getLayoutDescRes(type)), type == layoutType, () -> layoutType = type);
            }
        } else {
            for (eClassColorType type : eClassColorType.values()) {
                addOption(group, h.c(CourseLectureHelper.getClassColorDescRes(type)), type == colorType, () -> colorType = type);
            }
        }
        // Calling attach again adds a second list to the container.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(group);
        container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addOption(RadioGroup group, String text, boolean checked, Runnable onChecked) {
        RadioButton button = new RadioButton(activity);
        button.setText(text);
        group.addView(button);
        // Checked before the listener is set, so the initial check does not run onChecked; the
        // field already holds that value.
        button.setChecked(checked);
        button.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                onChecked.run();
            }
        });
    }

    public void handleBack() {
        Intent data = new Intent();
        if (pickLayout) {
            data.putExtra(SelectRoomLayoutActivity.layoutTypeKey, layoutType);
        } else {
            // A colour picker opened without a colour hands back standard. In that case no option
            // started checked.
            data.putExtra(SelectRoomLayoutActivity.colorTypeKey, colorType == null ? eClassColorType.standard : colorType);
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
