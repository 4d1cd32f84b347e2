package com.quanevan.tyty.qpinst.ui.course.timetable;

/**
 * The portrait lecture timetable's filter labels (upcoming week, next month, today), in the
 * order of the filter menu items; they are ListToggleController's day filter labels.
 */
public final class LectureTimetableView {

    public static final String[] sheetMenuLabels = ListToggleController.sheetMenuLabels;

    private LectureTimetableView() {
    }
}
