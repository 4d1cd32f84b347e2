/*
 * Builds a row for an attendance grid: a name view, nine mark views and two dividers, taken from a
 * layout that VersionSelector chooses. createCellView returns a new view whose tag is a fresh
 * AttendItemCell holding these widgets, so callers reach them through the tag. bindData does
 * nothing, and a reused row is blanked through reset.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

public class AttendItemCell extends BaseCell {

    public TextView nameView;
    /**
     * The array has nine slots, matching the attend_item_0 to attend_item_8 ids looked up in
     * createCellView.
     */
    public TextView[] attendViews = new TextView[9];

    public View headDivider;
    public View bottomDivider;

    public AttendItemCell() {
        super(R.drawable.ls_head);
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Both layouts must define every id looked up below, or findViewById returns null and that
        // field stays null.
        int resId = VersionSelector.chooseIntWhenL(R.layout.cell_attend_item, R.layout.cell_attend_item_port);
        View v = inflater.inflate(resId, null);
        AttendItemCell cell = new AttendItemCell();
        cell.headDivider = v.findViewById(R.id.head_divider);
        cell.bottomDivider = v.findViewById(R.id.bottom_divider);
        cell.nameView = (TextView) v.findViewById(R.id.attend_item_name);
        cell.attendViews[0] = (TextView) v.findViewById(R.id.attend_item_0);
        cell.attendViews[1] = (TextView) v.findViewById(R.id.attend_item_1);
        cell.attendViews[2] = (TextView) v.findViewById(R.id.attend_item_2);
        cell.attendViews[3] = (TextView) v.findViewById(R.id.attend_item_3);
        cell.attendViews[4] = (TextView) v.findViewById(R.id.attend_item_4);
        cell.attendViews[5] = (TextView) v.findViewById(R.id.attend_item_5);
        cell.attendViews[6] = (TextView) v.findViewById(R.id.attend_item_6);
        cell.attendViews[7] = (TextView) v.findViewById(R.id.attend_item_7);
        cell.attendViews[8] = (TextView) v.findViewById(R.id.attend_item_8);
        // The attendance screen reads the same views under the base cell's names.
        cell.nameText = cell.nameView;
        cell.statusTexts = cell.attendViews;
        // The tag is how list code gets the holder back from a recycled view.
        v.setTag(cell);
        return v;
    }

    @Override
    public void bindData(int index, Object data, boolean isBusy) {

    }

    /** A reused row drops the marks of the student it showed before. */
    @Override
    public void reset() {
        super.reset();
        clearTexts();
    }

    /**
     * Blanks all nine mark views and keeps the name. Every slot must already be filled by
     * createCellView.
     */
    public void clearTexts() {
        for (TextView view : attendViews) {
            view.setText("");
        }
    }
}
