/*
 * Builds and fills one row of a points history, shaped by whether the list shows gained (plus) or
 * spent points. The pointType given to the constructor fixes the column weights, the remark
 * column's visibility and the points colour in getView, and the sign prefix in bindItem. A row
 * keeps that type for its whole life, so one cell cannot serve both kinds of list.
 */
package com.quanevan.tyty.inst.ui.prize.cell;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.course.PointRecordResponse;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

import solid.ren.skinlibrary.b.h;

/**
 * One points record: the change (with "+" for points gained and "-" for points spent), where it
 * came from, when, and for gained points the remark.
 */
public class PointRecordCell extends BaseCell {

    private final ePointType pointType;
    public TextView pointsText;
    public TextView titleText;
    public TextView dateText;
    public TextView remarkText;

    public PointRecordCell(ePointType pointType) {
        this.pointType = pointType;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gained rows use the four weights 180:180:220:450. Other rows hide the remark column,
        // which then takes no space, leaving points, title and date at 5:17:7.
        boolean plus = pointType == ePointType.plus;
        // The same weights as the lists' column titles.
        pointsText = addColumn(row, plus ? 180f : 5f);
        titleText = addColumn(row, plus ? 180f : 17f);
        dateText = addColumn(row, plus ? 220f : 7f);
        remarkText = addColumn(row, 450f);
        remarkText.setVisibility(plus ? View.VISIBLE : View.GONE);
        pointsText.setTextColor(h.a(plus ? R.color.ls_color_theme : R.color.text_stress_color));
        return row;
    }

    /**
     * Exposes BaseCell's createView to callers outside the cell.
     */
    public View inflate(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        // Items of any other type are ignored, which leaves the row's previous texts.
        if (!(data instanceof PointRecordResponse.PointRecordList)) {
            return;
        }
        PointRecordResponse.PointRecordList record = (PointRecordResponse.PointRecordList) data;
        // The sign comes from the list's type, not from the record. In a minus list, a record
        // whose getPoints() is 30 shows "-30".
        pointsText.setText((pointType == ePointType.plus ? "+" : "-") + record.getPoints());
        titleText.setText(record.getTitle());
        dateText.setText(record.getDate());
        remarkText.setText(record.getRemark());
    }
}
