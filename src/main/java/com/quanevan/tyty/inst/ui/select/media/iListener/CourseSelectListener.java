/*
 * Adds a single method to BaseListener: selectCourse, which receives the chosen course and a
 * FinishCallback.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.ui.base.BaseListener;

public interface CourseSelectListener extends BaseListener {

    void selectCourse(CourseResponse.Course course, FinishCallback callback);
}
