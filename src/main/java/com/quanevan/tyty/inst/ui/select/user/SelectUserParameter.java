/*
 * Describes what a user-selection screen is for and builds the matching UserSelector from it. A
 * caller constructs it with an eSelectorType, fills either the assignment fields or the course
 * fields through a setter, and puts it in an intent. Each screen then calls create with its
 * launcher. create picks the selector by type and hands it the stored AssignParam or
 * SchduleCourseParameter, so the setter has to run before the parameter is sent.
 */
package com.quanevan.tyty.inst.ui.select.user;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.io.Serializable;
import java.util.List;

public class SelectUserParameter implements iActivityListenerCreator<UserSelector> {
    public static final int UNSERIAL_TASK = -1;

    public static enum eSelectorType {
        eAssignTaskDelegate,
        ePrizeDelegate,
        eClassTaskDelegate,
        eSerialTaskDelegate,
        eSchduleCourseDelegate
    }

    /**
     * Fixed at construction; it alone decides which selector create returns.
     */
    private final eSelectorType mType;
    private AssignParam mAssignParam;
    private SchduleCourseParameter mCourseParam;
    private String mHeaderTitle;

    public eSelectorType getSelectorType() {
        return mType;
    }

    public SelectUserParameter(eSelectorType type) {
        this.mType = type;
    }

    public SelectUserParameter(eSelectorType type, String headerTitle) {
        this.mType = type;
        this.mHeaderTitle = headerTitle;
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    /**
     * Replaces any earlier AssignParam. This variant fills description and stores giftImageUri in
     * the message field, leaving workcellType and shares null.
     */
    public void setAssignParam(String assignTitle, String contentId, String assignMessage, int count, String giftImageUri) {
        this.mAssignParam = new AssignParam();
        this.mAssignParam.name = assignTitle;
        this.mAssignParam.id = contentId;
        this.mAssignParam.description = assignMessage;
        this.mAssignParam.count = count;
        this.mAssignParam.message = giftImageUri;
    }

    /**
     * Also replaces the AssignParam. It sets workcellType and shares instead of description, which
     * stays null, and again puts giftImageUri in message.
     */
    public void setAssignParam(String assignTitle, String contentId, List<SShare> shares, eWorkcellType workcellType, int count, String giftImageUri) {
        this.mAssignParam = new AssignParam();
        this.mAssignParam.name = assignTitle;
        this.mAssignParam.workcellType = workcellType;
        this.mAssignParam.id = contentId;
        this.mAssignParam.shares = shares;
        this.mAssignParam.count = count;
        this.mAssignParam.message = giftImageUri;
    }

    /**
     * Each course setter builds a fresh SchduleCourseParameter, so fields a setter leaves out
     * reset to their defaults rather than keeping earlier values.
     */
    public void setCourseParam(String courseName, String courseId, eLectureType lectureType, int number, boolean onlySelectClassMode, boolean isSmartClassroom) {
        this.mCourseParam = new SchduleCourseParameter();
        mCourseParam.courseName = courseName;
        mCourseParam.courseId = courseId;
        mCourseParam.lectureType = lectureType;
        mCourseParam.number = number;
        mCourseParam.onlySelectClass = onlySelectClassMode;
        mCourseParam.isSmartClassroom = isSmartClassroom;
    }

    /**
     * Leaves isSmartClassroom false.
     */
    public void setLiveNowCourseParam(String courseName, String courseId, eLectureType lectureType, int number, boolean onlySelectClassMode) {
        this.mCourseParam = new SchduleCourseParameter();
        mCourseParam.courseName = courseName;
        mCourseParam.courseId = courseId;
        mCourseParam.lectureType = lectureType;
        mCourseParam.number = number;
        mCourseParam.onlySelectClass = onlySelectClassMode;
    }

    /**
     * Forces onlySelectClass to false.
     */
    public void setCourseParam(String courseName, String courseId, eLectureType lectureType, int number, boolean isSmartClassroom) {
        this.mCourseParam = new SchduleCourseParameter();
        mCourseParam.courseName = courseName;
        mCourseParam.courseId = courseId;
        mCourseParam.lectureType = lectureType;
        mCourseParam.number = number;
        mCourseParam.onlySelectClass = false;
        mCourseParam.isSmartClassroom = isSmartClassroom;
    }

    /**
     * courseId is null and isSmartClassroom stays false.
     */
    public void setSelectClassParam(String courseName, eLectureType lectureType, int number, boolean onlySelectClassMode) {
        this.mCourseParam = new SchduleCourseParameter();
        mCourseParam.courseName = courseName;
        mCourseParam.courseId = null;
        mCourseParam.lectureType = lectureType;
        mCourseParam.number = number;
        mCourseParam.onlySelectClass = onlySelectClassMode;
    }

    public SchduleCourseParameter getCourseParam() {
        return mCourseParam;
    }

    public AssignParam getAssignParam() {
        return mAssignParam;
    }

    @Override
    public UserSelector create(ActivityLauncher launcher) {
        // The launcher's activity must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) launcher.getActivity();
        switch (mType) {
            // The assignment and prize types share AssignSelector, which, unlike the task
            // selectors, receives no AssignParam here.
            case eAssignTaskDelegate:
            case ePrizeDelegate:
                return new AssignSelector(baseActivity);
            case eClassTaskDelegate: {
                // The boolean separates the class-task selector (false) from the serial-task one
                // (true). Both receive the AssignParam, which is null if no assign setter ran.
                ClassTaskSelector taskSelector = new ClassTaskSelector(baseActivity, false);
                taskSelector.setAssignParam(mAssignParam);
                return taskSelector;
            }
            case eSerialTaskDelegate:
                ClassTaskSelector taskSelector = new ClassTaskSelector(baseActivity, true);
                taskSelector.setAssignParam(mAssignParam);
                return taskSelector;
            case eSchduleCourseDelegate: {
                // The course selector takes the launcher itself rather than the activity. Its
                // course parameter is null if no course setter ran.
                CourseSelector courseSelector = new CourseSelector(launcher);
                courseSelector.setCourseParam(mCourseParam);
                return courseSelector;
            }
            default:
                return null;
        }
    }


    public static final class AssignParam {
        public String name;
        public eWorkcellType workcellType;
        public List<SShare> shares;
        public String id;
        public String description;
        public int count;
        public String message;
    }

    /**
     * Serializable, unlike AssignParam. SelectClassmateActivity reads lectureType from it to
     * choose its heading.
     */
    public static final class SchduleCourseParameter implements Serializable {
        public String courseName;
        public String courseId;
        public eLectureType lectureType;
        public int number;
        public boolean onlySelectClass;
        public boolean isSmartClassroom;
    }
}
