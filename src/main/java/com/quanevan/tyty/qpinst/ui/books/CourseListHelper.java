/*
 * Replaces all children of a ViewGroup empty view with a single wrap-content button titled by the
 * source, whose taps call source.addCourse; an empty view that is not a ViewGroup is left
 * unchanged.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.ui.books.dialog.AddCourseSource;

/**
 * Fills the empty view of a category's course list with the source's add-course button; a tap
 * starts the source's add flow.
 */
public class CourseListHelper {

    private final BaseActivity activity;
    private final AddCourseSource source;

    public CourseListHelper(BaseActivity activity, AddCourseSource source) {
        this.activity = activity;
        this.source = source;
    }

    public void bindEmptyView(View emptyView) {
        if (!(emptyView instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) emptyView;
        // Clearing first means binding the same view twice still leaves one button.
        group.removeAllViews();
        Button addButton = new Button(activity);
        addButton.setText(source.getAddCourseTitle());
        addButton.setOnClickListener(v -> source.addCourse());
        group.addView(addButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
