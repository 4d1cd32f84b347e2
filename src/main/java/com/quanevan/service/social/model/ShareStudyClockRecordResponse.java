/*
 * A backend reply for a shared study check-in: the record, its URL and id, the study dates and
 * totals, and today's study as a StudyClockRecordResponse.TodayStudy.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;

public class ShareStudyClockRecordResponse extends ServiceResponse implements Serializable {
    public SShareStudyClockRecord dataInfo;
    public String url;
    public String id;
    public String[] dates;
    public int learnDays;
    public int totalLessons;
    public int totalAgcNum;
    public StudyClockRecordResponse.TodayStudy today;
}
