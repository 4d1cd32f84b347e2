/*
 * Shows the school-wide timetable as a week calendar, with a TimetableSidebarView attached to the
 * root container that is filtered to the tapped day's date. When
 * AppContext.isLectureDatesEnabled() is true, the dates that have lectures are fetched for the
 * shown range at start and after each week switch. refreshDayFlags then marks those days.
 * lectureDates is the state shared between the fetch callback and the flag refresh. The screen is
 * launched with a plain startActivity and no result callback.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class AllTimetablesActivityQP extends ViewBaseActivity {

    private TimetableSidebarView lessonAdapter;

    private LSCalendarView calendarView;
    private LSCalendarView.CalendarAdapter calendarAdapter;

    private List<String> lectureDates = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AllTimetablesActivityQP.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AllTimetablesActivityQP activity = this;

        // Records a point tagged with the school_schedule preset type.
        LSLogUtils.point(ePreSetType.school_schedule.toString());

        setHeaderLayout(VersionSelector.chooseIntWhenL(R.layout.header_homeworklist, R.layout.header_homeworklist_port));

        TextView tv = (TextView) findViewById(R.id.homeworklist_backtoday);
        tv.setText(h.c(R.string.button_j_ri));
        tv.setOnClickListener((view) -> activity.onTodayClick(view));

        findView(R.id.back_btn).setOnClickListener((view) -> activity.onBackClick(view));

        // The sidebar is created before the calendar so the tap listener set below has a target.
        initLessonList();

        View lastWeekButton = findViewById(R.id.homeworklist_lastweek_btn);
        View nextWeekButton = findViewById(R.id.homeworklist_next_week_btn);
        lastWeekButton.setOnClickListener((view) -> activity.onLastWeekClick(view));
        nextWeekButton.setOnClickListener((view) -> activity.onNextWeekClick(view));
        calendarView = (LSCalendarView) findViewById(R.id.homeworklist_calendar_view);
        calendarAdapter = new LSCalendarView.CalendarAdapter(getBaseActivity());
        calendarView.setAdapter(calendarAdapter);

        calendarView.setOnClickItemListener(new LSCalendarView.OnItemClickListener() {
            @Override
            public void onClick(String clickDate, int itemPos) {
                // The flags are refreshed after filtering because the newly selected index hides
                // its own flag, while the old one may reappear.
                lessonAdapter.applyFilter(clickDate);
                refreshDayFlags();
            }
        });

        // When this is off, no dates are fetched and no switch listener is set, so refreshDayFlags
        // finds no dates and every flag stays hidden.
        if (AppContext.isLectureDatesEnabled()) {
            calendarView.setSwitchFinishListener(new LSCalendarView.SwitchFinishListener() {
                @Override
                public void onSwitchFinish() {
                    loadLectureDates();
                }

                @Override
                public void onSwitchStart() {

                }
            });
            // This is the initial fetch for the range shown at start; week switches trigger the
            // later ones.
            loadLectureDates();
        }
    }

    private void onTodayClick(View view) {
        calendarView.backToToday();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onLastWeekClick(View view) {
        calendarView.showLastWeek();
    }

    private void onNextWeekClick(View view) {
        calendarView.showNextWeek();
    }

    private void loadLectureDates() {
        // The begin and end dates come from the first and last calendar days, so the adapter must
        // hold at least one day.
        String beginDate = calendarAdapter.days.get(0).date;
        String endDate = calendarAdapter.days.get(calendarAdapter.days.size() - 1).date;

        AppContext.ui.loading.show();
        ServiceApi.socialService.getUserLecturesDate(beginDate, endDate, new ServiceCallback<UserLecturesDateResponse>() {
            @Override
            public void onFinish(UserLecturesDateResponse response, Exception e) {
                // The indicator is hidden before the check, so it also disappears on failure. A
                // failed check leaves the old dates and flags as they were.
                AppContext.ui.loading.hide();

                if (!ResponseChecker.check(response, e, h.c(R.string.message_tst_get_has_lesson_dates))) {
                    return;
                }

                // A null or empty result clears the previous dates and hides all flags.
                if (response.lectureDates == null || response.lectureDates.length <= 0) {
                    lectureDates.clear();
                    refreshDayFlags();
                    return;
                }

                if (lectureDates != null) {
                    lectureDates.clear();
                }
                // Clearing first makes each response replace the previous range's dates instead of
                // adding to them.
                lectureDates.addAll(Arrays.asList(response.lectureDates));

                refreshDayFlags();
            }
        });
    }

    /**
     * Shows a day's flag only when its date appears in lectureDates and it is not the calendar's
     * current index; a null list leaves every flag as it was.
     */
    private void refreshDayFlags() {
        if (lectureDates == null) {
            return;
        }

        for (int i = 0; i < calendarAdapter.days.size(); i++) {
            View dayFlagView = calendarAdapter.days.get(i).view.findViewById(R.id.item_day_flag);
            String date = calendarAdapter.days.get(i).date;
            boolean hasLecture = false;
            for (String lectureDate : lectureDates) {
                if (lectureDate.equals(date)) {
                    // For example, if lectureDates holds the dates at indexes 1 and 4 and the
                    // current index is 4, only index 1 shows a flag.
                    if (i != calendarView.getCurrentIndex()) {
                        hasLecture = true;
                    }
                }
            }
            dayFlagView.setVisibility(hasLecture ? View.VISIBLE : View.GONE);
        }
    }

    private void initLessonList() {
        lessonAdapter = new TimetableSidebarView(getBaseActivity());
        // Attaches to the root container, not the content container.
        lessonAdapter.attachTo(getRootContainer());
    }
}
