/*
 * Shows one student's progress in a serial homework as a row made in code: order number, photo,
 * name, done/total and a detail text inside its own group. factory gives the adapter a
 * CellCreatorImpl. bind fills the texts from a SerialWorkItem, then points photoView at userPhoto
 * before calling the base loadPhoto with the item's photo URL. A null item leaves every view
 * untouched.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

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
 * A student in a serial homework: order, photo, name and progress (done of total), with a detail
 * link. Its views are built in code, or taken from a layout by the page.
 */
public class SerialWorkCellHolder extends BaseCell {

    public View root;
    public TextView orderText;
    public View userPhoto;
    public TextView progressText;
    public TextView detailText;
    public View detailContainer;

    public SerialWorkCellHolder() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        root = row;
        orderText = addText(row);
        ImageView photo = addImage(row);
        userPhoto = photo;
        // userPhoto and the base photoView refer to the same image, so photo loading in the base
        // has a target.
        photoView = photo;
        nameText = addText(row);
        progressText = addText(row);
        LinearLayout detail = addGroup(row);
        // detailText is the only child of detailContainer, which is itself a child of the row.
        detailContainer = detail;
        detailText = new TextView(inflater.getContext());
        detail.addView(detailText);
        return row;
    }

    public static CellCreator<SerialWorkCellHolder> factory() {
        return new CellCreatorImpl<>(SerialWorkCellHolder.class);
    }

    public void bind(int position, SerialWorkItem item, boolean selected) {
        if (item == null) {
            return;
        }
        if (orderText != null) {
            orderText.setText(String.valueOf(item.order));
        }
        if (nameText != null) {
            nameText.setText(item.userName);
        }
        if (progressText != null) {
            // A student with 3 of 10 done shows "3/10".
            progressText.setText(item.doneCount + "/" + item.totalCount);
        }
        // The instanceof check also fails for a null userPhoto. photoView is reassigned on each
        // bind because userPhoto is a public field that a page may set to a view from its own
        // layout.
        if (userPhoto instanceof ImageView) {
            photoView = (ImageView) userPhoto;
            loadPhoto(item.photoUrl);
        }
    }
}
