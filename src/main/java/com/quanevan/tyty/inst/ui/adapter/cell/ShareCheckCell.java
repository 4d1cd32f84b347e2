/*
 * Builds a checkable share row in code: two check images, a name, a title and a cover image.
 * inflate returns the view of a new cell's createView, and setSnapshot passes a snapshot URL on to
 * loadCover.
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
 * A share that can be checked: snapshot, title and a check mark. Its views are built in code, in a row.
 */
public class ShareCheckCell extends BaseCell {

    public View checkIcon;
    public View checkView;
    public TextView nameView;
    public TextView titleView;

    public ShareCheckCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        checkIcon = addImage(row);
        checkView = addImage(row);
        nameView = addText(row);
        titleView = addText(row);
        // If coverView already holds a view it is kept and no image is added; otherwise a new one
        // is appended after titleView. cover and coverImage point at it too.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ShareCheckCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void setSnapshot(String a0) {
        loadCover(a0);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
