/*
 * Turns a group picked on a group-selection screen into the next step of course scheduling. A
 * Parameter carries the course arguments and optional tab titles, and its create method builds the
 * listener bound to the launcher's activity. For a single group, the lecture dates for that group
 * and lecture type are requested first. The reply either hands the group back as the activity
 * result or opens ScheduleToCourseActivity. Each path that reaches the activity ends by finishing
 * it.
 */
package com.quanevan.tyty.qpinst.ui.course.courselist.model;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Every callback reads the course data from the shared Parameter, so one creator instance
 * configures each listener it creates.
 */
public class ParamForGroupQP implements GroupSelectListener {

    private final BaseActivity activity;
    private final Parameter param;

    public ParamForGroupQP(BaseActivity activity, Parameter param) {
        this.activity = activity;
        this.param = param;
    }

    /**
     * The titles list is read only by onGroupsChanged, which looks up the title at the changed
     * index; newCreator leaves it null.
     */
    public static iActivityListenerCreator<GroupSelectListener> newCreatorWithTitles(SCourseArgu argu, List<String> titles) {
        Parameter param = new Parameter();
        param.courseArgu = argu;
        param.titles = titles;
        return param;
    }


    public static iActivityListenerCreator<GroupSelectListener> newCreator(SCourseArgu argu) {
        Parameter param = new Parameter();
        param.courseArgu = argu;
        return param;
    }

    @Override
    public void onSelectGroup(SGroupInfo groupInfo) {
        // Nothing is scheduled here directly; the flow continues in handleLecturesResponse once
        // the lecture-date request for this group and lecture type answers.
        ServiceApi.lectureService.getUserLecturesDate(groupInfo.id, param.courseArgu.lectureType, (response, e) -> handleLecturesResponse(groupInfo, response, e));
    }

    private void handleLecturesResponse(SGroupInfo groupInfo, UserLecturesDateResponse response, Exception e) {
        // Everything after this runs only when ResponseChecker accepts the response and error;
        // otherwise nothing is opened and the activity stays open.
        if (ResponseChecker.check(activity, response, e, h.c(R.string.description_p_ke), false, true)) {

            // For live-broadcast courses the group is not scheduled here. It is wrapped in a
            // one-item list and returned to the caller as the RESULT_OK extra "paramGetGroupList".
            if (param.courseArgu.hasLiveBroadcast) {
                List<SGroupInfo> list = new ArrayList<>();
                list.add(groupInfo);
                ScheduleCourseParam courseParam = new ScheduleCourseParam();
                Intent intent = new Intent();
                courseParam.mGroupInfoLists = list;
                intent.putExtra("paramGetGroupList", courseParam);
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                return;
            }

            // Offline and both live types open the scheduler as a non-public class (classtype 1);
            // public_course opens it as public (classtype 2). Any other lecture type matches no
            // case, so nothing happens.
            switch (param.courseArgu.lectureType) {
                case offline:
                case one_to_one_live:
                case one_to_many_live:
                    openScheduleActivity(groupInfo, false, param.courseArgu.hasGratis, 1);
                    break;
                case public_course:
                    openScheduleActivity(groupInfo, true, param.courseArgu.hasGratis, 2);
                    break;
            }
        }
    }

    private void openScheduleActivity(SGroupInfo groupInfo, boolean mIsPublic, boolean hasGratis, int classtype) {
        // True only when openType is seriesCourses. Calling equals on the constant means a null
        // openType gives false instead of throwing.
        boolean isSmartClassroom = eCourseOpenType.seriesCourses.equals(param.courseArgu.openType);
        List<SGroupInfo> list = new ArrayList<>();
        list.add(groupInfo);
        ScheduleCourseParam courseParam = new ScheduleCourseParam();
        courseParam.mGroupInfoLists = list;
        courseParam.mCourseId = param.courseArgu.id;
        courseParam.mCourseName = param.courseArgu.title;
        // Only classtype 1 copies the group's title and id into the class fields; for public
        // courses (classtype 2) they stay unset.
        if (1 == classtype) {
            courseParam.mClassName = groupInfo.title;
            courseParam.mClassId = groupInfo.id;
        }
        courseParam.mClassMemberCount = Integer.valueOf(groupInfo.studentCount);
        courseParam.mNumber = param.courseArgu.number;
        courseParam.mLectureType = param.courseArgu.lectureType;
        courseParam.isSmartClassroom = isSmartClassroom;
        courseParam.mIsSchedule2AllSchool = false;
        courseParam.hasGratis = hasGratis;
        courseParam.mIsPublic = mIsPublic;

        // The scheduler starts before this activity finishes, so the user lands on it and not on
        // the screen below.
        ScheduleToCourseActivity.start(activity, courseParam);

        if (activity != null) {
            activity.finish();
        }
    }


    @Override
    public void onSelectGroupList(List<SGroupInfo> list) {
        // Without a live broadcast the group list is ignored and the activity stays open.
        if (param.courseArgu.hasLiveBroadcast) {
            ScheduleCourseParam courseParam = new ScheduleCourseParam();
            Intent intent = new Intent();
            courseParam.mGroupInfoLists = list;
            intent.putExtra("paramGetGroupList", courseParam);
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onGroupsChanged(List<SGroupInfo> list, int index) {
        // The tab at index decides the gratis flag: with titles [A, <free-course title>] and index
        // 1, hasGratis becomes true. Lists from group changes are always scheduled as public.
        String title = param.titles.get(index);
        boolean hasGratis = h.c(R.string.title_freecourse).equals(title);
        boolean isSmartClassroom = eCourseOpenType.seriesCourses.equals(param.courseArgu.openType);
        ScheduleCourseParam courseParam = new ScheduleCourseParam();
        courseParam.mGroupInfoLists = list;
        courseParam.mCourseId = param.courseArgu.id;
        courseParam.mCourseName = param.courseArgu.title;
        courseParam.mNumber = param.courseArgu.number;
        courseParam.mLectureType = param.courseArgu.lectureType;
        courseParam.isSmartClassroom = isSmartClassroom;
        courseParam.mIsSchedule2AllSchool = false;
        courseParam.hasGratis = hasGratis;
        courseParam.mIsPublic = true;
        ScheduleToCourseActivity.start(activity, courseParam);

        if (activity != null)
            activity.finish();
    }

    /**
     * Both the creator passed to the selection screen and the shared settings holder for the
     * listener it creates.
     */
    public static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public SCourseArgu courseArgu;
        public List<String> titles;

        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            // The launcher's activity must be a BaseActivity, or this cast throws.
            return new ParamForGroupQP((BaseActivity) launcher.getActivity(), this);
        }
    }
}
