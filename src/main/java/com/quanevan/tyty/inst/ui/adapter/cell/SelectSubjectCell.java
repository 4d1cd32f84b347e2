package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A subject to pick. Its views are built in code, in a row.
 */
public class SelectSubjectCell extends BaseCell {

    public View contentLayout;
    public View itemLayout;
    public View qpIcon;
    public View selectedIcon;
    public View watermelonIcon;

    public SelectSubjectCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        contentLayout = addImage(row);
        itemLayout = addImage(row);
        qpIcon = addImage(row);
        selectedIcon = addImage(row);
        watermelonIcon = addImage(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public void loadPhoto(int a0, String a1, boolean a2) {
        defaultImage = a0;
        loadPhoto(a1);
    }

    private void setTitle(String text) {
    }
}
