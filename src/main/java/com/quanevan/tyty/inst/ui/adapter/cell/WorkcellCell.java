/*
 * Builds a homework unit's row in code and keeps its children in public fields for binding: two
 * VerticalImageButtons for operate and collect, three texts and a set of plain views.
 * createCellView fills the fields in the order the views appear in the row, and a cover ends the
 * row. create() hands out a CellCreator that is given the class rather than a built cell.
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
 * A homework unit with its operate, edit and collect buttons. Its views are built in code, in a row.
 */
public class WorkcellCell extends BaseCell {

    public View badgeView;
    public com.quanevan.tyty.common.customView.VerticalImageButton collectButton;
    public View collectTextView;
    public View itemView;
    public com.quanevan.tyty.common.customView.VerticalImageButton operateButton;
    public TextView operateTextView;
    public View primaryEditButton;
    public TextView remarkText;
    public View remarkTextAlt;
    public View secondaryEditButton;
    public TextView titleView;

    public WorkcellCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        // Views are added in call order, which is the order they appear in the row. Moving a line
        // here moves its view.
        LinearLayout row = newRow(inflater.getContext());
        badgeView = addImage(row);
        // The collect and operate controls come from addButton as VerticalImageButtons, so their
        // fields have that type rather than plain View.
        collectButton = addButton(row);
        collectTextView = addImage(row);
        itemView = addImage(row);
        operateButton = addButton(row);
        operateTextView = addText(row);
        primaryEditButton = addImage(row);
        remarkText = addText(row);
        remarkTextAlt = addImage(row);
        secondaryEditButton = addImage(row);
        titleView = addText(row);
        // The cover is only made when none is already set. All three cover fields then point at
        // that one view.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<WorkcellCell> create() {
        // Only the class is passed, so each cell the creator makes starts with every view field
        // null until its createCellView runs.
        return new CellCreatorImpl<>(WorkcellCell.class);
    }

    /**
     * Has no effect until createCellView has created titleView.
     */
    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Each button is built with the row's own context and appended to the row's end before it is
     * returned, so its place follows the order of the calls.
     */
    private static com.quanevan.tyty.common.customView.VerticalImageButton addButton(LinearLayout row) {
        com.quanevan.tyty.common.customView.VerticalImageButton button = new com.quanevan.tyty.common.customView.VerticalImageButton(row.getContext());
        row.addView(button);
        return button;
    }
}
