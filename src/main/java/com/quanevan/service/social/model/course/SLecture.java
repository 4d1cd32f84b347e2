/*
 * One lecture with its course, teacher, group, timing, status, recordings, books and attendance
 * counts. Its methods derive online, offline and series state from lectureType and openType,
 * report whether recordings exist, and decide hiding from the backend's isFiltered flag combined
 * with admin mode or a current user.
 */
package com.quanevan.service.social.model.course;

import com.quanevan.service.media.model.RelatedLesson;
import com.quanevan.service.social.model.eResolution;
import com.quanevan.service.user.model.SUser;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SLecture implements Serializable {
    public String startTime;
    public eLectureType lectureType;
    public eLectureStatus lectureStatus;
    public String endTime;
    public String id;
    public SUser teacher;
    public List<RelatedLesson> records;
    public String courseTitle;
    public String title;
    public SUser assistant;
    public String courseId;
    /**
     * Integer, not int, so an absent index is null; unboxing it into an int throws
     * NullPointerException.
     */
    public Integer lessonIndex;
    public String groupId;
    public eLectureStatus lectureUserStatus;
    public String snapshotUrl;
    public List<SLectureBook> lectureBookArr;
    public String groupName;
    public SUser foreignTeacher;
    public String sourceCourseId;
    public List<String> groupIds;
    public boolean hasEditContent;
    public eClassColorType classColorType;
    public eClassLayoutType classLayoutType;
    public String description;
    public boolean needRecord;
    public eAssignType assignType;
    public int attendanceNumber;
    public String studentLectureTime;
    public int sdutentNumber;
    public String leaveDuration;
    public eCourseOpenType openType;
    public int leaveNumber;
    public int absentNumber;
    public boolean hasGratis;
    public eLiveLectureType liveLectureType;
    public String duration;
    public eResolution resolution;
    public boolean revCourseliveVideo;
    /**
     * BigDecimal, unlike the string classPeriod of SConsumePeriod and SCourseArrangeArgu;
     * getClassPeriod returns it as is.
     */
    public BigDecimal classPeriod;
    public boolean isFiltered;

    /**
     * Negation of isOffline, so a null lectureType counts as online.
     */
    public boolean isOnline() {
        return !isOffline();
    }

    public boolean isOffline() {
        return lectureType != null && lectureType.isOffline();
    }

    public eCourseOpenType getOpenType() {
        return openType;
    }

    public boolean isSeriesCourses() {
        // Enum constants are singletons, so == compares them correctly, and a null openType gives
        // false.
        return openType == eCourseOpenType.seriesCourses;
    }

    /**
     * Whether a recording of the lecture can be played.
     */
    public boolean hasRecordVideo() {
        // Null and empty record lists both count as no recording.
        return records != null && !records.isEmpty();
    }

    public java.math.BigDecimal getClassPeriod() {
        return classPeriod;
    }

    /**
     * The backend marks a lecture the current user is filtered out of.
     */
    public boolean hasFiltered() {
        return isFiltered;
    }

    /**
     * In admin mode every lecture shows; otherwise filtered-out lectures are hidden.
     */
    public boolean hide(boolean adminMode) {
        // Example: adminMode false with isFiltered true returns true; adminMode true always
        // returns false.
        return !adminMode && isFiltered;
    }

    /**
     * Hidden for the given current user when the backend marks the lecture as filtered out.
     */
    public boolean hide(Object currentUser) {
        // Only the nullness of currentUser matters here. A Boolean argument binds to this overload
        // rather than hide(boolean), since Java tries overloads without unboxing first, so
        // hide(Boolean.FALSE) still hides a filtered lecture.
        return currentUser != null && isFiltered;
    }
}
