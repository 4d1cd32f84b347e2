/*
 * Shows a one-day lecture timetable for a single group, reusing LessonTimetableView's list and row
 * binding but with the join button off and the class row hidden. Each data request waits for a
 * login check, fixes the date on the first load, clears earlier rows when the shown date is not
 * today, and then queries lectures of all types for that group and date. Results go through a
 * role-based hide filter before reaching the receiver, and when today is shown the list scrolls to
 * the current time.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

public class LectureTimetableView extends LessonTimetableView {
    private SGroupInfo groupInfo = null;

    public LectureTimetableView(BaseActivity context, SGroupInfo gi) {
        // showJoinButton belongs to the base class and is set after super returns, so this value
        // replaces whatever the base constructor left.
        super(context, true);
        groupInfo = gi;
        showJoinButton = false;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Adds bottom padding to the base class's table container, sized by the autolayout call
        // from 30.
        tableContainer.setPadding(0, 0, 0, com.zhy.autolayout.c.b_2.d(30));
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, final ArrayReceiver<SLecture> receiver) {
        // Locks on the LessonTimetableView class object, which every instance of it and its
        // subclasses shares; the lock is held only while this method runs.
        synchronized (LessonTimetableView.class) {
            showLoading();
            // The login check's response and exception are not inspected; the lecture query runs
            // after it either way.
            ServiceApi.userService.checkLogin(new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception ex) {

                    hideLoading();
                    // firstLoad and currentDate come from the base class; the date is fixed to
                    // today once, and later requests reuse it.
                    if (firstLoad) {
                        currentDate = DateUtils.instance.today();
                        firstLoad = false;
                    }
                    showLoading();
                    // When currentDate is another day, the list is reset and its items cleared
                    // before this load adds new rows.
                    if (!DateUtils.instance.isSameDay(currentDate, DateUtils.instance.today())) {
                        resetList();
                        items.clear();
                    }
                    // pageIndex and pageSize are not passed; each call asks for lectures of all
                    // types for this group on currentDate.
                    ServiceApi.lectureService.queryLectures(AppContext.UserRole.profile.userId, eLiveLectureType.all, groupInfo.id, currentDate, "", (response1, ex1) -> onLecturesLoaded(receiver, response1, ex1));
                }

                // ResponseChecker.check decides success and gets a string resource for its
                // message. A null lecture list still hands the receiver an empty list and ends
                // paging.
                private void onLecturesLoaded(ArrayReceiver<SLecture> receiver, LecturesResponse response, Exception ex) {
                    boolean bOk = ResponseChecker.check(getBaseActivity(), response, ex, solid.ren.skinlibrary.b.h.c(R.string.description_hqsj));
                    if (bOk) {
                        List<SLecture> lectures = new ArrayList<SLecture>();
                        if (response.lectures == null) {
                            receiver.receiveArray(lectures, null);
                            setHasMore(false);
                        } else {
                            // Skip lectures that are hidden for the current role
                            for (SLecture lecture : response.lectures) {
                                // The filter applies only when the role enables it, and hide is
                                // asked with the admin-mode flag.
                                if (AppContext.UserRole.isLectureFilterEnabled() && lecture.hide(AppContext.isAdminMode())) {
                                    continue;
                                }
                                lectures.add(lecture);
                            }

                            receiver.receiveArray(lectures, null);
                            // More pages stay enabled only if this load kept at least one lecture,
                            // so a load where every lecture was hidden also ends paging.
                            setHasMore(lectures.size() != 0);
                        }
                        if (DateUtils.instance.isSameDay(currentDate, DateUtils.instance.today())) {
                            scrollToNow();
                        }
                    } else {
                        // On failure the receiver gets a null list and a ResponseError wrapping
                        // the exception, and paging stops.
                        receiver.receiveArray(null, new ResponseError(ex));
                        setHasMore(false);
                    }
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void bindLecture(StuTimetableViewHolder2 holder, int position, SLecture lecture) {
        super.bindLecture(holder, position, lecture);

        holder.classContainer.setVisibility(View.GONE);
    }
}
