/*
 * Shows a monthly study check-in calendar for one user, with summary counts, and can share that
 * month's record. onInit binds the labels and month arrows and starts the display at the current
 * month. The calendar's date listener updates the displayed year and month, the header text and
 * the forward arrow, then calls loadClockRecords. That request marks the returned dates on the
 * calendar and fills the day, lesson and today-minute counts. shareClockRecord sends the same
 * displayed year and month to the share call.
 */
package com.quanevan.tyty.inst.ui.user.info.opus2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.StudyClockRecordResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.CustomCalendarView.DaySignCalendarView;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Calendar;
import java.util.HashSet;

import solid.ren.skinlibrary.b.h;

public class StudyClockFragment extends UserInfoView {
    DaySignCalendarView calendarView;
    private TextView studyDaysView, lessonsView, lessonView, todayMinutesView;
    private TextView calendarDateView;
    private AutoRelativeLayout preMonthContainer, nextMonthContainer;
    private ImageView nextMonthArrow;
    /**
     * Today's year and month, fixed in onInit. The month is 1-based.
     */
    private int currentYear, currentMonth;
    /**
     * Month the calendar is showing. It is sent with both the record request and the share
     * request.
     */
    private int displayYear, displayMonth;
    /**
     * Stays true until the first successful response and means the summary views have not been
     * looked up yet.
     */
    private boolean showingDays = true;
    /**
     * Sent with both requests. It is kept apart from the UserProvider handed to the superclass.
     */
    private String userId;

    public StudyClockFragment(BaseActivity activity, String userId, UserProvider user) {
        super(activity, user);
        this.userId = userId;
    }

