package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * Picks the students a course is scheduled for; the picked students go back to the caller with
 * the course parameter (AssignSelector).
 */
public class CourseSelector extends AssignSelector {
    private SelectUserParameter.SchduleCourseParameter courseParam;

    public CourseSelector(ActivityLauncher launcher) {
        super((BaseActivity) launcher.getActivity());
    }

    public void setCourseParam(SelectUserParameter.SchduleCourseParameter courseParam) {
        this.courseParam = courseParam;
    }

    public SelectUserParameter.SchduleCourseParameter getCourseParam() {
        return courseParam;
    }

    @Override
    protected void putExtras(Intent data) {
        if (courseParam != null) {
            IntentExtras.put(data, courseParam);
        }
    }
}
