package com.quanevan.tyty.inst.ui.course.timetable;

/**
 * Column weights of a timetable list, in the order time, course, type, class, teacher, attendance.
 */
public class TimetableColumns {

    public static int[] columnWeights() {
        return new int[]{4, 5, 3, 4, 3, 3};
    }
}
