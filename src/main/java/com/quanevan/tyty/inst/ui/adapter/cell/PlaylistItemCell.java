/*
 * Shows one playlist song as a row made in code: delete, index and play marks, a title and a cover
 * image. creator gives the adapter a CellCreatorImpl for this class, and bindItem writes the
 * lesson title of a PlaylistItem into titleView.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;

/**
 * A song in the playlist: index, play mark and delete. Its views are built in code, in a row.
 */
public class PlaylistItemCell extends BaseCell {

    public View deleteIcon;
    public View indexLabel;
    public View playIcon;
    public TextView titleView;

    public PlaylistItemCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        deleteIcon = addImage(row);
        indexLabel = addImage(row);
        playIcon = addImage(row);
        titleView = addText(row);
        // Keeps an existing coverView or appends a new image. cover, coverImage and coverView then
        // all refer to it.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<PlaylistItemCell> creator() {
        return new CellCreatorImpl<>(PlaylistItemCell.class);
    }

    /** The song's title (the lesson's). */
    @Override
    public void bindItem(int position, Object data, boolean selected) {
        // Data of any other type passes null, and TextView shows null as empty text, so the old
        // title is cleared rather than kept.
        setTitle(data instanceof PlaylistItem ? ((PlaylistItem) data).lessonTitle : null);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
