/*
 * Serializable argument object for a lecture, with public fields and no methods, so callers fill
 * it directly. needRecord and hasEditContent are boxed Booleans and stay null when never set.
 * Every primitive flag, such as revCourseTeacher or deleteAssistant, defaults to false. Times and
 * dates are kept as strings, and arrangeTimes holds ArrangeTime entries.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.social.model.eResolution;
import java.io.Serializable;

public class SLectureArgu implements Serializable {
    public String assistantId;
    public String teacherId;
    public String title;
    public Boolean needRecord;
    public String startTime;
    public String duration;
    public String endTime;
    public String lectureDate;
    public ArrangeTime[] arrangeTimes;
    public long arrangeCourseId;
    public String description;
    public eClassColorType classColorType;
    public eClassLayoutType classLayoutType;
    public boolean revCourseTeacher;
    public String classroomId;
    public boolean revCourseAssistant;
    public boolean deleteAssistant;
    public eResolution resolution;
    public String id;
    public Boolean hasEditContent;
    public boolean revCourseColor;
    public boolean revCourseLayout;
    public boolean revCourseliveVideo;
}
