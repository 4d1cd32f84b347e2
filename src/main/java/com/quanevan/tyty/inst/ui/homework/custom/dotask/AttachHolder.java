/*
 * Builds one picker cell in code: a padded FrameLayout whose image fills it with a centre crop,
 * and a small translucent dark square centred on top as the video mark. The holder rides on the
 * cell's tag, so getTag gives back its views.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One attachment cell of the attachment picker: its picture (or a video's thumbnail) with a mark
 * for videos; the cell's background marks a pick.
 */
public class AttachHolder {

    public View container;
    public ImageView thumb;
    public View videoMark;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        AttachHolder holder = new AttachHolder();
        FrameLayout cell = new FrameLayout(inflater.getContext());
        // The 6 px padding on every side keeps a border where the container's background shows
        // around the picture.
        cell.setPadding(6, 6, 6, 6);
        holder.container = cell;
        holder.thumb = new ImageView(inflater.getContext());
        holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(holder.thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.videoMark = new View(inflater.getContext());
        holder.videoMark.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // The layout sizes are in pixels, so the mark is 24 by 24 px whatever the screen density.
        cell.addView(holder.videoMark, new FrameLayout.LayoutParams(24, 24, Gravity.CENTER));
        cell.setTag(holder);
        return cell;
    }
}
