/*
 * Adapts ListToggleController to one student group with editing turned off. Each list request
 * first refreshes the user and then fetches all lecture types for the group on currentDate. The
 * first load pins currentDate to today. When the date is not today, the countdown is cancelled and
 * lectureSlots cleared before fetching. The countdown starts only after a successful load for
 * today. Hidden lectures are dropped when the role asks for it, the empty view follows the
 * outcome, and cells hide the class row.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.course.timetable.StuTimetableViewHolder2;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * 学生 课表 特殊 presenter
 */
public class StudentTimetableListPresenter extends ListToggleController {

    /**
     * The group whose lectures are listed; its id goes into every lecture request.
     */
    private SGroupInfo groupInfo;

    /**
     * The superclass gets true as its second argument, and allowEdit is switched off after it has
     * run.
     */
    public StudentTimetableListPresenter(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity, true);
        this.groupInfo = groupInfo;
        allowEdit = false;
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();

    }

    /**
     * After each data change the list's top padding is reset to a fixed value, keeping the left,
     * right and bottom padding as they were.
     */
    @Override
    public void onDataChanged() {
        recyclerView.setPadding(recyclerView.getPaddingLeft(), com.zhy.autolayout.c.b_2.d(20),
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    /**
     * page and pageSize are not used. The lecture request follows the user refresh on every
     * outcome, since the callback always calls requestLectures.
     */
    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<SLecture> arrayReceiver) {
        synchronized (ListToggleController.class) {
            showLoading();
            ServiceApi.userService.refreshUser((response, exception) -> {
                requestLectures(arrayReceiver, response, exception);
            });
        }
    }

    private void requestLectures(ArrayReceiver arrayReceiver, ServiceResponse response, Exception exception) {
        // Loading is hidden and shown again at the hand-off from the user refresh to the lecture
        // fetch.
        hideLoading();
        if (firstLoad) {
            currentDate = DateUtils.dayFormat.today();
            firstLoad = false;
        }

        showLoading();

        // For a day other than today, the countdown stops and lectureSlots is emptied before the
        // new fetch.
        if (!DateUtils.dayFormat.isSameDay(currentDate, DateUtils.dayFormat.today())) {
            cancelCountDown();
            lectureSlots.clear();
        }

        ServiceApi.lectureService.getGroupLectures(AppContext.UserRole.profile.userId, eLiveLectureType.all, groupInfo.id, currentDate, "", (response1, exception1) -> onLecturesLoaded(arrayReceiver, response1, exception1));
    }

    private void onLecturesLoaded(ArrayReceiver arrayReceiver, LecturesResponse response, Exception exception) {
        if (ResponseChecker.check(getHostActivity(), response, exception, h.c(com.quanevan.tyty.inst.R.string.description_hqsj))) {
            List<SLecture> lectures = new ArrayList<>();
            // A null list from a passing response still reaches the receiver as an empty list with
            // no error, and the view is marked empty.
            if (response.lectures == null) {
                arrayReceiver.receiveArray(lectures, null);
                emptyView.setHasData(false);
            } else {
                for (SLecture lecture : response.lectures) {
                    // Hidden lectures are skipped only when the role filters them; lecture.hide is
                    // told whether the current user is a teacher.
                    if (AppContext.UserRole.filtersHiddenLectures()) {
                        if (lecture.hide(AppContext.isTeacher())) {
                            continue;
                        }
                    }
                    lectures.add(lecture);
                }
                arrayReceiver.receiveArray(lectures, null);
                emptyView.setHasData(lectures.size() != 0);
            }

            // The countdown starts only when the loaded day is today.
            if (DateUtils.dayFormat.isSameDay(currentDate, DateUtils.dayFormat.today())) {
                startCountDown();
            }
        } else {
            // On failure the receiver gets null data with the error and the view is marked empty;
            // hideLoading then runs on both paths.
            arrayReceiver.receiveArray(null , new ResponseError(exception));
            emptyView.setHasData(false);
        }
        hideLoading();
    }

    /**
     * The superclass binds the lecture first, then the class row is hidden for every cell.
     */
    @Override
    public void bindLecture(StuTimetableViewHolder2 viewHolder, int position, SLecture lecture) {
        super.bindLecture(viewHolder, position, lecture);

        viewHolder.classContainer.setVisibility(View.GONE);
    }
}
