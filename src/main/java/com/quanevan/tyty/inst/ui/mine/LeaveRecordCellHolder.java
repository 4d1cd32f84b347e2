/*
 * Defines one row of the leave-record table as four text columns and one image-button column, with
 * widths taken from a shared array. The list page reads the same widths for its header and reads
 * back the text views and button through the holder stored as the row view's tag.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class LeaveRecordCellHolder implements AdapterItemView {

    /**
     * Width per column in the order title, group, time, operator, comment button; the list page
     * uses these same values for its header columns, so changing one moves both the header and the
     * cells.
     */
    private static final int[] columnWidths = new int[]{7, 5, 8, 5, 5};
    public TextView titleView;
    public TextView groupView;
    public TextView timeView;
    public TextView operatorView;
    public VerticalImageButton commentButton;

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder cellBuilder = new CellBuilder(parent.getContext());

        titleView = cellBuilder.addTextColumn(getColumnWidths()[0], 2);
        groupView = cellBuilder.addTextColumn(getColumnWidths()[1], 2);
        timeView = cellBuilder.addTextColumn(getColumnWidths()[2], 2);
        operatorView = cellBuilder.addTextColumn(getColumnWidths()[3], 2);
        commentButton = cellBuilder.addImageButtonColumn(getColumnWidths()[4], 22);
        // The holder is stored as the row's tag so that LeaveRecordListPage.bindCell can get the
        // text views back with view.getTag(); a row built without it would give a null holder
        // there.
        cellBuilder.getCellView().setTag(this);

        return cellBuilder.getCellView();
    }

    @Override
    public void bindData(int position, Object item, boolean isSelected) {

    }

    @Override
    public void setVisible(boolean checkable) {

    }
}
