package com.quanevan.tyty.inst.ui.course.timetable;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.qpinst.ui.course.timetable.TimetableSidebarView;

/**
 * The institution's timetable tab of the course screen: the lectures of one day
 * (TimetableSidebarView), reloaded for the day given to onDateChanged.
 */
public class TimetableSubview extends TimetableSidebarView {

    public TimetableSubview(BaseActivity activity) {
        super(activity);
    }

    public void onDateChanged(String date) {
        applyFilter(date);
    }
}
