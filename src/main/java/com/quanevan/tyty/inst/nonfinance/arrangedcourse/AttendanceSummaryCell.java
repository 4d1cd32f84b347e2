/*
 * Lays out one row of four two-line text columns plus a single-line remark column. The cell stores
 * itself as the row view's tag, so callers can reach its public TextViews. bindData and setVisible
 * do nothing, so the texts are set directly by whoever holds the cell.
 */
package com.quanevan.tyty.inst.nonfinance.arrangedcourse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.h;

public class AttendanceSummaryCell implements AdapterItemView {

    private static final int[] columnWidths = new int[]{8, 8, 5, 4, 5};
    private static final int[] compactColumnWidths = new int[]{8, 8, 5, 4, 4};

    public static int[] getColumnWidths() {
        // Tablets get the compact set, which only narrows the remark column from 5 to 4 units.
        return AppContext.isTablet() ? compactColumnWidths : columnWidths;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());

        this.attendanceView = builder.addMultilineText(getColumnWidths()[0], 2);
        this.leaveView = builder.addMultilineText(getColumnWidths()[1], 2);
        this.absenteeismView = builder.addMultilineText(getColumnWidths()[2], 2);
        this.consumingView = builder.addMultilineText(getColumnWidths()[3], 2);
        this.remarkView = builder.addText(getColumnWidths()[4]);

        // The tag is this instance and createView writes into its fields, so each created view
        // needs its own cell object.
        builder.getView().setTag(this);
        h.a(builder.getView(), R.drawable.bg_btn_press);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object itemData, boolean selected) {

    }

    @Override
    public void setVisible(boolean selected) {

    }

    public TextView attendanceView, leaveView, absenteeismView, consumingView, remarkView;
}
