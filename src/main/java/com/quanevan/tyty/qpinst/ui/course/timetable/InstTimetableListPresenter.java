/*
 * Fetches one institution's lectures for a single day and binds each lecture into a timetable cell
 * of a paged pull-to-refresh list. setListView must run first. It builds the PagedListController
 * from this object, reloads it and sets the empty view. onRequesterData requests every lecture of
 * the user's institution for currentDate in one call, and showTip replaces that date and reloads.
 * Tapping a lecture first checks share access. It then opens the lesson detail screen with an
 * entry flag and refreshes the list when that screen reports back. loadData releases the
 * controller.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseLectureHelper;
import com.quanevan.tyty.inst.ui.course.timetable.TimetableListView;
import com.quanevan.tyty.qpinst.ui.course.CourseLessonDetailActivityPort;

import java.lang.ref.WeakReference;

import solid.ren.skinlibrary.b.h;

/**
 * 机构 课表 特殊 presenter
 */
public class InstTimetableListPresenter implements TimetableListView<SLecture> {

    private boolean enabled;
    /**
     * Held weakly so this presenter does not keep the activity from being collected; get()
     * supplies the context for requests, cell inflation, access checks and screen launches.
     */
    private WeakReference<BaseActivity> activityRef;
    /**
     * Day whose lectures are requested, in DateUtils.dayFormat form; it starts as today and only
     * showTip replaces it.
     */
    private String currentDate;
    /**
     * Null until setListView runs and again after loadData; showTip and both detail-screen
     * callbacks call it directly.
     */
    public PagedListController<SLecture, ListView> lectureList;

    public InstTimetableListPresenter(BaseActivity activity, boolean enabled) {
        this.activityRef = new WeakReference<BaseActivity>(activity);
        currentDate = DateUtils.dayFormat.today();
        this.enabled = enabled;
    }

