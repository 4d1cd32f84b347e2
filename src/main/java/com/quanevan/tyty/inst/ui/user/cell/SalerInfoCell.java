package com.quanevan.tyty.inst.ui.user.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.intention.SalerInfoSubview;

import solid.ren.skinlibrary.b.h;

/**
 * One row of an intended student's sales info: title, value and an arrow for rows that can be
 * edited. The whole row (clickArea) is the tap target; the list decides what a tap does.
 */
public class SalerInfoCell extends BaseCell {

    /** Told of a tap on the row with the row's item. */
    public interface CellClickListener {
        void onItemClick(SalerInfoSubview.SalerInfoItem item);
    }

    public View clickArea;
    public TextView titleView;
    public TextView valueView;
    public TextView arrowView;
    public CellClickListener listener;

    public static View createView(Context context, ViewGroup parent) {
        LinearLayout row = newRow(context);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SalerInfoCell cell = new SalerInfoCell();
        cell.clickArea = row;
        cell.titleView = addText(row);
        cell.valueView = addText(row);
        cell.arrowView = new TextView(context);
        cell.arrowView.setText(">");
        row.addView(cell.arrowView);
        row.setTag(cell);
        return row;
    }

    public void setOnCellClickListener(CellClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(int position, Object data, boolean selected) {
        if (!(data instanceof SalerInfoSubview.SalerInfoItem)) {
            return;
        }
        SalerInfoSubview.SalerInfoItem item = (SalerInfoSubview.SalerInfoItem) data;
        titleView.setText(item.getTitle());
        valueView.setText(item.getValue());
        valueView.setTextColor(h.a(R.color.ls_color_black));
        arrowView.setVisibility(item.isClickable() ? View.VISIBLE : View.GONE);
        clickArea.setEnabled(item.isClickable());
    }
}
