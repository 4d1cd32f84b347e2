package com.quanevan.tyty.inst.ui.course.dialog;

import com.quanevan.tyty.inst.R;

import java.util.Locale;

import solid.ren.skinlibrary.b.h;

/**
 * One option of the weekly lesson-time picker: a weekday (1 Monday .. 7 Sunday, -7 every day), a
 * start time (minutes from midnight) or a duration (minutes), with the label the picker shows.
 * The static helpers turn minutes into the times a weekly arrangement is sent with.
 */
public class PickScheduleCourseTime {

    private static final int MINUTES_PER_DAY = 24 * 60;

    private final int value;
    private final String label;

    private PickScheduleCourseTime(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public static PickScheduleCourseTime ofWeekday(int weekday, String label) {
        return new PickScheduleCourseTime(weekday, label);
    }

    /** A start time, minutes from midnight, shown as HH:mm. */
    public static PickScheduleCourseTime ofTime(int minuteOfDay) {
        return new PickScheduleCourseTime(minuteOfDay, toDisplayTime(minuteOfDay));
    }

    /** A lesson length in minutes. */
    public static PickScheduleCourseTime ofDuration(int minutes) {
        return new PickScheduleCourseTime(minutes, minutes + h.c(R.string.description_minute));
    }

    /** Minutes from midnight as HH:mm; a time past midnight wraps into the next day. */
    public static String toDisplayTime(int minutes) {
        int m = ((minutes % MINUTES_PER_DAY) + MINUTES_PER_DAY) % MINUTES_PER_DAY;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    /** Minutes from midnight as the HH:mm:ss time of an arrangement. */
    public static String toArrangeTime(int minutes) {
        return toDisplayTime(minutes) + ":00";
    }

    /** The minute count a duration is computed from (not wrapped at midnight). */
    public static int toArrangeMinutes(int minutes) {
        return minutes;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
