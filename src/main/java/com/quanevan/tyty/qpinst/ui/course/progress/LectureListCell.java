/*
 * Holds the view references for one lecture card in the course-arrangement list. newView inflates
 * the card layout, looks each child view up into a new cell, and stores the cell as the root
 * view's tag so the views can be retrieved from a recycled row. createCellView delegates to
 * newView, and bindData is empty, so filling the views is done by code that reads the tag.
 */
package com.quanevan.tyty.qpinst.ui.course.progress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseCell;

/**
 * 课程安排
 */

public class LectureListCell extends BaseCell {
    public View courseOperate;
    public View btnBook;
    public View cardView;
    public TextView tvTime;
    public TextView tvAttendance;
    public TextView tvLectureTitle;
    public TextView tvLectureType;
    public TextView tvCourseClass;
    public TextView tvTeacher;
    public TextView tvStatus;
    public TextView tvAssTeacher;
    public View courseOperateArrows;

    public LectureListCell() {
        // Passes a default background drawable to BaseCell.
        super(R.drawable.ls_course_default_bg_portrait);
    }

    public static View newView(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the caller adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_list_item_lecture_cell_port, parent, false);
        LectureListCell cell = new LectureListCell();
        cell.coverView = view.findViewById(R.id.cover_view);
        cell.tvTime = view.findViewById(R.id.tv_time);
        cell.tvStatus = view.findViewById(R.id.tv_status);
        cell.tvAttendance = view.findViewById(R.id.tv_attendance);
        cell.courseOperate = view.findViewById(R.id.course_operate);
        cell.courseOperateArrows = view.findViewById(R.id.course_operate_arrows);

        cell.btnBook = view.findViewById(R.id.btn_book);
        // The book button is made visible on every newly created row, whatever its data.
        cell.btnBook.setVisibility(View.VISIBLE);
        cell.cardView = view.findViewById(R.id.card_view);
        cell.tvLectureTitle = view.findViewById(R.id.tv_lecture_title);
        cell.tvLectureType = view.findViewById(R.id.tv_lecture_type);
        cell.tvCourseClass = view.findViewById(R.id.tv_course_class);
        cell.tvTeacher = view.findViewById(R.id.tv_teacher);
        cell.tvAssTeacher = view.findViewById(R.id.tv_ass_teacher);

        // The tag is how later binding gets this cell back from the view.
        view.setTag(cell);
        return view;
    }

    @Override
    public void bindData(int position, Object data, boolean b) {

    }

    @Override
    public View createCellView(LayoutInflater layoutInflater, ViewGroup parent) {
        return newView(layoutInflater, parent);
    }
}
