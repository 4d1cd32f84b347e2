package com.quanevan.tyty.inst.ui.course.model;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.service.user.model.SUser;

import java.io.Serializable;
import java.util.List;

/**
 * What a scheduling screen needs to schedule a course: the course, the class (or the picked
 * classes in batch mode), and how it is scheduled. Also carries the picked classes back from the
 * class list ("paramGetGroupList").
 */
public class ScheduleCourseParam implements Serializable {

    public String mCourseId;
    public String mCourseName;
    public int mNumber;
    public eLectureType mLectureType;
    public eScheduleCourseType mScheduleCourseType;

    public String mClassId;
    public String mClassName;
    public int mClassMemberCount;
    public List<SUser> mAddUsers;
    public boolean mScheduleToPerson;

    public List<SGroupInfo> mGroupInfoLists;
    public boolean mCanBatchSelect;
    public boolean mIsSchedule2AllSchool;
    public boolean mIsPublic;

    public boolean isSmartClassroom;
    public boolean hasGratis;
    public boolean hasLiveBroadcast;

    public ScheduleCourseParam() {
    }

    public ScheduleCourseParam(String courseId, String courseName, int number, eLectureType lectureType) {
        this.mCourseId = courseId;
        this.mCourseName = courseName;
        this.mNumber = number;
        this.mLectureType = lectureType;
    }
}
