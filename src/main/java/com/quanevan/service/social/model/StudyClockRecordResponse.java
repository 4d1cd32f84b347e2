/*
 * A backend reply summarising study check-ins: days learned, the dates, lesson and agc totals, and
 * today's study time.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class StudyClockRecordResponse extends ServiceResponse implements Serializable {
    public int learnDays;
    public TodayStudy today;
    public String[] dates;
    public int totalLessons;
    public int totalAgcNum;

    /**
     * Today's study, learnTimeDur in seconds.
     */
    public static class TodayStudy implements java.io.Serializable {
        public int learnTimeDur;
    }
}
