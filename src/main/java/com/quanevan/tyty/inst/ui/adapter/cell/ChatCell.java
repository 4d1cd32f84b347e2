package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;

/**
 * A recent chat. Its views are built in code, in a row.
 */
public class ChatCell extends BaseCell {

    public TextView titleView;
    public View contentText;

    public ChatCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        titleView = addText(row);
        contentText = addImage(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<ChatCell> createHandler() {
        return new CellCreatorImpl<>(ChatCell.class);
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
