/*
 * Serializable attendance record with no methods. classPeriod is a BigDecimal, while exceedPeriod
 * is a boxed Double that can be null. Times are kept as strings. dataOper and handlerResult use
 * the eDataOper and eHandleResult enums of this package, and operator is an SUser.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.math.BigDecimal;

public class SUserAttendanceRecord implements Serializable {
    public BigDecimal classPeriod;
    public String lectureId;
    public eLectureStatus lectureStatus;
    public boolean autoConsume;
    public String lectureStartTime;
    public long userId;
    public Double exceedPeriod;
    public String leaveDuration;
    public eExceedPeriodStatus exceedPeriodStatus;
    public boolean hasCourseEnd;
    public String studentName;
    public String courseTitle;
    public int lessonIndex;
    public String studentLectureTime;
    public String lectureEndTime;
    public long arrangeCourseLessonId;
    public String message;
    public eDataOper dataOper;
    public eHandleResult handlerResult;
    public boolean hasGratis;
    public SUser operator;
}
