package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A student's record of an assignment. Its views are built in code, in a row.
 */
public class AssignmentRecordCell extends BaseCell {

    public View actionView;
    public TextView titleView;

    public AssignmentRecordCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        actionView = addImage(row);
        titleView = addText(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(Context context, ViewGroup parent) {
        return new AssignmentRecordCell().createView(LayoutInflater.from(context), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new AssignmentRecordCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    /**
     * Shows the task of the student's element; its action view carries the row as its tag.
     */
    public void bind(CheckCommentsCell.UserElement item) {
        if (item != null && item.element != null && item.element.task != null) {
            setTitle(item.element.task.title);
        } else {
            setTitle("");
        }
        if (actionView != null) {
            actionView.setTag(item);
        }
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
