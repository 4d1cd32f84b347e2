package com.quanevan.tyty.common.tools;

/** The current time as text. */
public class TimeUtils {

    public static String formatNow(String pattern) {
        return DateUtils.format(DateUtils.now(), pattern);
    }
}
