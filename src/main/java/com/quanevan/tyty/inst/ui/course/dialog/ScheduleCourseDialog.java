package com.quanevan.tyty.inst.ui.course.dialog;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.ui.course.ScheduleToCourseActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;
import com.quanevan.tyty.qpinst.ui.course.ScheduleToCourseActivityQP;

import java.util.ArrayList;

/**
 * Schedules a course straight to some students, without a class: the scheduling screen opens with
 * the course of the parameter and the users to add; its result goes to the callback.
 */
public class ScheduleCourseDialog {

    public static void show(ActivityLauncher launcher, ArrayList<SUser> users, SelectUserParameter.SchduleCourseParameter parameter, ActivityLauncher.ActivityResultCallback callback) {
        ScheduleCourseParam param = new ScheduleCourseParam(parameter.courseId, parameter.courseName, parameter.number, parameter.lectureType);
        param.mAddUsers = users;
        param.mScheduleToPerson = true;
        param.isSmartClassroom = parameter.isSmartClassroom;
        Intent intent = new Intent(launcher.getContext(), VersionSelector.chooseClassWhenL(ScheduleToCourseActivity.class, ScheduleToCourseActivityQP.class));
        intent.putExtra("kParameter", param);
        launcher.launch(intent, callback);
    }
}
