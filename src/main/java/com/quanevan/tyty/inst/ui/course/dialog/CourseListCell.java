/*
 * Row holder for course lists in dialogs: it inflates a row with a tag and a name TextView and
 * fills them from either an SCourseArgu or an SRefundCourse. createView inflates through
 * inflateCourseView, which tags the row with a fresh holder, then copies that holder's views into
 * this instance, so bindData on this instance writes into the new row. The tag text is the
 * series-courses title for series courses and the lecture-type label otherwise.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.SRefundCourse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.LectureTypeLabels;
import com.quanevan.tyty.common.tools.MainDataHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.R;

public class CourseListCell implements AdapterItemView {
    /**
     * One shared factory built from this class, handed to list controllers through getFactory.
     */
    private static CellCreator<CourseListCell> holderFactory = new CellCreatorImpl<>(CourseListCell.class);

    public TextView tagView;
    public TextView nameView;

    public static CellCreator<CourseListCell> getFactory() {
        return holderFactory;
    }

    /**
     * Returns null when inflation throws, after printing the stack trace; createView passes that
     * null on.
     */
    public static View inflateCourseView(LayoutInflater inflater, ViewGroup parent) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.item_course_dialog_list, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        CourseListCell holder = new CourseListCell();
        holder.tagView = (TextView) view.findViewById(R.id.tv_course_tag);
        holder.nameView = (TextView) view.findViewById(R.id.tv_course_name);
        // The name size comes from a dimension and is applied in pixels (COMPLEX_UNIT_PX), so it
        // is not scaled again as sp.
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(parent.getContext(), R.dimen.font_text_t4));
        ViewUtils.applyTypeface(parent.getContext(), holder.nameView);
        view.setTag(holder);

        return view;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflateCourseView(inflater, parent);
        // The list's CellCreatorImpl makes this cell the view's tag, so it takes the views found.
        if (view != null) {
            CourseListCell holder = (CourseListCell) view.getTag();
            tagView = holder.tagView;
            nameView = holder.nameView;
        }
        return view;
    }

    /**
     * Items of any other type leave both views as they were.
     */
    public void bindCourse(Object item) {
        if (item instanceof SCourseArgu) {
            SCourseArgu course = (SCourseArgu) item;

            nameView.setText(course.title);
            this.tagView.setText(buildTagText(course.openType, course.lectureType));

        } else if (item instanceof SRefundCourse) {
            SRefundCourse course = (SRefundCourse) item;

            nameView.setText(course.title);
            this.tagView.setText(buildTagText(course.openType, course.lectureType));
        }
    }

    private String buildTagText(eCourseOpenType openType, eLectureType lectureType) {
        // Checked first, so a series course shows the series title even when it has a lecture
        // type; calling equals on the constant means a null openType simply does not match.
        if (eCourseOpenType.seriesCourses.equals(openType)) {
            return MainDataHelper.getItemTitle(eMainItemActionType.seriesCourses);
        }
        // A null lecture type gives an empty tag.
        return lectureType == null ? "" : LectureTypeLabels.getLabel(lectureType);
    }

    @Override
    public void bindData(int position, Object object, boolean isSelectedMode) {
        bindCourse(object);
    }

    @Override
    public void setVisible(boolean selected) {

    }
}
