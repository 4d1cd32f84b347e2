/*
 * Builds one table row of five text cells with CellBuilder and keeps the cell views in public
 * fields for ArrangedCoursePage.bindCell to fill. The column weights are shared with that page's
 * header so header and cells line up.
 */
package com.quanevan.tyty.inst.nonfinance.lesson;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class LessonCostViewHolder implements AdapterItemView {

    /**
     * The order is name, group, title, count, period, and ArrangedCoursePage's header uses the
     * same indices.
     */
    private static final int[] columnWeights = {6,7,7,5, 5};

    /**
     * The array itself is returned, not a copy, so a caller that changes it changes the weights
     * for every header and row.
     */
    public static int[] getColumnWeights() {
        return columnWeights;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());

        nameView = builder.addTextCell(getColumnWeights()[0], AppContext.isQpVersion() ? 2 : 1);

        groupView = builder.addTextCell(columnWeights[1], 2);

        titleView = builder.addTextCell(columnWeights[2], 2);

        countView = builder.addTextCell(columnWeights[3]);

        periodView = builder.addTextCell(columnWeights[4]);

        // The holder is stored as the view's tag so bindCell can get it back with getTag().
        builder.getView().setTag(this);

        builder.complete();

        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {

    }

    @Override
    public void setVisible(boolean isSelected) {

    }

    public TextView nameView, titleView, groupView, periodView;
    public TextView countView;
}
