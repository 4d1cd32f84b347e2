/*
 * Builds a creation list row in code. createCellView adds the add, reviewed, share, snapshot and
 * status images and the date and title texts to BaseCell's row, keeping each in a public field for
 * binding, and create returns the view of a new cell on every call.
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
 * A creation: snapshot, title, date and marks. Its views are built in code, in a row.
 */
public class CreationCell extends BaseCell {

    public View addButton;
    public TextView dateText;
    public View reviewedLabel;
    public View shareButton;
    public View snapshotImage;
    public View statusView;
    public TextView titleText;

    public CreationCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        addButton = addImage(row);
        dateText = addText(row);
        reviewedLabel = addImage(row);
        shareButton = addImage(row);
        snapshotImage = addImage(row);
        statusView = addImage(row);
        titleText = addText(row);
        // Adds a cover image only when coverView is still null, then points cover, coverImage and
        // coverView at the same view, so a rebuilt cell keeps its one cover.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        // A new inflater is taken from the given inflater's context rather than that inflater
        // being passed on.
        return new CreationCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    private void setTitle(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }
}
