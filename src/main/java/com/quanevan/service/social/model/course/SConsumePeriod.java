/*
 * One lecture's class-period consumption record: course, lecture, group, teacher and timing,
 * consumed and exceeded periods, statuses and related recordings. Period counts, prices and the
 * exceed day are held as strings, while lessonIndex is an int. Accessors wrap the public fields,
 * and only some fields have setters. isOnline and hasRecordVideo derive booleans from lectureType
 * and records.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.order.model.ePeriodType;
import java.io.Serializable;
import java.util.List;

public class SConsumePeriod implements Serializable {
    /**
     * Recordings tied to this lecture; hasRecordVideo treats both null and an empty list as no
     * recording.
     */
    public List<RelatedLesson> records;
    public String lectureSnapshotUrl;
    public boolean hasCourseEnd;
    public eLectureType lectureType;
    /**
     * consumePeriod, exceedPeriod, classPeriod and consumePeriodPrice are strings, so parse them
     * before comparing or adding; SCourseDeductionArgu holds exceedPeriod and consumePeriodPrice
     * as BigDecimal.
     */
    public String consumePeriod;
    public String exceedPeriod;
    public boolean autoConsume;
    public String lectureId;
    public String courseTitle;
    public String startDate;
    public String formworkCourseId;
    public boolean hasGratis;
    public String classPeriod;
    public eLectureStatus lectureStatus;
    public String recordMessage;
    public eExceedPeriodStatus exceedPeriodStatus;
    /**
     * A separate string, not derived from lectureStatus here; setLectureStatus leaves it
     * unchanged.
     */
    public String lectureStatusName;
    public String groupName;
    public String endTime;
    public String lectureTitle;
    public String teacherName;
    public String startTime;
    public ePeriodType periodType;
    public eHandleResult handerResult;
    public String exceedDay;
    public eCourseOpenType openType;
    public String endDate;
    public String consumePeriodPrice;
    /**
     * Plain int, so an absent index reads as 0, unlike SLecture.lessonIndex, which is an Integer
     * and can be null.
     */
    public int lessonIndex;

    public String getConsumePeriod() {
        return consumePeriod;
    }

    public String getExceedPeriod() {
        return exceedPeriod;
    }

    public boolean isAutoConsume() {
        return autoConsume;
    }

    /**
     * Setters exist for only some fields; the rest are written directly through the public fields.
     */
    public void setAutoConsume(boolean autoConsume) {
        this.autoConsume = autoConsume;
    }

    public String getLectureId() {
        return lectureId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setExceedPeriod(String exceedPeriod) {
        this.exceedPeriod = exceedPeriod;
    }

    public String getFormworkCourseId() {
        return formworkCourseId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public void setHasGratis(boolean hasGratis) {
        this.hasGratis = hasGratis;
    }

    public void setClassPeriod(String classPeriod) {
        this.classPeriod = classPeriod;
    }

    public void setConsumePeriod(String consumePeriod) {
        this.consumePeriod = consumePeriod;
    }

    public void setLectureStatus(eLectureStatus lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public void setRecordMessage(String recordMessage) {
        this.recordMessage = recordMessage;
    }

    public void setExceedPeriodStatus(eExceedPeriodStatus exceedPeriodStatus) {
        this.exceedPeriodStatus = exceedPeriodStatus;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public String getLectureStatusName() {
        return lectureStatusName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getEndTime() {
        return endTime;
    }

    public eExceedPeriodStatus getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }

    public String getLectureTitle() {
        return lectureTitle;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public ePeriodType getPeriodType() {
        return periodType;
    }

    public eHandleResult getHanderResult() {
        return handerResult;
    }

    public String getExceedDay() {
        return exceedDay;
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public String getClassPeriod() {
        return classPeriod;
    }

    public String getRecordMessage() {
        return recordMessage;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getConsumePeriodPrice() {
        return consumePeriodPrice;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    /**
     * A null lectureType gives false here, whereas SLecture.isOnline returns true for a null type
     * because it negates isOffline.
     */
    public boolean isOnline() {
        return lectureType != null && !lectureType.isOffline();
    }

    public boolean hasRecordVideo() {
        return records != null && !records.isEmpty();
    }
}
