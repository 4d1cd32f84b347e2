/*
 * Carries what a user picker needs: the selector type, an optional group query type, and optional
 * assignment or course-scheduling details. It also builds the selection handler that the picker
 * activity uses. Each setter replaces its whole parameter object, so the last call wins. create
 * turns the assign-task and prize types into a SelectedUserStore and returns null for the other
 * types.
 */
package com.quanevan.tyty.qpinst.ui.select.user;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.io.Serializable;
import java.util.List;

public class SelectUserParameterQP implements iActivityListenerCreator<UserSelectCallback> {
    public static final int UNSERIAL_TASK = -1;

    public enum eSelectorType {
        eAssignTaskDelegate, ePrizeDelegate, eClassTaskDelegate, eSerialTaskDelegate, eSchduleCourseDelegate
    }

    /**
     * Fixed at construction. create uses it to decide which handler to build.
     */
    private final eSelectorType mType;
    private AssignParam mAssignParam;
    private SchduleCourseParameter mCourseParam;
    /**
     * Set only by the two-argument constructor. It stays null after the one-argument constructor.
     */
    private eGroupQueryType queryType;

    /**
     * Assignment details. Which of groupId or shares and workcellType get filled depends on which
     * setAssignParam overload ran.
     */
    public static final class AssignParam {
        public eWorkcellType workcellType;
        public String title;
        public String subtitle;
        public String groupId;
        public List<SShare> shares;
        public int taskCount;
        public String message;
    }

    /**
     * The number field holds the lesson index passed to the setters.
     */
    public static final class SchduleCourseParameter implements Serializable {
        public String courseName;
        public String courseId;
        public eLectureType lectureType;
        public int number;
        public boolean onlySelectClass;
        public boolean isSmartClassroom;
    }

    public SelectUserParameterQP(eSelectorType type) {
        mType = type;
    }

    public SelectUserParameterQP(eSelectorType delegateType, eGroupQueryType queryType) {
        mType = delegateType;
        this.queryType = queryType;
    }

    public eSelectorType getSelectorType() {
        return mType;
    }

    public eGroupQueryType getQueryType() {
        return queryType;
    }

    /**
     * Builds a fresh AssignParam from a group id, so workcellType and shares stay null. Any
     * earlier AssignParam is discarded.
     */
    public void setAssignParam(String title, String subtitle, String groupId, int taskCount, String message) {
        mAssignParam = new AssignParam();
        mAssignParam.title = title;
        mAssignParam.subtitle = subtitle;
        mAssignParam.groupId = groupId;
        mAssignParam.taskCount = taskCount;
        mAssignParam.message = message;
    }

    /**
     * Builds a fresh AssignParam from shares and a workcell type, so groupId stays null.
     */
    public void setAssignParam(String title, String subtitle, List<SShare> shares, eWorkcellType type, int taskCount, String message) {
        mAssignParam = new AssignParam();
        mAssignParam.title = title;
        mAssignParam.workcellType = type;
        mAssignParam.subtitle = subtitle;
        mAssignParam.shares = shares;
        mAssignParam.taskCount = taskCount;
        mAssignParam.message = message;
    }

    public void setCourseParam(String name, String courseId, eLectureType lectureType, int lessonIndex, boolean onlySelectClass, boolean isSmartClassroom) {
        mCourseParam = new SchduleCourseParameter();
        mCourseParam.courseName = name;
        mCourseParam.courseId = courseId;
        mCourseParam.lectureType = lectureType;
        mCourseParam.number = lessonIndex;
        mCourseParam.onlySelectClass = onlySelectClass;
        mCourseParam.isSmartClassroom = isSmartClassroom;
    }

    /**
     * Same as setCourseParam, except isSmartClassroom keeps its default of false.
     */
    public void setLiveNowCourseParam(String name, String courseId, eLectureType lectureType, int lessonIndex, boolean onlySelectClass) {
        mCourseParam = new SchduleCourseParameter();
        mCourseParam.courseName = name;
        mCourseParam.courseId = courseId;
        mCourseParam.lectureType = lectureType;
        mCourseParam.number = lessonIndex;
        mCourseParam.onlySelectClass = onlySelectClass;
    }

    /**
     * Passes false for onlySelectClass.
     */
    public void setCourseParam(String name, String courseId, eLectureType lectureType, int lessonIndex, boolean isSmartClassroom) {
        setCourseParam(name, courseId, lectureType, lessonIndex, false, isSmartClassroom);
    }

    /**
     * Goes through the live-now setter with a null course id, so isSmartClassroom stays false.
     */
    public void setSelectClassParam(String title, eLectureType lessonType, int lessonIndex, boolean onlySelectClass) {
        setLiveNowCourseParam(title, null, lessonType, lessonIndex, onlySelectClass);
    }

    public SchduleCourseParameter getCourseParam() {
        return mCourseParam;
    }

    public AssignParam getAssignParam() {
        return mAssignParam;
    }

    /**
     * The launcher's activity must be a BaseActivity. The two cases share one branch, and any
     * other selector type falls out of the switch to null.
     */
    @Override
    public UserSelectCallback create(ActivityLauncher launcher) {
        BaseActivity activity = (BaseActivity) launcher.getActivity();
        switch (mType) {
            case eAssignTaskDelegate:
            case ePrizeDelegate:
                return new SelectedUserStore(activity);
        }
        return null;
    }
}
