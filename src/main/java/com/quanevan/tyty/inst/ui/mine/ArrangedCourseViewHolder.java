/*
 * Builds a four-column row through CellBuilder: title, progress count, date range and an image
 * button. It keeps the created views in public fields and tags the root view with this holder.
 * bindData fills the three text columns from an SArrangedCourse; setVisible does nothing.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SArrangedCourse;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

public class ArrangedCourseViewHolder implements AdapterItemView {
    public TextView titleView;
    public TextView countView;
    public TextView dateView;
    public VerticalImageButton iconButton;

    /**
     * One width per column, passed to CellBuilder in column order: title, count, date, button.
     */
    private static final float[] widths = {
            8.0f,
            7.0f,
            9.0f,
            5.0f,
    };

    /**
     * Returns the shared static array itself, so a caller that writes into it changes the widths
     * for every row built afterwards.
     */
    public static float[] getWidths() {
        return widths;
    }

    /**
     * The column order here fixes which field each view refers to. The root view is tagged with
     * this holder so that code holding only the view can reach the fields.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        CellBuilder builder = new CellBuilder(container.getContext());
        titleView = builder.addTextColumn(getWidths()[0]);
        countView = builder.addTextColumn(getWidths()[1]);
        dateView = builder.addTextColumn(getWidths()[2]);
        iconButton = builder.addImageButtonColumn(getWidths()[3], 22);

        builder.getView().setTag(this);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
        // Data of any other type is ignored, and the views keep whatever text they showed before.
        if (data instanceof SArrangedCourse) {
            SArrangedCourse rowData = (SArrangedCourse) data;
            titleView.setText(rowData.title);
            // For example, doneNumber 3 and number 10 display "3/10". The dates are formatted with
            // DateUtils.dateFormat and joined by an em dash.
            countView.setText(String.format("%s/%s", rowData.doneNumber, rowData.number));
            dateView.setText(String.format("%s—%s", DateUtils.dateFormat.format(rowData.startDate), DateUtils.dateFormat.format(rowData.endDate)));
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }
}
