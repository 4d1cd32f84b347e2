/*
 * Callback contract for a list of course lessons. showLesson, selectLesson and checkLesson each
 * receive the lesson and its list position, and the last two also take a FinishCallback. Three
 * boolean queries report selectable, editable and select-mode state.
 */
package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.base.BaseListener;

public interface CourseLessonSelectListener extends BaseListener {

    void showLesson(CourseBookListResponse.Units.CourseLesson lesson, int position);

    void selectLesson(CourseBookListResponse.Units.CourseLesson lesson, int position, FinishCallback callback);

    boolean isSelectable();

    void checkLesson(CourseBookListResponse.Units.CourseLesson lesson, int position, FinishCallback callback);

    boolean isEditable();

    boolean isSelectMode();


}