    /**
     * page and pageSize are not used: the whole day comes back in one request. When the check
     * passes, response.lectures goes to the receiver with no error; otherwise the receiver gets
     * null data and a ResponseError built from the exception.
     */
    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<SLecture> arrayReceiver) {
        synchronized (this) {
            ServiceApi.lectureService.getInstLectures(AppContext.UserRole.profile.instId, currentDate, (response, exception) -> {
                if (ResponseChecker.check(activityRef.get(), response, exception, h.c(com.quanevan.tyty.inst.R.string.description_hqsj))) {
                    arrayReceiver.receiveArray(response.lectures, null);
                } else {
                    arrayReceiver.receiveArray(null, new ResponseError(exception));
                }
            });
        }
    }

    /**
     * The inflated view carries its TimetableCellViewHolder as tag, which bindCell reads back.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        return TimetableCellViewHolder.createView(activityRef.get(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return TimetableCellViewHolder.class;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    /**
     * The click listener on the container is attached only in portrait. Fields are filled only
     * when the tag is a TimetableCellViewHolder, as it is for views from createCellView.
     */
    @Override
    public void bindCell(int position, View itemView, SLecture lecture) {

        if (AppContext.isPortrait()) {
            View defaultView = itemView.findViewById(R.id.ls_container);
            defaultView.setOnClickListener(v -> onLectureClick(lecture, v));
        }

        if (itemView.getTag() instanceof TimetableCellViewHolder) {
            TimetableCellViewHolder holder = (TimetableCellViewHolder) itemView.getTag();

            // Start and end times are each passed through CourseLectureHelper.formatPeriodTime and
            // joined with a dash.
            holder.timeText.setText(String.format("%s—%s", CourseLectureHelper.formatPeriodTime(lecture.startTime), CourseLectureHelper.formatPeriodTime(lecture.endTime)));
            holder.courseTitle.setText(lecture.title);
            holder.typeText.setText(IntentExtras.getLectureTypeName(lecture.lectureType));
            holder.classText.setText(lecture.groupName);
            // With an assistant the line reads teacher/assistant, two formatted names joined by a
            // slash; without one it holds only the teacher's name.
            holder.teacherText.setText(lecture.assistant == null ? UserNameFormatter.format(lecture.teacher) : UserNameFormatter.format(lecture.teacher) + "/" + UserNameFormatter.format(lecture.assistant));

            // The assistant row is set on both branches, so a reused cell never keeps the previous
            // lecture's assistant visible.
            if(lecture.assistant != null) {
                holder.assistantContainer.setVisibility(View.VISIBLE);
                holder.assistantText.setText(UserNameFormatter.format(lecture.assistant));
            } else {
                holder.assistantContainer.setVisibility(View.GONE);
            }

            AppContext.imageLoader.load(lecture.snapshotUrl, holder.coverImage, R.drawable.ls_course_default_bg_portrait);
        }
    }

    /**
     * Nothing opens when AccessGuard.requireShareAccess fails for the current activity.
     */
    private void onLectureClick(SLecture lecture, View v) {
        if (!AccessGuard.requireShareAccess(activityRef.get())) {
            return;
        }

        long enterSpareTime = DateUtils.millisUntil(lecture.startTime);
        ActivityLauncher activityLauncher = activityRef.get().getActivityLauncher();

        // Entry needs permission and more than ten whole minutes before start. Integer division
        // truncates, so 659000 ms (10 min 59 s) gives 10 and is refused, while 660000 ms gives 11
        // and is allowed.
        boolean hasPermission = hasEnterPermission(lecture.teacher.userId)
                && enterSpareTime / 60000L > 10L; // 距开课超过10分钟

        CourseLessonDetailActivityPort.start(activityLauncher, lecture, hasPermission,
                new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        // Reloads the current day once the detail screen returns a result,
                        // whatever the result code; lectureList must still be set.
                        lectureList.refresh();
                    }
                });
    }

    /**
     * True when the configuration lets the user enter all lectures, or when the lecture's teacher
     * id is the current user's.
     */
    private boolean hasEnterPermission(String teacherId) {
        return AppConfig.canEnterAllLectures() || AppContext.UserRole.isSelf(teacherId);
    }

    @Override
    public void setListView(PullToRefreshListView cameraSwipeListView) {
        // The controller is built over the given pull-to-refresh list with this presenter as its
        // data and cell source. Item taps go to onLectureItemClick, and reload runs before the
        // empty view is set.
        lectureList = new PagedListController<>(activityRef.get(), this, this, cameraSwipeListView, -1);
        lectureList.setOnItemClickListener((position, lecture) -> onLectureItemClick(position, lecture));
        lectureList.reload();
        lectureList.setEmptyView(R.drawable.ls_default_teaching_material_icon_portrait, h.c(R.string.nodata_message_header_no_course_today), "");
    }

    /**
     * Same access check, ten-minute rule and detail launch as onLectureClick; false is returned on
     * both paths.
     */
    private boolean onLectureItemClick(int position, SLecture lecture) {
        if (!AccessGuard.requireShareAccess(activityRef.get())) {
            return false;
        }

        long enterSpareTime = DateUtils.millisUntil(lecture.startTime);
        ActivityLauncher activityLauncher = activityRef.get().getActivityLauncher();

        boolean hasPermission = hasEnterPermission(lecture.teacher.userId)
                && enterSpareTime / 60000L > 10L; // 距开课超过10分钟

        CourseLessonDetailActivityPort.start(activityLauncher, lecture, hasPermission,
                new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        lectureList.refresh();
                    }
                });

        return false;
    }

    @Override
    public void showTip(String tip) {
        // The passed text becomes the requested day and the list reloads for it, so setListView
        // must have run before.
        currentDate = tip;
        lectureList.reload();
    }

    @Override
    public void loadData() {
        // Releases the controller and clears the field; a second call finds it null and does
        // nothing.
        if (lectureList != null) {
            lectureList.release();
            lectureList = null;
        }
    }
}
