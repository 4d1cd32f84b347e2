/*
 * Builds a horizontal course row in code and fills it from an SCourseArgu. Holders come from the
 * shared factory. createView builds the views once, and bindData refills them for each position.
 * Owners show or hide the check box and the action button through the public fields, then call
 * updateLayout.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.tools.LectureTypeLabels;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat;

/**
 * A course row of the course-buying lists: a select box, the course's type and name, its first
 * price, and an action button. The owner shows or hides the select box and the action, then calls
 * updateLayout.
 */
public class CourseCellHolder implements AdapterItemView {

    /**
     * A single factory shared by every list that uses this row.
     */
    private static final CellCreator<CourseCellHolder> factory = new CellCreatorImpl<>(CourseCellHolder.class);

    public LinearLayout rootView;
    public CheckBox selectView;
    public TextView tagView;
    public TextView nameView;
    public TextView priceView;
    public Button actionView;

    public static CellCreator<CourseCellHolder> getFactory() {
        return factory;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = new LinearLayout(parent.getContext());
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        selectView = new CheckBox(parent.getContext());
        tagView = new TextView(parent.getContext());
        nameView = new TextView(parent.getContext());
        priceView = new TextView(parent.getContext());
        actionView = new Button(parent.getContext());
        rootView.addView(selectView);
        rootView.addView(tagView);
        // The name gets a width of 0 with weight 1, so it takes the space left by the other views
        // and pushes the price and the action to the right edge.
        rootView.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rootView.addView(priceView);
        rootView.addView(actionView);
        return rootView;
    }

    @Override
    public void bindData(int position, Object item, boolean selected) {
        // Items that are not SCourseArgu leave the texts from the previous binding in place, but
        // the check state is still updated.
        if (item instanceof SCourseArgu) {
            SCourseArgu course = (SCourseArgu) item;
            nameView.setText(course.title);
            // A null lecture type gives an empty tag.
            tagView.setText(course.lectureType == null ? "" : LectureTypeLabels.getLabel(course.lectureType));
            // Only the first price is shown. A missing or empty price list gives empty text.
            priceView.setText(course.coursePrices != null && !course.coursePrices.isEmpty()
                    ? CourseMoneyFormat.PriceFormatter.format(course.coursePrices.get(0).getTotalPrice()) : "");
        }
        selectView.setChecked(selected);
    }

    /**
     * Empty; visibility is handled by the owner through the public fields.
     */
    @Override
    public void setVisible(boolean visible) {
    }

    /** Lays the row out again after its parts were shown or hidden. */
    public void updateLayout() {
        rootView.requestLayout();
    }
}
