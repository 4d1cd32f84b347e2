/*
 * Search filter for class-period queries. The constructor fixes the user and the lecture status.
 * The group, course, teacher and exceedPeriodStatus filters are added afterwards through setters,
 * and hasSearchExtraKey reports whether any of them were set. userId has neither a getter nor a
 * setter, so it is read and written as a public field.
 */
package com.quanevan.service.social.model.course;

import android.text.TextUtils;
import java.io.Serializable;

public class SPeriodSearchParam implements Serializable {
    public String userId;
    public String groupId;
    public String groupName;
    public String arrangeCourseId;
    public String arrangeCourseName;
    public String teacherId;
    public String teacherName;
    public eLectureStatus lectureStatus;
    public String exceedPeriodStatus;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getArrangeCourseId() {
        return arrangeCourseId;
    }

    public String getArrangeCourseName() {
        return arrangeCourseName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public eLectureStatus getLectureStatus() {
        return lectureStatus;
    }

    public String getExceedPeriodStatus() {
        return exceedPeriodStatus;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setArrangeCourseId(String arrangeCourseId) {
        this.arrangeCourseId = arrangeCourseId;
    }

    public void setArrangeCourseName(String arrangeCourseName) {
        this.arrangeCourseName = arrangeCourseName;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setLectureStatus(eLectureStatus lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public void setExceedPeriodStatus(String exceedPeriodStatus) {
        this.exceedPeriodStatus = exceedPeriodStatus;
    }

    /**
     * Only userId and lectureStatus are set here; every other filter starts as null.
     */
    public SPeriodSearchParam(String userId, eLectureStatus lectureStatus) {
        this.userId = userId;
        this.lectureStatus = lectureStatus;
    }

    /**
     * Whether any filter beyond the user and status is set.
     */
    public boolean hasSearchExtraKey() {
        // Only the three ids and exceedPeriodStatus are tested; groupName, arrangeCourseName and
        // teacherName are not read. TextUtils.isEmpty treats null and "" alike, but
        // exceedPeriodStatus is only compared with null. So groupId "" with exceedPeriodStatus ""
        // gives false || true, which is true. All ids null or empty with exceedPeriodStatus null
        // gives false.
        return !TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(arrangeCourseId) || !TextUtils.isEmpty(teacherId)
                || exceedPeriodStatus != null;
    }
}
