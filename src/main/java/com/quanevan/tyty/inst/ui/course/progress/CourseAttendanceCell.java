/*
 * Builds a six-column table row from weighted columns through CellBuilder: name, type, start, end,
 * status and an action button. The holder cell is stored as the view's tag, and the row's
 * background depends on orientation. bindData does nothing, so callers fill the public views
 * themselves.
 */
package com.quanevan.tyty.inst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.h;

public class CourseAttendanceCell extends BaseCell {

    /**
     * Returns a new array on each call, so a caller may change its copy without affecting other
     * rows. The weights sum to 29, so the name column gets 7/29 of the row width, roughly a
     * quarter.
     */
    public static int[] getColumnWeights() {
        return new int[]{7, 6, 5, 4, 5, 2};
    }

    public TextView nameView;
    public TextView typeView;
    public TextView startView;
    public TextView endView;
    public TextView statusView;
    public VerticalImageButton actionButton;

    public CourseAttendanceCell() {
        super(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_book_default,R.drawable.ls_book_default_portrait));
    }

    public static View newView(LayoutInflater inflater, ViewGroup viewGroup) {
        CellBuilder b = new CellBuilder(viewGroup.getContext());

        CourseAttendanceCell cell = new CourseAttendanceCell();
        cell.nameView = b.addText(CourseAttendanceCell.getColumnWeights()[0], 2);
        cell.typeView = b.addText(CourseAttendanceCell.getColumnWeights()[1], 2);
        cell.startView = b.addText(CourseAttendanceCell.getColumnWeights()[2]);
        cell.endView = b.addText(CourseAttendanceCell.getColumnWeights()[3]);
        cell.statusView = b.addText(CourseAttendanceCell.getColumnWeights()[4], 2);
        cell.actionButton = b.addButton(CourseAttendanceCell.getColumnWeights()[5], 3);
        // The button starts hidden, so a caller that wants the action must make it visible.
        cell.actionButton.setVisibility(View.GONE);

        b.getView().setTag(cell);

        // Portrait rows get R.drawable.bg_btn_press as their background, and landscape rows keep
        // CellBuilder's default.
        if(AppContext.isPortrait()){
            h.b(b.getView(), R.drawable.bg_btn_press);
        }else {
            b.setDefaultBackground();
        }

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
