/*
 * Builds a class share row in code: a content image, a VerticalImageButton for detail, edit and
 * share images, a title and a cover image. getFactory gives the adapter a CellCreatorImpl for this
 * class, so cells are made from the class. No bind method is defined here.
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
 * A class share with detail, edit and share buttons. Its views are built in code, in a row.
 */
public class ShareCellView extends BaseCell {

    public View contentView;
    public com.quanevan.tyty.common.customView.VerticalImageButton detailButton;
    public View editButton;
    public View shareButton;
    public TextView titleView;

    public ShareCellView() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        contentView = addImage(row);
        detailButton = new com.quanevan.tyty.common.customView.VerticalImageButton(inflater.getContext());
        // The detail button is added with default layout parameters, as the next child after the
        // content image.
        row.addView(detailButton);
        editButton = addImage(row);
        shareButton = addImage(row);
        titleView = addText(row);
        // An existing coverView is kept; otherwise a new image is appended last. cover and
        // coverImage refer to the same view.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<ShareCellView> getFactory() {
        return new CellCreatorImpl<>(ShareCellView.class);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
