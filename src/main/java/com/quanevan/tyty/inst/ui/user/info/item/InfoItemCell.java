package com.quanevan.tyty.inst.ui.user.info.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.UserLevel;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.user.mine.ProfileInfoItem;

import solid.ren.skinlibrary.b.h;

/**
 * One row of the portrait profile list: the label, then either the value or, for the photo row,
 * the user's photo (with the level badge); a red dot while the row has something new and an arrow
 * when it can be tapped. The list styles rootView's background itself.
 */
public class InfoItemCell extends BaseCell {

    public View rootView;
    public TextView labelView;
    public TextView valueView;
    public DisguiseImageView photoView;
    public TextView dotView;
    public TextView arrowView;

    public static View create(Context context, ViewGroup parent) {
        LinearLayout row = newRow(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        InfoItemCell cell = new InfoItemCell();
        cell.rootView = row;
        cell.labelView = addText(row);
        cell.valueView = addText(row);
        cell.valueView.setTextColor(h.a(R.color.ls_color_gray));
        cell.photoView = new DisguiseImageView(context);
        row.addView(cell.photoView);
        cell.dotView = new TextView(context);
        cell.dotView.setText("\u25cf");
        cell.dotView.setTextColor(h.a(R.color.text_stress_color));
        row.addView(cell.dotView);
        cell.arrowView = new TextView(context);
        cell.arrowView.setText(">");
        row.addView(cell.arrowView);
        row.setTag(cell);
        return row;
    }

    public void bind(int position, ProfileInfoItem item) {
        labelView.setText(item.title != null ? item.title : item.label);
        if (item.isPhoto) {
            valueView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setSourceUrl(item.value, item.showName);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(item.value);
            photoView.setVisibility(View.GONE);
        }
        dotView.setVisibility(item.redDotCount > 0 ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(item.clickable || item.showArrow ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the user's level badge on the photo. */
    public void setUserLevel(UserLevel level) {
        photoView.setLevelIv(level != null ? level.level : null, false);
    }
}
