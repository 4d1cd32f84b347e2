/*
 * Holds the views of one task row in the portrait edit list, built from item_task_edit_port, and
 * exposes them as public fields for the code that binds rows. The modify and delete buttons get
 * their background once, in the constructor. setRepeatHidden switches the whole repeat area at
 * once.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.drawable.RoundCornerDrawable;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class EditTaskQPViewHolder extends ViewHolderBase {
    /**
     * Computed once per holder from 30 and used only in applyItemBackground, as each of the four
     * values passed to RoundCornerDrawable.create.
     */
    private final int padding = com.zhy.autolayout.c.b_2.a(30);
    public View contentContainer;
    public View addIvContainer;
    public TextView indexText;
    public ImageView imageView;
    public TextView titleText;
    public View repeatContainer;
    public TextView repeatText;
    public View changeTitleView;

    public TextView repeatButton;
    public View modifyButton;
    public View checkButton;
    public View serialOnlyView;
    public TextView continueText;
    public TextView dailyCountText;
    public View deleteButton;

    public EditTaskQPViewHolder(ViewGroup parent, int itemViewType) {
        super(R.layout.item_task_edit_port, parent, itemViewType);

        contentContainer = findView(R.id.task_content_container);
        addIvContainer = findView(R.id.task_add_iv_container);
        indexText = (TextView) findView(R.id.item_task_edit_index_tv);
        imageView = (ImageView) findView(R.id.item_task_edit_imgv);
        titleText = (TextView) findView(R.id.item_task_edit_title);
        repeatContainer = findView(R.id.item_task_repeat_contaner);
        repeatText = (TextView) findView(R.id.item_task_edit_repeat_tv);
        repeatButton = (TextView) findView(R.id.item_task_edit_repeat_btn);

        modifyButton = findView(R.id.item_task_edit_modify_btn);
        applyItemBackground(modifyButton);
        deleteButton = findView(R.id.item_task_edit_delete_btn);
        applyItemBackground(deleteButton);

        checkButton = findView(R.id.item_task_check_btn);
        serialOnlyView = findView(R.id.item_task_edit_serial_only_view);
        continueText = (TextView) findView(R.id.item_task_edit_continue_tv);
        dailyCountText = (TextView) findView(R.id.item_task_edit_daily_count_tv);
        changeTitleView = findView(R.id.iv_change_title);
    }

    /**
     * Hides or shows the repeat container as a whole, which also hides its text and button; GONE
     * frees the space in the layout.
     */
    public void setRepeatHidden(boolean hide) {
        repeatContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * In the QP build the background is taken from the ls_qp_shape_solid_radius_10 drawable
     * resource. Otherwise a RoundCornerDrawable is built in the ls_color_theme_light_2 colour,
     * with padding as all four values.
     */
    private void applyItemBackground(View view) {
        if (AppContext.isQpVersion()) {
            view.setBackground(h.b(R.drawable.ls_qp_shape_solid_radius_10));
        } else {
            int colorId = R.color.ls_color_theme_light_2;
            view.setBackground(RoundCornerDrawable.create(colorId, padding, padding, padding, padding));
        }
    }
}
