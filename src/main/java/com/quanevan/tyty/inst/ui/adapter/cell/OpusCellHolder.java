/*
 * Shows one work as a row of views made in code. create builds a new cell and returns its view.
 * bind writes an SOpus title into titleView and passes its snapshot URL to loadCover. The date,
 * delete, share, review and status views are created here but are not filled by bind, and bind
 * does not read its int or boolean argument.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.user.model.SOpus;

/**
 * A work (opus) in a grid: snapshot, title, date and marks. Its views are built in code, in a row.
 */
public class OpusCellHolder extends BaseCell {

    public TextView dateView;
    public View deleteButton;
    public View reviewedLabel;
    public View shareButton;
    public View snapshotView;
    public View statusMark;
    public TextView titleView;

    public OpusCellHolder() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        dateView = addText(row);
        deleteButton = addImage(row);
        reviewedLabel = addImage(row);
        shareButton = addImage(row);
        snapshotView = addImage(row);
        statusMark = addImage(row);
        titleView = addText(row);
        // The chained assignment points cover, coverImage and coverView at one view, keeping an
        // existing coverView or appending a new image to the row.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new OpusCellHolder().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bind(int a0, SOpus item, boolean a1) {
        // A null opus leaves title and cover as they were.
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
