/*
 * Shows one share as a row made in code: title, action icon, edit and share views. create returns
 * the view of a new cell. bind writes a non-null SShare's title and passes its snapshot URL to
 * loadCover, and it does not read its int or boolean argument.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.social.model.SShare;

/**
 * A share with its snapshot, title and share / edit actions. Its views are built in code, in a row.
 */
public class ShareActionCell extends PhotoWithActionCell {

    public View actionIcon;
    public View editView;
    public View shareView;

    public ShareActionCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        titleView = addText(row);
        actionIcon = addImage(row);
        editView = addImage(row);
        shareView = addImage(row);
        return row;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new ShareActionCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bind(SShare item, int a0, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    private void setTitle(String text) {
        // titleView is only set in createCellView, so bind has to run after the view is built.
        titleView.setText(text);
    }
}
