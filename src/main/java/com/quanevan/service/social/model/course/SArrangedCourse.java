/*
 * A scheduled course with teacher, assistant, class group, lecture type, time slots, status,
 * lectures and student count; getDoneClassPeriod formats its done and total lecture counts.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.util.List;

public class SArrangedCourse implements Serializable {
    public SUser teacher;
    public SGroupInfo group;
    public long id;
    public String title;
    public SUser assistant;
    public eLectureType lectureType;
    /**
     * number and doneNumber are strings, and getDoneClassPeriod joins them as text without
     * parsing.
     */
    public String number;
    public String doneNumber;
    public eArrangeTimeType arrangeTimeType;
    public List<ArrangeTime> arrangeTimes;
    public eCourseStatus status;
    public eAssignType assignType;
    public int studentNumber;
    public String startDate;
    public String endDate;
    public boolean needRecord;
    public SUser user;
    public eCourseOpenType openType;
    public List<SLecture> lectures;
    public String courseName;

    /**
     * Done and total lecture counts, as "done/total".
     */
    public String getDoneClassPeriod() {
        // Each null count shows as "0": doneNumber "3" with number null gives "3/0", and both null
        // give "0/0".
        return (doneNumber == null ? "0" : doneNumber) + "/" + (number == null ? "0" : number);
    }
}
