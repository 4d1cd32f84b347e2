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
import com.quanevan.tyty.inst.ui.group.homework.SerialWorkItem;

/**
 * A student in a serial homework: order, photo, name and progress. Its views are built in code, in a row.
 */
public class SerialWorkCellHolder extends BaseCell {

    public View detailContainer;
    public View detailText;
    public TextView orderText;
    public View progressText;
    public View root;
    public View userPhoto;

    public SerialWorkCellHolder() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        detailContainer = addImage(row);
        detailText = addImage(row);
        orderText = addText(row);
        progressText = addImage(row);
        root = addImage(row);
        userPhoto = addImage(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<SerialWorkCellHolder> factory() {
        return new CellCreatorImpl<>(SerialWorkCellHolder.class);
    }

    public void bind(int a0, SerialWorkItem item, boolean a1) {
    }

    private void setTitle(String text) {
    }
}
