/*
 * Shows one share as a row made in code that holds a single action icon. create does not read its
 * boolean and returns the view from a new cell's createView. bind and bindSimple both pass a
 * non-null SShare's title to setTitle and its snapshot URL to loadCover, and neither reads its int
 * or boolean argument.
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
 * A share shown as a photo with an action mark. Its views are built in code, in a row.
 */
public class PhotoWithActionHolder extends PhotoWithActionCell {

    public View actionIcon;

    public PhotoWithActionHolder() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        actionIcon = addImage(row);
        return row;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent, boolean option) {
        // LayoutInflater.from gives an inflater bound to the same context as the one passed in.
        return new PhotoWithActionHolder().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bind(SShare item, int a0, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    public void bindSimple(SShare item, boolean a0) {
        if (item != null) {
            setTitle(item.title);
            loadCover(item.snapshotUrl);
        }
    }

    private void setTitle(String text) {
    }
}
