/*
 * Lets the user schedule a course either by calendar or as a regular fixed timetable, using two
 * ScheduleCourseToClass pages driven by one ScheduleCourseParam passed in the intent under
 * kParameter. The start methods build that parameter, and setupViews reads it back. setupViews
 * then configures both pages either for a single class or for batch group selection and adds a
 * confirm button. The top menu tab chooses which page is current, and confirm submits only that
 * page's form.
 */
package com.quanevan.tyty.qpinst.ui.course;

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
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;

import java.io.Serializable;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class ScheduleToCourseActivityQP extends HeaderTopMenuActivity {

    /**
     * Batch selection is enabled only for public courses, and scheduling to the whole school is
     * always off here. The parameter travels through the intent as a Serializable, which
     * setupViews reads back.
     */
    public static void start(Activity activity, eLectureType lectureType){
        Intent intent = new Intent(activity,ScheduleToCourseActivityQP.class);
        ScheduleCourseParam param = new ScheduleCourseParam();
        param.mCanBatchSelect = lectureType == eLectureType.public_course;
        param.mIsSchedule2AllSchool = false;
        param.mLectureType = lectureType;
        intent.putExtra("kParameter", (Serializable) param);
        activity.startActivity(intent);
    }

    /**
     * Same as start, but also carries the given groups, which setupViews hands to both pages.
     */
    public static void startWithGroups(Activity activity, eLectureType lectureType, List<SGroupInfo> groupInfoList) {
        Intent intent = new Intent(activity,ScheduleToCourseActivityQP.class);
        ScheduleCourseParam param = new ScheduleCourseParam();
        param.mCanBatchSelect = lectureType == eLectureType.public_course;
        param.mIsSchedule2AllSchool = false;
        param.mLectureType = lectureType;
        param.mGroupInfoLists = groupInfoList;
        intent.putExtra("kParameter", (Serializable) param);
        activity.startActivity(intent);
    }

    private ScheduleCourseParam courseParam;//参数
    /**
     * The page the confirm button submits; it is the calendar page until a tab is tapped.
     */
    private ScheduleCourseToClass currentCourseView;
    private ScheduleCourseToClass regularCourseView;//固定
    private ScheduleCourseToClass calendarCourseView;//日历

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setTopMenuItems(new String[]{
                h.c(R.string.description_rlpk),
                h.c(R.string.description_glpk)
        });


        courseParam = (ScheduleCourseParam) getIntent().getSerializableExtra("kParameter");
        // Without a lecture type, the generic appointment title is used.
        setHeaderTitle(courseParam.mLectureType == null ? h.c(R.string.button_appointment) : courseParam.mLectureType.getTypeName());

        // The shared parameter is changed between the two constructions, so each page sees its own
        // schedule type at construction time; afterwards the field holds Calendar.
        courseParam.mScheduleCourseType = eScheduleCourseType.Regular;
        regularCourseView = new ScheduleCourseToClass(this, courseParam);
        courseParam.mScheduleCourseType = eScheduleCourseType.Calendar;
        calendarCourseView = new ScheduleCourseToClass(this, courseParam);

        // Non-batch scheduling passes the single-class fields to both pages, while batch
        // scheduling passes only the all-school flag, the groups and the number.
        if (!courseParam.mCanBatchSelect) {
            regularCourseView.setCourseParams(courseParam.mClassId, courseParam.mClassName, courseParam.mScheduleToPerson,
                    courseParam.mAddUsers, courseParam.mNumber, courseParam.mIsPublic,
                    courseParam.mGroupInfoLists);
            calendarCourseView.setCourseParams(courseParam.mClassId, courseParam.mClassName, courseParam.mScheduleToPerson,
                    courseParam.mAddUsers, courseParam.mNumber, courseParam.mIsPublic,
                    courseParam.mGroupInfoLists);
        } else {
            boolean isAll = courseParam.mIsSchedule2AllSchool;
            regularCourseView.setGroupParams(courseParam.mIsSchedule2AllSchool, courseParam.mGroupInfoLists, courseParam.mNumber);
            calendarCourseView.setGroupParams(courseParam.mIsSchedule2AllSchool, courseParam.mGroupInfoLists, courseParam.mNumber);
        }

        // The calendar page goes first so it matches menu index 0, and the regular page is index
        // 1.
        addPage(calendarCourseView);
        addPage(regularCourseView);

        getHeader().getTopMenu().setOnItemClickListener((view, index) -> onTabSelected(view, index));

        selectTab(0);
        currentCourseView = calendarCourseView;

        ColorFiltButton btnConfirm;
        // Compact mode puts the confirm button in an extra header row; otherwise it is a right
        // header button that is enabled explicitly.
        if (AppContext.isCompactMode()){
            ExtraHeaderHolder holder=new ExtraHeaderHolder();
            setExtraHeader(holder);
            btnConfirm=holder.addButton(h.c(R.string.button_q_ding));
        }else{
            btnConfirm = getHeader().addRightButton(R.string.button_q_ding);
            ViewUtils.setEnabled(btnConfirm,true);
        }
        btnConfirm.setOnClickListener(view -> onConfirmClicked(view));
    }

    private void onTabSelected(View view, int index) {
        if(index == 0) {
            currentCourseView = calendarCourseView;
        } else {
            currentCourseView = regularCourseView;
        }
        showPage(index);
    }

    private void onConfirmClicked(View view) {
        // Submits only the visible page's form, passing the schedule-to-person value from the
        // intent.
        currentCourseView.submitForm(courseParam.mScheduleToPerson);
    }

    @Override
    protected void onDestroy() {
        regularCourseView = null;
        calendarCourseView = null;
        courseParam = null;

        super.onDestroy();
    }

    @Override
    protected boolean showSearchBar() {
        // Hides the search bar that the top-menu base would otherwise offer.
        return false;
    }

}
