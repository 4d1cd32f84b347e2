/*
 * Shows the user's own timetable as a week calendar above a ListToggleController that lists
 * lessons for the chosen day. Tapping a day passes its date to the controller and redraws the day
 * flags. Finishing a week switch reloads the dates that have lectures for the newly shown range.
 * lectureDates is the state shared between loadLectureDates, which fills it from the service, and
 * refreshDayFlags, which marks matching days. The controller's timer and countdown are stopped on
 * leaving, it is paused on stop, and it is resumed on restart.
 */
package com.quanevan.tyty.qpinst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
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

public class AllMyTimetableActivityQP extends ViewBaseActivity {

    ListToggleController lessonAdapter;

    private LSCalendarView calendarView;
    private LSCalendarView.CalendarAdapter calendarAdapter;

    private List<String> lectureDates = new ArrayList<>();

    /**
     * Launches through ActivityLauncher so the result comes back to the given callback.
     */
    public static void start(ActivityLauncher activityLauncher, ActivityLauncher.ActivityResultCallback callback) {
        activityLauncher.launch(new Intent(activityLauncher.getContext(), AllMyTimetableActivityQP.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final AllMyTimetableActivityQP activity = this;

        // VersionSelector picks one of two header layouts; the views looked up below are used
        // without null checks, so both layouts need them.
        setHeaderLayout(VersionSelector.chooseIntWhenL(R.layout.header_homeworklist, R.layout.header_homeworklist_port));

        LSLogUtils.point(ePreSetType.schedule.toString());

        TextView tv = (TextView) findViewById(R.id.homeworklist_backtoday);
        tv.setText(h.c(R.string.button_j_ri));
        tv.setOnClickListener((view) -> activity.onTodayClick(view));

        findView(R.id.back_btn).setOnClickListener((view) -> activity.onBackClick(view));

        // Created before the calendar listeners are registered, because those listeners call into
        // it.
        lessonAdapter = new ListToggleController(getBaseActivity(), true);

        lessonAdapter.attachTo(getContentContainer());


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
                // The flags are refreshed after a tap because the selected day's flag is always
                // hidden, so a change of selection changes which flags show.
                lessonAdapter.setDate(clickDate);
                refreshDayFlags();
            }
        });
        calendarView.setSwitchFinishListener(new LSCalendarView.SwitchFinishListener() {
            @Override
            public void onSwitchFinish() {
                loadLectureDates();
            }

            @Override
            public void onSwitchStart() {
            }
        });
        // The first load covers the range the calendar shows at start; later loads come from
        // onSwitchFinish.
        loadLectureDates();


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
        // The query range runs from the first to the last day the calendar adapter holds, so days
        // must not be empty here.
        String beginDate = calendarAdapter.days.get(0).date;
        String endDate = calendarAdapter.days.get(calendarAdapter.days.size() - 1).date;

        AppContext.ui.loading.show();
        ServiceApi.socialService.getUserLecturesDate(beginDate, endDate, new ServiceCallback<UserLecturesDateResponse>() {
            @Override
            public void onFinish(UserLecturesDateResponse response, Exception e) {
                // The indicator is hidden before the check so it also goes away on failure. When
                // the check fails, lectureDates and the flags keep their previous state.
                AppContext.ui.loading.hide();

                if (!ResponseChecker.check(response, e, h.c(R.string.message_tst_get_has_lesson_dates))) {
                    return;
                }

                // A null or empty result clears the previous dates and hides every flag before
                // returning.
                if (response.lectureDates == null || response.lectureDates.length <= 0) {
                    lectureDates.clear();
                    refreshDayFlags();
                    return;
                }

                if (lectureDates != null) {
                    lectureDates.clear();
                }
                // The list is cleared first, so the new dates replace the old ones rather than
                // merge with them and no earlier week's dates remain.
                lectureDates.addAll(Arrays.asList(response.lectureDates));

                refreshDayFlags();
            }
        });
    }

    /**
     * With a null list, the flags are left untouched; an empty list hides every flag.
     */
    private void refreshDayFlags() {
        if (lectureDates == null) {
            return;
        }

        // A day's flag is shown only if its date is in lectureDates and it is not the current
        // index. For example, with dates matching indexes 2 and 5 and a current index of 2, only
        // index 5 shows a flag.
        for (int i = 0; i < calendarAdapter.days.size(); i++) {
            View dayFlagView = calendarAdapter.days.get(i).view.findViewById(R.id.item_day_flag);
            String date = calendarAdapter.days.get(i).date;
            boolean hasLecture = false;
            for (String lectureDate : lectureDates) {
                if (lectureDate.equals(date)) {
                    if (i != calendarView.getCurrentIndex()) {
                        hasLecture = true;
                    }
                }
            }
            dayFlagView.setVisibility(hasLecture ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Stops the controller's refresh timer and countdown before leaving; the null check covers
        // the field being cleared by onDestroy.
        if (lessonAdapter != null) {
            lessonAdapter.stopRefreshTimer();
            lessonAdapter.cancelCountDown();
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (lessonAdapter != null) {
            // onRestart resumes the controller and onStop pauses it, so each return to the screen
            // follows an earlier pause.
            lessonAdapter.onShow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lessonAdapter != null) {
            lessonAdapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the controller and clears the field before the activity's own teardown.
        if (lessonAdapter != null) {
            lessonAdapter.onDestroy();
            lessonAdapter = null;
        }
        super.onDestroy();
    }
}
