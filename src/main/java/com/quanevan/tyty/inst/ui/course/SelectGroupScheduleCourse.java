/*
 * Handles the result of a class picker used for lecture scheduling. After one class or a list is
 * chosen, it either returns the classes to the caller as a Groups extra with result code 12 or
 * opens ScheduleToCourseActivity, then finishes the picker activity. Parameter carries the
 * schedule data into the launch and builds this listener from the launcher's activity when create
 * is called. The single-class path first calls getUserLecturesDate and continues only if that
 * reply passes the check.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级安排课程
 * 未指定课程（或直播）时 --> 返回所选班级
 * 其他情况 --> 跳转到安排课程界面
 */
public class SelectGroupScheduleCourse implements GroupSelectListener {
    /**
     * Holds the schedule settings and is what gets passed in place of a listener; create turns it
     * into a SelectGroupScheduleCourse.
     */
    private static class Parameter implements iActivityListenerCreator<GroupSelectListener> {
        public String id;
        public String title;
        public int number;
        public eLectureType lectureType;
        public boolean mIsNowLive;
        public boolean isSmartClassroom;

        @Override
        public GroupSelectListener create(ActivityLauncher launcher) {
            return new SelectGroupScheduleCourse((BaseActivity) launcher.getActivity(), this);
        }
    }

    /**
     * Course variant: not now-live, so a list pick opens the scheduling screen.
     */
    public static iActivityListenerCreator<GroupSelectListener> forCourseSchedule(String id, String title, eLectureType lectureType, int number, boolean isSmartClassroom) {
        return buildParameter(id, title, lectureType, number, false, isSmartClassroom);
    }

    /**
     * Now-live variant has no course id or title, so a single pick returns the class and a list
     * pick returns the list.
     */
    public static iActivityListenerCreator<GroupSelectListener> forNowLiveSchedule(eLectureType lectureType, int number) {
        return buildParameter(null, null, lectureType, number, true, false);
    }

    public static iActivityListenerCreator<GroupSelectListener> buildParameter(String id, String title, eLectureType lectureType, int number, boolean mIsNowLive, boolean isSmartClassroom) {
        Parameter parameter = new Parameter();
        parameter.id = id;
        parameter.title = title;
        parameter.lectureType = lectureType;
        parameter.number = number;
        parameter.mIsNowLive = mIsNowLive;
        parameter.isSmartClassroom = isSmartClassroom;
        return parameter;
    }

    Parameter parameter;

    public BaseActivity activity;

    public SelectGroupScheduleCourse(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void onSelectGroup(SGroupInfo group) {
        //单选
        ServiceApi.lectureService.getUserLecturesDate(group.id, parameter.lectureType, new ServiceCallback<UserLecturesDateResponse>() {
            @Override
            public void onFinish(UserLecturesDateResponse response, Exception e) {
                // On a failed check nothing is returned and the activity is not finished; the
                // reply's content is not used beyond this check.
                if (!ResponseChecker.check(activity, response, e, "", false, true)) {
                    return;
                }

                // An empty course id selects the return path: the single class is wrapped in
                // Groups and set as the result under code 12.
                if (TextUtils.isEmpty(parameter.id)) {
                    List<SGroupInfo> groupIDs = new ArrayList<>();
                    groupIDs.add(group);
                    Intent intent = new Intent();
                    Groups groups = new Groups(groupIDs);
                    IntentExtras.put(intent, groups);
                    activity.setResult(12, intent);
                } else {
                    // With a course id present, the chosen class goes straight to the scheduling
                    // screen.
                    ScheduleToCourseActivity.start(
                            activity,
                            group.id,
                            parameter.id,
                            group.title,
                            Integer.valueOf(group.studentCount),
                            parameter.title,
                            parameter.number,
                            false,
                            parameter.lectureType,
                            parameter.isSmartClassroom
                    );
                }
                // Finishes in both branches, so the result set above is delivered when the picker
                // closes.
                activity.finish();
            }
        });
    }

    @Override
    public void onSelectGroupList(List<SGroupInfo> groups) {
        // The list path branches on mIsNowLive, not on the course id as the single path does.
        if (parameter.mIsNowLive) {
            Intent intent = new Intent();
            Groups allGroups = new Groups(groups);
            IntentExtras.put(intent, allGroups);
            activity.setResult(12, intent);
        } else {
            ScheduleToCourseActivity.start(
                    activity,
                    groups,
                    parameter.id,
                    parameter.title,
                    parameter.number,
                    false,
                    parameter.lectureType,
                    parameter.isSmartClassroom
            );
        }
        activity.finish();
    }

    /**
     * Serializable wrapper so the list can travel through IntentExtras; the list is stored as
     * passed, not copied here.
     */
    public static class Groups implements Serializable {
        public List<SGroupInfo> groupInfos;

        public Groups(List<SGroupInfo> groupInfo) {
            groupInfos = groupInfo;
        }
    }
}
