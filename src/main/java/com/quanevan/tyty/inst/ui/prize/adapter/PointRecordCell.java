/*
 * Builds a horizontal row of four centered text columns in code and fills them from an
 * STeacherPoint on each bind, showing a dash wherever the student or the comment is missing.
 */
package com.quanevan.tyty.inst.ui.prize.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.STeacherPoint;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * One row of the points a teacher gave, in the list's columns: the student, the points, the date,
 * and the comment, which is also the remark cell a tap edits.
 */
public class PointRecordCell extends BaseCell {

    public TextView userText;
    public TextView dateText;
    public TextView pointsText;
    public TextView commentText;
    public View remarkCell;

    public static CellCreator<PointRecordCell> creator() {
        return new CellCreatorImpl<>(PointRecordCell.class);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The columns run student, points, date, comment, with weights 4, 3, 3 and 4 (14 in all),
        // so the student and comment columns each get 4/14 of the spare width.
        userText = addColumn(row, 4f);
        pointsText = addColumn(row, 3f);
        dateText = addColumn(row, 3f);
        commentText = addColumn(row, 4f);
        // There is no separate view: whatever is set on remarkCell, such as a click listener, acts
        // on the comment column.
        remarkCell = commentText;
        return row;
    }

    private static TextView addColumn(LinearLayout row, float weight) {
        TextView view = addText(row);
        view.setGravity(Gravity.CENTER);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = weight;
        return view;
    }

    @Override
    public void bindItem(int position, Object data, boolean selected) {
        // Other data leaves the row as it was, so a reused row keeps its old texts.
        if (!(data instanceof STeacherPoint)) {
            return;
        }
        STeacherPoint point = (STeacherPoint) data;
        userText.setText(point.user != null ? UserNameFormatter.format(point.user) : "-");
        dateText.setText(point.date);
        pointsText.setText(String.valueOf(point.points));
        // TextUtils.isEmpty covers both a null and an empty comment, and either one is shown as a
        // dash.
        commentText.setText(TextUtils.isEmpty(point.comment) ? "-" : point.comment);
    }
}
