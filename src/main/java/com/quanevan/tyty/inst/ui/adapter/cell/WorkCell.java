/*
 * Builds one work item's row in code and keeps each child view in a public field so later binding
 * code can reach it: a date and a title text, four marker views and a cover. The fields stay null
 * until createCellView has run. create() makes a new cell and asks it for its view through
 * createView.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A work of the user: cover, title, date, review and status marks. Its views are built in code, in a row.
 */
public class WorkCell extends BaseCell {

    public TextView date;
    public View deleteIcon;
    public View reviewLabel;
    public View sendIcon;
    public View statusView;
    public TextView title;

    public WorkCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        // Children are appended in call order, so this sequence sets their left-to-right order in
        // the row.
        LinearLayout row = newRow(inflater.getContext());
        date = addText(row);
        deleteIcon = addImage(row);
        reviewLabel = addImage(row);
        sendIcon = addImage(row);
        statusView = addImage(row);
        title = addText(row);
        // An existing coverView is reused rather than adding a second one. Either way, cover,
        // coverImage and coverView end up as the same view. A newly made cover sits last in the
        // row.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(Context context, ViewGroup parent) {
        // Each call builds a separate cell, so every returned view has its own set of fields.
        return new WorkCell().createView(LayoutInflater.from(context), parent);
    }

    /**
     * The null check covers the time before createCellView has built the title view.
     */
    private void setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
    }
}
