package com.quanevan.tyty.inst.ui.prize.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One disguise of the disguise grid: the avatar wearing it, its title, its price in points and
 * the count (for the shop) or its expiry date (for owned ones), and the action button. The list
 * fills it.
 */
public class DisguiseCell extends BaseCell {

    public DisguiseImageView avatarView;
    public TextView titleText;
    public TextView pointsView;
    public TextView countView;
    public TextView deadlineText;
    public TextView actionButton;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(inflater.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        avatarView = new DisguiseImageView(inflater.getContext());
        cell.addView(avatarView);
        titleText = addLine(cell);
        pointsView = addLine(cell);
        countView = addLine(cell);
        deadlineText = addLine(cell);
        actionButton = addLine(cell);
        return cell;
    }

    private static TextView addLine(LinearLayout cell) {
        TextView view = new TextView(cell.getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        cell.addView(view);
        return view;
    }
}
