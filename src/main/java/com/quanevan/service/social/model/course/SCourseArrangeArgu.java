/*
 * Arguments for arranging a course: target groups and lectures as id arrays, teacher, assistant,
 * classroom, start date, time slots, and layout, color and resolution options.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.eResolution;
import java.io.Serializable;

public class SCourseArrangeArgu implements Serializable {
    public String[] groupIds;
    public String destId;
    public String startDate;
    public eAssignType assignType;
    public eClassLayoutType classLayoutType;
    /**
     * ArrangeTime implements Comparable, so Arrays.sort orders these slots by weekday, then start
     * time.
     */
    public ArrangeTime[] arrangeTimes;
    public eArrangeTimeType arrangeTimeType;
    public String teacherId;
    public String courseId;
    /**
     * number and classPeriod are strings here, while SLecture holds classPeriod as BigDecimal.
     */
    public String number;
    public String classPeriod;
    public String assistantId;
    public boolean hasGratis;
    public eResolution resolution;
    public eLectureType lectureType;
    public eClassColorType classColorType;
    public boolean hasEditCourse;
    public boolean needRecord;
    public String classroomId;
    public boolean hasLiveBroadcast;
    public String[] lectureIds;
}
