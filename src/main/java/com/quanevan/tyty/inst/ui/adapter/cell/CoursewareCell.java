/*
 * Builds a courseware list row in code. createCellView adds two texts and five images to the row
 * that BaseCell's newRow supplies, keeping each in a public field so callers can bind data, and
 * create makes a new cell on every call and returns its view.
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
 * A courseware: snapshot, title, date, group tag and send / delete. Its views are built in code, in a row.
 */
public class CoursewareCell extends BaseCell {

    public TextView date;
    public View deleteIcon;
    public View groupTag;
    public View sendIcon;
    public View snapshot;
    public TextView title;

    public CoursewareCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        date = addText(row);
        deleteIcon = addImage(row);
        groupTag = addImage(row);
        sendIcon = addImage(row);
        snapshot = addImage(row);
        title = addText(row);
        // An image is added only while coverView is null, and cover, coverImage and coverView then
        // all hold that one view, so building the same cell twice reuses the cover instead of
        // adding a second one.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(Context context, ViewGroup parent) {
        return new CoursewareCell().createView(LayoutInflater.from(context), parent);
    }

    private void setTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
    }
}
