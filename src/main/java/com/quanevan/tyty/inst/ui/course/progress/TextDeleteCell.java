/*
 * Builds a four-column row: a title, a time, a count, and a last column holding a text view with a
 * delete control. The last column is inflated from a portrait or a landscape layout. The holder is
 * stored as the row's tag, and bindData does nothing, so the owner fills textView and wires
 * deleteView.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class TextDeleteCell extends BaseCell {

    // columnWeights of [title,time,count,TextView+删除];
    private static final int[] columnWeights = { 7, 6, 5, 12 };

    /**
     * Returns the same static array on every call, so a caller that writes into it changes the
     * weights used for later rows.
     */
    public static int[] getColumnWeights() {
        return columnWeights;
    }

    public TextView titleView;
    public TextView timeView;
    public TextView countView;
    public TextView textView;
    public View deleteView;

    public TextDeleteCell() {
        super(R.drawable.ls_book_default);
    }

    public static View newView(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder b = new CellBuilder(viewGroup.getContext());

        TextDeleteCell cell = new TextDeleteCell();
        cell.titleView = b.addText(TextDeleteCell.getColumnWeights()[0], 2);
        cell.timeView = b.addText(TextDeleteCell.getColumnWeights()[1], 2);
        cell.countView = b.addText(TextDeleteCell.getColumnWeights()[2], 3);

        // The landscape inner layout gets half the list cell margin and the full margin, each
        // scaled by the app dimens. A margin of 20 passes scale(10) and scale(20). Integer
        // division drops the remainder, so a margin of 21 also gives scale(10).
        int defaultPadding = viewGroup.getContext().getResources().getDimensionPixelOffset(R.dimen.list_cell_item_margin);
        View container;
        if (AppContext.isPortrait()) {
            container = b.addPortraitLayout(TextDeleteCell.getColumnWeights()[3], R.layout.cell_textview_delete_port);
        } else {
            container = b.addLayout(TextDeleteCell.getColumnWeights()[3], R.layout.cell_textview_delete,
                    AppContext.AppModules.dimens.scale(defaultPadding / 2), AppContext.AppModules.dimens.scale(defaultPadding));
        }

        // Both inner layouts must define cell_textview_tv and cell_textview_delete, or these
        // fields stay null.
        cell.textView = (TextView) container.findViewById(R.id.cell_textview_tv);
        cell.deleteView = container.findViewById(R.id.cell_textview_delete);

        b.getView().setTag(cell);

        return b.getView();

    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup viewGroup) {
        return newView(inflater, viewGroup);
    }

    @Override
    public void bindData(int index, Object data, boolean isBusy) {

    }
}
