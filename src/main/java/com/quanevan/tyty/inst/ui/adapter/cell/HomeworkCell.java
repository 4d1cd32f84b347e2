/*
 * Shows one class homework as a horizontal row of views made in code. createCellView fills the
 * action, detail, status and title fields and a cover image. bindItem later writes an SShare's
 * title into titleView, and for data of any other type it leaves the text as it was. factory gives
 * the adapter a CellCreatorImpl for this class, so cells are made from the class rather than
 * through a static create method.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;

/**
 * A class homework with its status and detail / menu buttons. Its views are built in code, in a row.
 */
public class HomeworkCell extends BaseCell {

    public View actionMenuButton;
    public View actionMenuView;
    public com.quanevan.tyty.common.customView.VerticalImageButton detailButton;
    public TextView statusText;
    public TextView titleView;

    public HomeworkCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        actionMenuButton = addImage(row);
        actionMenuView = addImage(row);
        detailButton = addButton(row);
        statusText = addText(row);
        titleView = addText(row);
        // The chained assignment makes cover, coverImage and coverView all refer to one view. An
        // already set coverView is kept; otherwise a new image is appended as the last child of
        // the row.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<HomeworkCell> factory() {
        return new CellCreatorImpl<>(HomeworkCell.class);
    }

    /** A class homework (SShare) shows its title. */
    @Override
    public void bindItem(int position, Object data, boolean selected) {
        if (data instanceof com.quanevan.service.social.model.SShare) {
            setTitle(((com.quanevan.service.social.model.SShare) data).title);
        }
    }

    /**
     * titleView stays null until createCellView has run, so this check lets bindItem be called
     * before the view exists without failing.
     */
    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Adds the button as the next child of the row with default layout parameters and returns it,
     * so the caller can keep it in a field.
     */
    private static com.quanevan.tyty.common.customView.VerticalImageButton addButton(LinearLayout row) {
        com.quanevan.tyty.common.customView.VerticalImageButton button = new com.quanevan.tyty.common.customView.VerticalImageButton(row.getContext());
        row.addView(button);
        return button;
    }
}
