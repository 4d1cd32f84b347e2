package com.quanevan.tyty.qpinst.ui.books.dialog;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Defaults are a maximum selection of 0 and the standard add-course title.
 */
public interface AddCourseSource {

    void reloadData();

    String getSourceName();

    /**
     * Starts adding content to this source; the book pages do it in reloadData.
     */
    default void addCourse() {
        reloadData();
    }

    default int getMaxSelection() {
        return 0;
    }

    default String getAddCourseTitle() {
        return h.c(R.string.button_add_course);
    }
}
