/*
 * Records which coursewares are picked inside a group, keeping them in the Parameter's list so the
 * picking activity can return them through the result intent. Taps toggle by content id, while
 * check appends and reports success; select only reports success and records nothing.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.CoursewareSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SelectAgcCourseware implements CoursewareSelectListener {

    private Parameter parameter;
    private BaseActivity activity;

    public SelectAgcCourseware(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public void showCourseware(SCoursewares courseware) {
        boolean isSelected = false;
        for (SCoursewares c : parameter.mCoursewaresList) {
            // Compares content ids only; on a match the passed object goes to remove, otherwise it
            // is appended.
            if (c.contentId.equals(courseware.contentId)) {
                isSelected = true;
            }
        }
        if (isSelected) {
            parameter.mCoursewaresList.remove(courseware);
        } else {
            parameter.mCoursewaresList.add(courseware);
        }
    }

    @Override
    public void selectCourseware(SCoursewares courseware, FinishCallback callback) {
        callback.onFinish(true);
    }

    @Override
    public void checkCourseware(SCoursewares courseware, FinishCallback callback) {
        // Appends without a duplicate check, so checking the same courseware twice lists it twice.
        parameter.mCoursewaresList.add(courseware);
        callback.onFinish(true);
    }

    @Override
    public boolean isMultiSelect() {
        // Defaults to true; the background music flow builds its parameter with false for a single
        // pick.
        return parameter.multiChoose;
    }

    @Override
    public void putExtras(Intent intent) {
        IntentExtras.put(intent, parameter);
    }

    /**
     * Carries the picks back to callers, which read it from the result intent through
     * IntentExtras.get after SelectMyAgcActivity returns RESULT_SELECTED.
     */
    public static class Parameter implements iActivityListenerCreator {
        public List<SCoursewares> mCoursewaresList = new ArrayList<>();
        public boolean multiChoose = true;

        public Parameter(){}

        public Parameter(boolean multiChoose) {
            this.multiChoose = multiChoose;
        }

        @Override
        public Object create(ActivityLauncher launcher) {
            return new SelectAgcCourseware((BaseActivity) launcher.getActivity(), this);
        }

    }

    public static Parameter createParameter() {
        return new Parameter();
    }

    public static Parameter createParameterWithMultiChoose(boolean multiChoose) {
        return new Parameter(multiChoose);
    }
}
