/*
 * Extends the common service response with one Stat for each reporting period: today, this and
 * last week, this and last month, and a total.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class AchvStatsResponse extends ServiceResponse implements Serializable {
    public Stat today;
    public Stat thisWeek;
    public Stat lastWeek;
    public Stat thisMonth;
    public Stat lastMonth;
    public Stat total;

    /**
     * Done and total tasks in one period.
     */
    public static class Stat implements java.io.Serializable {
        /**
         * Plain ints default to zero, so a Stat whose fields are never set reads as zero tasks and
         * zero of each award, not null.
         */
        public int taskTotal;
        public int taskDone;
        public int star;
        public int flower;
        public int thumb;
    }
}
