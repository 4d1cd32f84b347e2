package com.quanevan.tyty.common.ui;

import com.quanevan.tyty.common.tools.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lecture time rules, and the time stamp used in file names.
 */
public class LectureTimeUtils {

    /** Now as "yyyyMMddHHmmss", for names of files made now. */
    public static String timestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** A student may ask for leave while the lecture has not begun. */
    public static boolean isLeaveAllowed(String lectureTime) {
        return DateUtils.isValidDate(lectureTime) && DateUtils.millisUntil(lectureTime) > 0;
    }
}
