/*
 * Shows one user's assigned tasks under a week calendar, with the user taken from the launching
 * intent. Header buttons move the calendar to today or to the previous or next week, and a tapped
 * calendar date is passed to the presenter through showDate. initTaskList builds the presenter
 * with a loader keyed by the user's id and a builder that always enables selection and enables
 * management only when the current role allows it. onNewIntent switches to a different user by
 * releasing the old presenter, building a new one and returning the calendar to today.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.homework.presenter.HomeworkDetailPresenter;
import com.quanevan.tyty.inst.ui.mine.task.TaskAssignmentLoader;

public class AllTasksActivityPort extends ViewBaseActivity {
    /**
     * Replaced as a whole whenever the user changes, so each instance serves exactly one user id.
     */
    private HomeworkDetailPresenter taskList;
    private LSCalendarView calendarView;
    private SUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = IntentExtras.get(getIntent(), SUser.class);
        setHeaderLayout(R.layout.header_homeworklist_port);
        TextView rightBtn = (TextView) findViewById(R.id.homeworklist_backtoday);
        rightBtn.setText(R.string.button_j_ri);
        rightBtn.setOnClickListener(v -> onTodayClick(v));
        findHeaderView(R.id.back_btn).setOnClickListener(v -> onBackClick(v));
        initTaskList();

        View lastWeekBtn = findViewById(R.id.homeworklist_lastweek_btn);
        View nextWeekBtn = findViewById(R.id.homeworklist_next_week_btn);
        lastWeekBtn.setOnClickListener(v -> onLastWeekClick(v));
        nextWeekBtn.setOnClickListener(v -> onNextWeekClick(v));

        calendarView = (LSCalendarView) findViewById(R.id.homeworklist_calendar_view);
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(getActivity()));
        calendarView.setOnClickItemListener((s, position) -> onItemClick(s, position));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Brought to the front for another user: that user's tasks of today replace the shown ones.
        SUser newUser = IntentExtras.get(intent, SUser.class);
        // Users are compared by userId only, so relaunching for the same user keeps the current
        // presenter and the selected calendar date.
        if (!user.userId.equals(newUser.userId)) {
            setIntent(intent);
            user = newUser;
            // initTaskList overwrites the taskList field next, so this is the last point where the
            // old presenter is still reachable for release.
            taskList.release();
            initTaskList();
            calendarView.backToToday();
        }
    }

    private void onTodayClick(View v) {
        calendarView.backToToday();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onLastWeekClick(View v) {
        calendarView.showLastWeek();
    }

    private void onNextWeekClick(View v) {
        calendarView.showNextWeek();
    }

    private void onItemClick(String s, int position) {
        // A null date string from the calendar is ignored, leaving the presenter on the date it
        // already shows.
        if (s == null) {
            return;
        }
        taskList.showDate(s);
    }

    private void initTaskList() {
        // Selection is on for every user; the manage option is added just below and depends only
        // on the current role.
        HomeworkDetailPresenter.HomeworkDetailBuilder builder = new HomeworkDetailPresenter.HomeworkDetailBuilder().defaults().enableSelect(true);
        if (AppContext.UserRole.canManage()) {
            builder.enableManage();
        }

        // Only user.userId drives what the loader fetches; the whole SUser is also given to the
        // presenter.
        taskList = new HomeworkDetailPresenter(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.title_jrzy), new TaskAssignmentLoader(user.userId), user, builder);
        // create() runs before attachTo(), and onNewIntent repeats this same order by calling this
        // method again.
        taskList.create();
        FrameLayout frameLayout = getContentLayout();
        frameLayout.setBackgroundColor(solid.ren.skinlibrary.b.h.a(R.color.ls_new_color_bg));
        taskList.attachTo(frameLayout);
    }
}
