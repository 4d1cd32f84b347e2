/*
 * Builds and fills one row of the attendance record list. inflateView lays out an index, a
 * two-line time range, a status, a period and an image button across proportional columns, and
 * stores the cell as the row view's tag. bindData later fills those views from an
 * SUserAttendanceRecord. The static width table is shared with the page that draws the matching
 * header, so header and rows stay aligned only while both read the same indices.
 */
package com.quanevan.tyty.inst.nonfinance.arrangedcourse;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SUserAttendanceRecord;
import com.quanevan.tyty.common.customView.VerticalImageButton;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.Utils.InputFilterUtils;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;
import com.quanevan.tyty.inst.ui.course.CourseStatusFormatter;

import java.math.BigDecimal;

public class AttendanceRecordCell implements AdapterItemView {

    // 课 时间 状态 课时 操作
    private static final int[] columnWidths = new int[]{3, 10, 6, 6, 4, 6};

    public static int[] getColumnWidths() {
        return columnWidths;
    }

    public static View inflateView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        AttendanceRecordCell myViewItem = new AttendanceRecordCell();

        myViewItem.indexTv = builder.addText(getColumnWidths()[0]);
        myViewItem.dateTv = builder.addMultilineText(getColumnWidths()[1], 2);
        myViewItem.statusTv = builder.addText(getColumnWidths()[2]);
        myViewItem.periodTv = builder.addText(getColumnWidths()[3]);

        myViewItem.actionButton = builder.addImageButton(getColumnWidths()[4], 5);

        // Storing the holder as the tag lets the list page get it back with getTag when it binds a
        // recycled row.
        builder.getView().setTag(myViewItem);
        return builder.getView();
    }

    // views:
    public TextView indexTv, dateTv, statusTv, periodTv;
    public VerticalImageButton actionButton;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    @Override
    public void bindData(int position, Object itemData, boolean selected) {
        // Items of any other type leave the views unchanged, so a recycled row keeps its previous
        // texts.
        if (itemData instanceof SUserAttendanceRecord) {
            SUserAttendanceRecord record = (SUserAttendanceRecord) itemData;
            // Position is zero-based, so the first record shows 1.
            indexTv.setText(String.valueOf(position + 1));
            dateTv.setText(DateUtils.formatTimeRange(record.lectureStartTime, record.lectureEndTime, true));
            statusTv.setText(CourseStatusFormatter.getDataOperText(record.dataOper));
            if (periodTv != null) {
                periodTv.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                periodTv.setFilters(InputFilterUtils.getDecimalFilters());
                // The period is truncated to two decimals rather than rounded: 1.239 shows as 1.23
                // and 2 shows as 2.00.
                periodTv.setText(String.valueOf(record.classPeriod.setScale(2, BigDecimal.ROUND_DOWN)));
            }
        }
    }

    @Override
    public void setVisible(boolean selected) {

    }
}
