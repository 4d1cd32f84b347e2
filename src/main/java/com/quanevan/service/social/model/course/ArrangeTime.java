/*
 * Holds one scheduled time slot (weekday, start, end, duration, lecture date, length) and orders
 * slots by weekday, then start time.
 */
package com.quanevan.service.social.model.course;

import java.io.Serializable;

public class ArrangeTime implements Serializable, Comparable<ArrangeTime> {
    public int weekday;
    public String startTime;
    public String endTime;
    public String duration;
    public String lectureDate;
    public String length;

    /**
     * Leaves every field at its default: weekday 0 and all strings null.
     */
    public ArrangeTime() {
    }

    public ArrangeTime(int weekday, String startTime, String endTime, String duration) {
        this.weekday = weekday;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    /**
     * By weekday, then by start time ("HH:mm" sorts as text).
     */
    @Override
    public int compareTo(ArrangeTime o) {
        if (weekday != o.weekday) {
            return Integer.compare(weekday, o.weekday);
        }
        // A null start time counts as the empty string, so it sorts before any set time on the
        // same weekday; text order needs zero-padded times, since "9:30" sorts after "10:00".
        String a = startTime == null ? "" : startTime;
        String b = o.startTime == null ? "" : o.startTime;
        // Equal weekday and start give 0 whatever the end time, so a TreeSet or TreeMap keeps only
        // one of two such slots.
        return a.compareTo(b);
    }
}
