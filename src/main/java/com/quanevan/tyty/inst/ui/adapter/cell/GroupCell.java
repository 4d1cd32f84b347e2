/*
 * Builds and binds a class-group row in code. createCellView fills BaseCell's row with the group's
 * images and texts, kept in public fields, and the create overloads accept a Context or an
 * inflater. bind and bindData then show an SGroupInfo's title and load its photo URL with
 * photoUrlSuffix appended, so setPhotoUrlSuffix must be called before binding to take effect.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.social.model.SGroupInfo;

/**
 * A class (group) in a list: avatar, name, course and marks. Its views are built in code, in a row.
 */
public class GroupCell extends BaseCell {

    public View addCourseButton;
    public View avatarImage;
    public View classNumberView;
    public TextView courseText;
    public View extraView;
    public View inGroupIcon;
    public View redDot;
    public View selectIcon;
    public View sendButton;
    public View studentCountText;
    public TextView titleView;
    /**
     * Starts empty, so the URL stays unchanged until a suffix is set.
     */
    private String photoUrlSuffix = "";

    public GroupCell() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        addCourseButton = addImage(row);
        avatarImage = addImage(row);
        classNumberView = addImage(row);
        courseText = addText(row);
        extraView = addImage(row);
        inGroupIcon = addImage(row);
        redDot = addImage(row);
        selectIcon = addImage(row);
        sendButton = addImage(row);
        studentCountText = addImage(row);
        titleView = addText(row);
        // Creates the cover image only if coverView is null; cover, coverImage and coverView then
        // share it.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static View create(Context context, ViewGroup parent) {
        return new GroupCell().createView(LayoutInflater.from(context), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        return new GroupCell().createView(LayoutInflater.from(inflater.getContext()), parent);
    }

    /**
     * A null item leaves the row as it was. The suffix is appended only to a non-null URL: "a.jpg"
     * with suffix "?s" loads "a.jpg?s", while a null photoUrl passes null rather than "null?s".
     * The int and boolean arguments are not read.
     */
    public void bind(int a0, SGroupInfo item, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadPhoto(item.photoUrl == null ? null : item.photoUrl + photoUrlSuffix);
        }
    }

    /**
     * Does the same as bind, for callers that use this name.
     */
    public void bindData(int a0, SGroupInfo item, boolean a1) {
        if (item != null) {
            setTitle(item.title);
            loadPhoto(item.photoUrl == null ? null : item.photoUrl + photoUrlSuffix);
        }
    }

    public void setPhotoUrlSuffix(String a0) {
        // Null becomes "", so a later bind never appends the text "null" to the URL.
        photoUrlSuffix = a0 == null ? "" : a0;
    }

    /**
     * titleView is null until createCellView has run, so binding before that sets no text.
     */
    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
