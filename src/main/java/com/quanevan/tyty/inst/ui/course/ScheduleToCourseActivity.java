/*
 * Builds the two scheduling pages from one ScheduleCourseParam and sends the header's confirm
 * button to whichever page is shown. The start overloads fill that parameter for one class or for
 * a list of classes and open the screen. onCreate then makes one page per scheduling type, hands
 * each the class or group details, and adds them in the order the tab index expects. currentView
 * is the state the tab listener and confirm share: onTabSelected sets it and onConfirmClicked
 * submits through it.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eScheduleCourseType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.qpinst.ui.course.ScheduleToCourseActivityQP;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Schedules a course for one class or several (landscape): two pages, by calendar dates and by a
 * regular weekly pattern, both made from the ScheduleCourseParam in the "kParameter" extra. The
 * page shown submits when confirmed. In the portrait variant start() opens
 * ScheduleToCourseActivityQP.
 */
public class ScheduleToCourseActivity extends HeaderTopMenuActivity {

    /**
     * Every other start overload ends here. The parameter goes under "kParameter", the key
     * onCreate reads.
     */
    public static void start(Activity activity, ScheduleCourseParam param) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(ScheduleToCourseActivity.class, ScheduleToCourseActivityQP.class));
        intent.putExtra("kParameter", param);
        activity.startActivity(intent);
    }

    /** One class: its id, title and student count, and the course to schedule for it. */
    public static void start(Activity activity, String groupId, String courseId, String groupTitle, int memberCount,
                             String courseTitle, int number, boolean isPublic, eLectureType lectureType, boolean isSmartClassroom) {
        // Fills the single-class fields that setClassInfo reads in onCreate and leaves
        // mCanBatchSelect as the constructor made it.
        ScheduleCourseParam param = new ScheduleCourseParam(courseId, courseTitle, number, lectureType);
        param.mClassId = groupId;
        param.mClassName = groupTitle;
        param.mClassMemberCount = memberCount;
        param.mIsPublic = isPublic;
        param.isSmartClassroom = isSmartClassroom;
        start(activity, param);
    }

    /**
     * Another name for the single-class start; every argument passes through unchanged.
     */
    public static void startWithGroup(Activity activity, String groupId, String courseId, String groupTitle, int memberCount,
                                      String courseTitle, int number, boolean isPublic, eLectureType lectureType, boolean isSmartClassroom) {
        start(activity, groupId, courseId, groupTitle, memberCount, courseTitle, number, isPublic, lectureType, isSmartClassroom);
    }

    /** Several classes at once. */
    public static void start(Activity activity, List<SGroupInfo> groups, String courseId, String courseTitle, int number,
                             boolean isPublic, eLectureType lectureType, boolean isSmartClassroom) {
        // Setting mCanBatchSelect makes onCreate give the pages the group list through
        // setGroupInfo instead of a single class.
        ScheduleCourseParam param = new ScheduleCourseParam(courseId, courseTitle, number, lectureType);
        param.mGroupInfoLists = groups;
        param.mCanBatchSelect = true;
        param.mIsPublic = isPublic;
        param.isSmartClassroom = isSmartClassroom;
        start(activity, param);
    }

    /**
     * Another name for the several-classes start.
     */
    public static void startWithGroups(Activity activity, List<SGroupInfo> groups, String courseId, String courseTitle, int number,
                                       boolean isPublic, eLectureType lectureType, boolean isSmartClassroom) {
        start(activity, groups, courseId, courseTitle, number, isPublic, lectureType, isSmartClassroom);
    }

    /**
     * The one object passed to both pages' constructors. Its mScheduleToPerson is what confirm
     * submits with.
     */
    private ScheduleCourseParam courseParam;
    /**
     * The page confirm submits. onCreate sets it to the calendar page and onTabSelected moves it.
     */
    private ScheduleCourseView currentView;
    private ScheduleCourseView regularView;
    private ScheduleCourseView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseParam = (ScheduleCourseParam) getIntent().getSerializableExtra("kParameter");
        // With no parameter there is nothing to build the pages from, so the screen closes. The
        // return stops the rest of onCreate from reading the null.
        if (courseParam == null) {
            finish();
            return;
        }
        // One top menu item per page added below; an item's index is what onTabSelected receives.
        setTopMenuItems(new String[]{h.c(R.string.description_rlpk), h.c(R.string.description_glpk)});
        // Without a lecture type, the title falls back to a fixed string resource.
        setHeaderTitle(courseParam.mLectureType == null ? h.c(R.string.button_appointment) : courseParam.mLectureType.getTypeName());

        // Each page reads its scheduling type from the shared parameter when it is made.
        courseParam.mScheduleCourseType = eScheduleCourseType.Regular;
        regularView = new ScheduleCourseView(getBaseActivity(), courseParam);
        // Once both pages exist, the shared parameter is left set to Calendar.
        courseParam.mScheduleCourseType = eScheduleCourseType.Calendar;
        calendarView = new ScheduleCourseView(getBaseActivity(), courseParam);

        // Both pages get the same class or group details, and which call is used follows
        // mCanBatchSelect.
        if (!courseParam.mCanBatchSelect) {
            regularView.setClassInfo(courseParam.mClassId, courseParam.mClassName, true, courseParam.mAddUsers, courseParam.mNumber, courseParam.mIsPublic);
            calendarView.setClassInfo(courseParam.mClassId, courseParam.mClassName, true, courseParam.mAddUsers, courseParam.mNumber, courseParam.mIsPublic);
        } else {
            regularView.setGroupInfo(courseParam.mIsSchedule2AllSchool, courseParam.mGroupInfoLists, courseParam.mNumber);
            calendarView.setGroupInfo(courseParam.mIsSchedule2AllSchool, courseParam.mGroupInfoLists, courseParam.mNumber);
        }

        // Calendar is page 0, regular page 1.
        addPage(calendarView);
        // onTabSelected maps index 0 to the calendar page and any other index to the regular one,
        // so this adding order must match it.
        addPage(regularView);
        getHeader().getTopMenu().setOnItemClickListener((view, index) -> onTabSelected(view, index));
        selectTab(0);
        // Set here as well as through selectTab, so confirm targets the calendar page from the
        // start whether or not selectTab runs the listener.
        currentView = calendarView;

        ColorFiltButton confirmButton;
        // In compact mode the confirm button sits in an extra header; otherwise it is the title
        // header's right button.
        if (AppContext.isCompactMode()) {
            ExtraHeaderHolder holder = new ExtraHeaderHolder();
            setExtraHeader(holder);
            confirmButton = holder.addButton(h.c(R.string.button_q_ding));
        } else {
            confirmButton = getHeader().addRightButton(R.string.button_q_ding);
            ViewUtils.setEnabled(confirmButton, true);
        }
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onTabSelected(View view, int index) {
        currentView = index == 0 ? calendarView : regularView;
        showPage(index);
    }

    /** Only the page shown submits. */
    private void onConfirmClicked(View view) {
        // Null after onDestroy, so a click that arrives then does nothing.
        if (currentView != null) {
            currentView.submit(courseParam.mScheduleToPerson);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the page references before the base teardown runs.
        regularView = null;
        calendarView = null;
        currentView = null;
        super.onDestroy();
    }
}
