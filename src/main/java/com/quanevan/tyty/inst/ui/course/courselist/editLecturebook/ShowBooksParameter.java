package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import android.app.Activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eCourseOpenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity;
import com.quanevan.tyty.inst.ui.course.live.LiveStartChecker;
import com.quanevan.tyty.inst.ui.live.helper.LiveEnterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lectures whose books the list shows (EditLectureBooksPresenter): one lecture, or all the
 * lectures of an arranged course opened at one of them. edit() opens the list; joinClass and
 * openCurrentLecture are its two actions.
 */
public class ShowBooksParameter implements iParameter {

    private String courseId;
    private int defPosition;
    private List<String> lectureIds = new ArrayList<>();
    private String courseTemplateCreatorId;

    @Override
    public int getDefPosition() {
        return defPosition;
    }

    @Override
    public int getItemCount() {
        return lectureIds.size();
    }

    /** Which lectures have books is learnt when each lecture's list loads. */
    @Override
    public List<Integer> getHasContentIndexs() {
        return new ArrayList<>();
    }

    @Override
    public List<String> getLectureIds() {
        return lectureIds;
    }

    @Override
    public int getValidHasContentLectureCount() {
        return 0;
    }

    @Override
    public String getCourseTemplateCreatorId() {
        return courseTemplateCreatorId;
    }

    public String getCourseId() {
        return courseId;
    }

    /** Null when the intent holds no parameter. */
    static iParameter getFromIntent(Activity activity) {
        try {
            return IntentExtras.get(activity.getIntent(), ShowBooksParameter.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The books of one lecture. canJoin: the lecture belongs to a class and the user may take it
     * (roll call for teachers, entering the live class when it is online); canEdit: books may be
     * added.
     */
    public static void edit(BaseActivity activity, SLecture lecture, boolean canJoin, boolean canEdit) {
        ShowBooksParameter parameter = new ShowBooksParameter();
        parameter.courseId = lecture.courseId;
        parameter.lectureIds = new ArrayList<>(Collections.singletonList(String.valueOf(lecture.id)));
        parameter.courseTemplateCreatorId = lecture.teacher != null ? lecture.teacher.userId : null;

        ShowBooksOptions options = new ShowBooksOptions();
        options.lecture = lecture;
        options.canOpenLecture = canJoin && AppContext.UserRole.isTeacher();
        options.canJoinClass = canJoin && lecture.isOnline();
        options.canCreate = canEdit;
        options.listType = lecture.getOpenType() != null ? lecture.getOpenType() : eCourseOpenType.def;
        EditLectureBooksActivity.launch(activity, EditLectureBooksActivity.eShowType.eShowInLecture, options, parameter);
    }

    /** All the lectures of an arranged course, opened at position, for its teacher to edit. */
    public static void edit(BaseActivity activity, String courseId, int position, List<String> lectureIds, String teacherId) {
        ShowBooksParameter parameter = new ShowBooksParameter();
        parameter.courseId = courseId;
        parameter.defPosition = position;
        parameter.lectureIds = lectureIds != null ? new ArrayList<>(lectureIds) : new ArrayList<>();
        parameter.courseTemplateCreatorId = teacherId;

        ShowBooksOptions options = new ShowBooksOptions();
        options.canCreate = true;
        EditLectureBooksActivity.launch(activity, EditLectureBooksActivity.eShowType.eShowAll, options, parameter);
    }

    /** Enters the lecture's live class once the start checker agrees. */
    static void joinClass(BaseActivity activity, ShowBooksOptions options) {
        if (options == null || options.lecture == null) {
            return;
        }
        if (!AppContext.AppModules.supportsLive) {
            activity.showToast(R.string.message_tst_current_device_not_support_live);
            return;
        }
        final SLecture lecture = options.lecture;
        LiveStartChecker.getInstance().check(activity, false, isConfirmed -> {
            if (isConfirmed) {
                LiveEnterHelper.enterLive(activity, lecture, (resultCode, data) -> {
                });
            }
        });
    }

    /** Opens the lecture's detail (roll call and attendance). */
    static void openCurrentLecture(BaseActivity activity, String lectureId, ShowBooksOptions options) {
        CourseLessonDetailActivity.launchForLessonId(activity.getLauncher(), lectureId, options.canCreate, null);
    }
}
