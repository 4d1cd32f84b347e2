/*
 * Shows one share in a list as a row made in code: an image, a title and a cover. create returns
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
 * A share in a list. Its views are built in code, in a row.
 */
public class ShareListCell extends BaseCell {

    public View itemView;
    public TextView titleView;

    public ShareListCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        // This field is a plain image inside the row. It is not the root view, which
        // createCellView returns.
        itemView = addImage(row);
        titleView = addText(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new ShareListCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bind(int a0, SShare item, boolean a1) {
        // A null share leaves title and cover as they were.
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
