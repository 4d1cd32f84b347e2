/*
 * Builds one grid cell for a prize, a cropped cover image above a single-line title, and fills it
 * by loading the prize's snapshot URL through BaseCell's loadCover and setting the title.
 */
package com.quanevan.tyty.inst.ui.prize.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SPrize;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One prize a user got: its picture (previewView, which opens the details) and its title.
 */
public class PrizeCell extends BaseCell {

    public View previewView;
    public TextView titleText;

    public PrizeCell() {
        super(R.drawable.ls_book_default);
    }

    /**
     * Exposes BaseCell's createView to callers outside the cell.
     */
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(inflater.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        coverImage = new ImageView(inflater.getContext());
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(coverImage);
        // The preview and the cover are the same ImageView, so a click listener set on previewView
        // fires on taps on the picture.
        previewView = coverImage;
        titleText = new TextView(inflater.getContext());
        titleText.setSingleLine(true);
        cell.addView(titleText);
        return cell;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        // Items of any other type are ignored, which leaves the cell's previous picture and title.
        if (!(data instanceof SPrize)) {
            return;
        }
        SPrize prize = (SPrize) data;
        loadCover(prize.snapshotUrl);
        titleText.setText(prize.title);
    }
}
