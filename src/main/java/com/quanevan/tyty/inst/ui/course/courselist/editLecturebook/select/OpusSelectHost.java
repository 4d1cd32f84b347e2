package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.select;

/**
 * The list of opuses a selection runs in; redrawn when the selection changes in multi-select.
 */
public interface OpusSelectHost {
    void refresh();
}