    @Override
    protected void onInit() {
        super.onInit();
        setContentLayout(R.layout.subview_study_clock);
        TextView viewById = (TextView) findView(R.id.tv_left);
        viewById.setText(h.c(R.string.description_jcxxtst_enq_s));
        viewById = (TextView) findView(R.id.tv_center);
        viewById.setText(h.c(R.string.description_ljxxkwp_enq_s));
        viewById = (TextView) findView(R.id.tv_right);
        viewById.setText(h.c(R.string.description_jrxxfz_enq_s));
        viewById = (TextView) findView(R.id.tv_numb);
        viewById.setText(h.c(R.string.description_pian));
        calendarDateView = (TextView) findView(R.id.calendar_date);
        preMonthContainer = (AutoRelativeLayout) findView(R.id.calendar_pre_month_container);
        nextMonthContainer = (AutoRelativeLayout) findView(R.id.calendar_next_month_container);
        nextMonthArrow = (ImageView) findView(R.id.calendar_next_month);
        calendarView = (DaySignCalendarView) findView(R.id.study_clock_calendarview);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives 1 to 12. For example, March reads
        // as 2 and is stored as 3, the same form the date listener compares against.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        displayYear = currentYear;
        displayMonth = currentMonth;
        calendarView.setDateListener(new DaySignCalendarView.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int month) {
                // No navigating past the current month
                if (currentYear == year && currentMonth == month) {
                    // At the current month the forward arrow is hidden and given the ash icon. Any
                    // earlier month shows it with the date icon.
                    nextMonthArrow.setVisibility(View.GONE);
                    h.a(nextMonthArrow, R.drawable.ls_ash_right_arrow_icon);
                } else {
                    nextMonthArrow.setVisibility(View.VISIBLE);
                    h.a(nextMonthArrow, R.drawable.ls_date_right_arrow_icon);
                }
                // The display month is set before loadClockRecords, so the request asks for the
                // month just selected.
                displayYear = year;
                displayMonth = month;
                calendarDateView.setText(String.format(h.c(R.string.description_nian_yue_enq_2s), String.valueOf(displayYear), String.valueOf(displayMonth)));
                loadClockRecords();
            }
        });

        preMonthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These clicks only call into the calendar. displayYear and displayMonth change
                // only inside the date listener.
                calendarView.showPreviousMonth();
            }
        });
        nextMonthContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showNextMonth();
            }
        });
    }

    public boolean isShowingDays() {
        return this.showingDays;
    }

    /**
     * Shows the loading indicator, then requests the displayed month's records. The indicator is
     * hidden first thing in the callback, whether or not the check passes.
     */
    public void loadClockRecords() {
        AppContext.ui.loading.show();

        ServiceApi.socialService.getStudyClockRecords(userId, String.valueOf(displayYear), String.valueOf(displayMonth),new ServiceCallback<StudyClockRecordResponse>(){

            @Override
            public void onFinish(StudyClockRecordResponse response, Exception e) {
                handleResponse(response,e);
            }

            public void handleResponse(StudyClockRecordResponse response,
                                       Exception e) {
                AppContext.ui.loading.hide();
                if(ResponseChecker.check(getActivity(), response, e, h.c(
                        R.string.message_tst_get_study_clock_record), false, true)) {
                    // Dates are copied into a set, so duplicates collapse. When dates is null or
                    // empty, setSignRecords is not called at all.
                    HashSet<String> recordSet = new HashSet<>();
                    if (response.dates != null && response.dates.length > 0) {
                        for (String date : response.dates) {
                            recordSet.add(date);
                        }
                        calendarView.setSignRecords(recordSet);
                    }
                    // The first success goes through showSummary, which clears showingDays; later
                    // ones call fillSummary on the views already found. The today value is divided
                    // by 60 with integer division, so 125 gives 2.
                    if(showingDays) {
                        showSummary(response.learnDays, response.totalLessons, response.totalAgcNum, response.today.learnTimeDur/60);
                    } else {
                        fillSummary(response.learnDays, response.totalLessons, response.totalAgcNum, response.today.learnTimeDur/60);
                    }
                }
            }
        });
    }

    /**
     * Looks up the four summary views. lessonsView and lessonView use the same id, so both fields
     * point at the one lesson-count view.
     */
    private void showSummary(int days, int lessons, int lesson, int minutes) {
        this.showingDays = false;
        studyDaysView = (TextView) findView(R.id.study_days_tv);
        lessonsView = (TextView) findView(R.id.study_lesson_tv);
        lessonView = (TextView) findView(R.id.study_lesson_tv);
        todayMinutesView = (TextView) findView(R.id.today_study_minutes_tv);

        fillSummary(days, lessons, lesson, minutes);
    }

    private void fillSummary(int days, int lessons, int lesson, int minutes) {
        studyDaysView.setText(String.valueOf(days));
        // With practice enabled the count shown is totalAgcNum, passed in as lesson. Otherwise it
        // is totalLessons, passed in as lessons.
        if(AppContext.PermissionConfig.hasPractice){
            lessonsView.setText(String.valueOf(lesson));
        }else{
            lessonView.setText(String.valueOf(lessons));
        }
        todayMinutesView.setText(String.valueOf(minutes));
    }

    /**
     * Shares the month on display. On success the returned dataInfo fields and response id are
     * passed to ShareHelper. No loading indicator is shown here.
     */
    public void shareClockRecord() {
        ServiceApi.socialService.shareStudyClockRecord(userId, String.valueOf(displayYear),String.valueOf(displayMonth),new ServiceCallback<ShareStudyClockRecordResponse>(){

            @Override
            public void onFinish(ShareStudyClockRecordResponse response,
                                 Exception e) {
                handleResponse(response,e);
            }

            public void handleResponse(ShareStudyClockRecordResponse response, Exception e) {
                if(ResponseChecker.check(getActivity(), response, e, h.c(
                        R.string.message_tst_get_share_clock_record))){
                    ShareHelper.share(getActivity(), response.dataInfo.id, response.dataInfo.title, response.dataInfo.description, response.dataInfo.snapshotUrl, response.id);
                }
            }
        });
    }


}
