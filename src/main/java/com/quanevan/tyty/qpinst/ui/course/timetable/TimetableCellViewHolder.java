/*
 * Builds one timetable list cell. It inflates the cell layout, finds each text, image and
 * container view once, and stores the holder as the view's tag, so binding code reads the fields
 * without searching again. The static createView and the AdapterItemView createView both lead to
 * the same inflation. bindData and setVisible do nothing, so callers such as
 * InstTimetableListPresenter.bindCell fill the fields themselves.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * 今日课程列表项Holder
 *
 */
public class TimetableCellViewHolder implements AdapterItemView {

    /**
     * Public fields that inflateCell fills from the layout; bind code writes to them directly.
     */
    public TextView timeText;
    public TextView courseTitle;
    public TextView typeText;
    public TextView assistantText;
    public TextView teacherText;
    public TextView classText;
    public TextView classNameText;
    public View assistantContainer;
    public ImageView coverImage;
    public TextView subTitle;

    public static View createView(Context context, ViewGroup parent) {
        return inflateCell(context, parent);
    }

    private static View inflateCell(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout parameters and the list adds
        // the view itself.
        View itemView = inflater.inflate(R.layout.course_list_item_timetable_cell, parent, false);
        TimetableCellViewHolder holder = new TimetableCellViewHolder();
        holder.courseTitle = itemView.findViewById(R.id.tv_course);
        holder.subTitle = itemView.findViewById(R.id.tv_sub_title);
        holder.timeText = itemView.findViewById(R.id.tv_time);
        holder.teacherText = itemView.findViewById(R.id.tv_teacher);
        holder.assistantText = itemView.findViewById(R.id.tv_ass_teacher);
        holder.assistantContainer = itemView.findViewById(R.id.timetable_ass_teacher_container);
        holder.classText = itemView.findViewById(R.id.tv_class);
        holder.classNameText = itemView.findViewById(R.id.class_name_tv);
        holder.typeText = itemView.findViewById(R.id.tv_type);
        holder.typeText.setVisibility(View.VISIBLE);
        holder.coverImage = itemView.findViewById(R.id.timetable_cover);
        // The class-name label gets a fixed string once at inflation;
        // InstTimetableListPresenter.bindCell never writes it.
        holder.classNameText.setText(h.c(R.string.description_buy_course_join_clz_sub));
        // The holder travels as the view's tag, and bindCell tests for it with instanceof before
        // filling any field.
        itemView.setTag(holder);
        return itemView;
    }

    @Override
    public void bindData(int position, Object o, boolean selected) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    /**
     * Takes the context from the parent view group and delegates to the static createView.
     */
    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createView(viewGroup.getContext(), viewGroup);
    }
}
