/*
 * Builds a user row in code with a photo, a name and an action mark, and fills it from an SUser.
 * cellCreator, creator and getFactory all return a CellCreatorImpl for this class, and both create
 * methods make a new cell and return its view. Every bind variant, bindDetail, bindExtra,
 * bindState, bindUser and the two-argument setUser forward to the inherited setUser without
 * reading their int or boolean arguments.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.user.model.SUser;

/**
 * A user with photo, name (the info) and an action mark. Its views are built in code, in a row.
 */
public class UserCell extends PhotoWithActionCell {

    public View infoView;
    public View photo;

    public UserCell() {
    }

    public static com.quanevan.tyty.common.ui.adapter.item.CellCreator<UserCell> cellCreator() {
        return new com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl<>(UserCell.class);
    }

    public static com.quanevan.tyty.common.ui.adapter.item.CellCreator<UserCell> creator() {
        return cellCreator();
    }

    public static com.quanevan.tyty.common.ui.adapter.item.CellCreator<UserCell> getFactory() {
        return cellCreator();
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        // photo, photoView and photoImage share one image, so the inherited setUser and
        // loadPhotoUrl find it under either name.
        photo = photoView = photoImage = addImage(row);
        // infoView, nameText and titleView share one text view, and the inherited setUser writes
        // the shown name through nameText.
        infoView = nameText = titleView = addText(row);
        // With actionView set, setActionType draws the mark on this image and not on actionImage.
        actionView = addImage(row);
        return row;
    }

    public static View create(Context context, ViewGroup parent) {
        // Takes a Context instead of an inflater; otherwise it matches the other create.
        return new UserCell().createView(LayoutInflater.from(context), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new UserCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    public void bind(SUser item, int a0) {
        setUser(item);
    }

    public void bind(int a0, SUser item) {
        setUser(item);
    }

    public void bind(int a0, SUser item, boolean a1) {
        setUser(item);
    }

    public void bindDetail(SUser item, int a0) {
        setUser(item);
    }

    public void bindExtra(SUser item, int a0) {
        setUser(item);
    }

    public void bindState(SUser item, boolean a0) {
        setUser(item);
    }

    public void bindUser(SUser item, int a0) {
        setUser(item);
    }

    public void bindUser(int a0, SUser item, boolean a1) {
        setUser(item);
    }

    public void setUser(SUser item, int a0) {
        setUser(item);
    }

    private void setTitle(String text) {
    }
}
