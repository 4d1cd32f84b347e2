package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.TimetableSidebarView;

/**
 * Today's lectures of the whole institution as a list (TimetableSidebarView, which serves both
 * variants), for TeacherTimeableActivity.
 */
public class TeacherTimetableView extends TimetableSidebarView {

    public TeacherTimetableView(BaseActivity activity) {
        super(activity);
    }
}
