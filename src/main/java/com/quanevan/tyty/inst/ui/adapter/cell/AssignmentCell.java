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
 * An assigned homework row. Its views are built in code, in a row.
 */
public class AssignmentCell extends BaseCell {

    public View menuButton;
    public TextView titleView;

    public AssignmentCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        menuButton = addImage(row);
        titleView = addText(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<AssignmentCell> cellFactory() {
        return new CellCreatorImpl<>(AssignmentCell.class);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
