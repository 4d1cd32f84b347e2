package com.quanevan.tyty.inst.nonfinance.course;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.ui.course.courselist.CourseListView;

/**
 * One entry of the non-finance course types: the courses of one lecture type (offline, one to
 * one, one to many, big class live), titled by the type's template title. groupInfo is the class
 * the screen was opened for (may be null).
 */
public class CourseLectureEntry extends CourseListView {

    private final SGroupInfo groupInfo;

    public CourseLectureEntry(BaseActivity activity, SGroupInfo groupInfo, eLectureType lectureType, String templateTitle) {
        super(activity, lectureType, templateTitle, false);
        this.groupInfo = groupInfo;
    }
}
