package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SShareAssignment;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;

/**
 * A row of the assigned-homework list, in the columns (and weights) of columnIds(): select, name,
 * target, time, status and the operation menu.
 */
public class AssignmentCell extends BaseCell {

    private static final float[] COLUMN_WEIGHTS = {1f, 5f, 3f, 3f, 2f, 2f};

    public View selectView;
    public TextView titleView;
    public TextView targetView;
    public TextView timeView;
    public TextView statusView;
    public VerticalImageButton menuButton;

    public AssignmentCell() {
    }

    /**
     * The weights of the six columns; the title row above the list uses the same ones.
     */
    public static float[] columnIds() {
        return COLUMN_WEIGHTS.clone();
    }

    public static CellCreator<AssignmentCell> cellFactory() {
        return new CellCreatorImpl<>(AssignmentCell.class);
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(inflater.getContext());
        selectView = builder.addImageColumn(COLUMN_WEIGHTS[0], 0);
        titleView = builder.addText(COLUMN_WEIGHTS[1], 2);
        targetView = builder.addText(COLUMN_WEIGHTS[2]);
        timeView = builder.addText(COLUMN_WEIGHTS[3]);
        statusView = builder.addText(COLUMN_WEIGHTS[4]);
        menuButton = builder.addImageButton(COLUMN_WEIGHTS[5], 0);
        return builder.getView();
    }

    /**
     * The homework's name, its class, its dates and its status (SShareAssignment).
     */
    @Override
    public void bindItem(int position, Object data, boolean selected) {
        SShareAssignment assignment = (SShareAssignment) data;
        titleView.setText(assignment.title);
        targetView.setText(assignment.name);
        timeView.setText(String.format("%s - %s", assignment.startDate, assignment.endDate));
        statusView.setText(assignment.getWorkcellStatus());
    }
}
