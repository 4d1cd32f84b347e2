/*
 * Turns one list entry into a vertical stack of rows and rebuilds them from scratch on every bind.
 * The cell is stored as the container's tag, so a recycling list can find it again from the view
 * that create returns. bind accepts a profile item, which gives its own row when it is a cell and
 * its children otherwise, or a bare ProfileInfoItem; any other data leaves the container empty.
 * createRow lays out each row horizontally, and taps reach whatever listener setClickListener
 * stored.
 */
package com.quanevan.tyty.inst.ui.user.info.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.user.mine.MyProfileSubview;
import com.quanevan.tyty.inst.ui.user.mine.ProfileInfoItem;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * One entry of the profile list: a single row or a block of rows. Each row shows its label and
 * its value (a photo for photo rows), a red dot while it has something new and an arrow when it
 * can be tapped. Taps on clickable rows go to the click listener.
 */
public class InfoItemCell extends BaseCell {

    /** Told of a tap on a clickable row. */
    public interface ClickListener {
        void onClick(ProfileInfoItem item);
    }

    /**
     * Holds the rows of the current entry. bind clears it first, so rows left from a recycled
     * entry never stay.
     */
    public LinearLayout container;
    /**
     * Read when a tap happens, not at bind time, so a listener set after bind still gets taps; a
     * null listener drops them.
     */
    private ClickListener clickListener;

    public static View create(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        InfoItemCell cell = new InfoItemCell();
        cell.container = container;
        // Stores the cell on the view so the list can fetch it from a recycled view.
        container.setTag(cell);
        return container;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        container.removeAllViews();
        List<ProfileInfoItem> rows = new ArrayList<>();
        if (data instanceof MyProfileSubview.ProfileItem) {
            MyProfileSubview.ProfileItem item = (MyProfileSubview.ProfileItem) data;
            // A cell-type item yields its own info row; otherwise each child becomes a row. For
            // example, a group with three children gives three rows in list order, and null
            // children give none.
            if (item.isCell()) {
                rows.add(item.info);
            } else if (item.children != null) {
                rows.addAll(item.children);
            }
        } else if (data instanceof ProfileInfoItem) {
            rows.add((ProfileInfoItem) data);
        }
        for (ProfileInfoItem row : rows) {
            container.addView(createRow(row));
        }
    }

    private View createRow(final ProfileInfoItem item) {
        LinearLayout row = newRow(container.getContext());
        TextView labelView = addText(row);
        labelView.setText(item.label);
        // Photo rows pass value and showName to the avatar loader instead of showing value as
        // text.
        if (item.isPhoto) {
            ImageView photo = addImage(row);
            AppContext.imageLoader.displayAvatar(item.value, photo, item.showName);
        } else {
            TextView valueView = addText(row);
            valueView.setText(item.value);
            valueView.setTextColor(h.a(R.color.ls_color_gray));
        }
        // Any count above zero draws a single dot; the number itself is not shown.
        if (item.redDotCount > 0) {
            TextView dotView = new TextView(row.getContext());
            dotView.setText("\u25cf");
            dotView.setTextColor(h.a(R.color.text_stress_color));
            row.addView(dotView);
        }
        // showArrow can show the arrow on a row that is not clickable, but only clickable rows get
        // a click handler.
        if (item.clickable || item.showArrow) {
            TextView arrowView = new TextView(row.getContext());
            arrowView.setText(">");
            row.addView(arrowView);
        }
        if (item.clickable) {
            row.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(item);
                }
            });
        }
        return row;
    }
}
