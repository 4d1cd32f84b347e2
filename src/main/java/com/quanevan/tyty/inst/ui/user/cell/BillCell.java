package com.quanevan.tyty.inst.ui.user.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One bill row of the bill list: start date, end date, amount, status and pay date, in the order
 * of the list's column titles, each as wide as its entry in columnWidths.
 */
public class BillCell extends BaseCell {

    private static final float[] COLUMN_WIDTHS = {1f, 1f, 1f, 1f, 1f};

    public TextView startDateView;
    public TextView endDateView;
    public TextView amountView;
    public TextView statusView;
    public TextView payDateView;

    /** Weights of the five columns; the list's header uses the same ones. */
    public static float[] columnWidths() {
        return COLUMN_WIDTHS;
    }

    public static View inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BillCell cell = new BillCell();
        cell.startDateView = addColumn(row, 0);
        cell.endDateView = addColumn(row, 1);
        cell.amountView = addColumn(row, 2);
        cell.statusView = addColumn(row, 3);
        cell.payDateView = addColumn(row, 4);
        row.setTag(cell);
        return row;
    }

    private static TextView addColumn(LinearLayout row, int index) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = COLUMN_WIDTHS[index];
        return view;
    }
}
