/*
 * Lays out a horizontal row of four centered text columns in code. It sets the details label and
 * its colour once, when the view is made. On each bind it fills the rank, name and points from an
 * SSummaries.
 */
package com.quanevan.tyty.inst.ui.prize.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.SSummaries;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

/**
 * One row of the points history of the teachers, in the list's columns: rank, teacher, points
 * given and the details button.
 */
public class IntegrationHistoryCell extends BaseCell {

    public TextView rankText;
    public TextView nameText;
    public TextView pointsText;
    public TextView detailButton;

    public static CellCreator<IntegrationHistoryCell> create() {
        return new CellCreatorImpl<>(IntegrationHistoryCell.class);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The weights 2.5, 5.5, 4 and 4 add up to 16, so the row's spare width is split in that
        // ratio and the rank column gets 2.5/16 of it.
        rankText = addColumn(row, 2.5f);
        nameText = addColumn(row, 5.5f);
        pointsText = addColumn(row, 4f);
        detailButton = addColumn(row, 4f);
        detailButton.setText(h.c(R.string.description_x_qing));
        detailButton.setTextColor(h.a(R.color.ls_color_theme));
        return row;
    }

    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        if (!(data instanceof SSummaries)) {
            // Any other data leaves the texts untouched, so a reused row keeps what it showed
            // before.
            return;
        }
        SSummaries summaries = (SSummaries) data;
        // Ranks turn the 0-based list position into a 1-based number: position 0 shows 1, and
        // position 9 shows 10.
        rankText.setText(String.valueOf(position + 1));
        nameText.setText(summaries.user != null ? UserNameFormatter.format(summaries.user) : "-");
        pointsText.setText(String.valueOf(summaries.points));
    }
}
