package com.quanevan.tyty.qpinst.ui.books.dialog;

import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Defaults are a maximum selection of 0 and the standard add-course title.
 */
public interface AddCourseSource {

    void reloadData();

    String getSourceName();

    default int getMaxSelection() {
        return 0;
    }

    default String getAddCourseTitle() {
        return h.c(R.string.button_add_course);
    }
}
