/*
 * Shows one user's homework tasks by date, with a week calendar for picking the day. Both starters
 * build an intent for the class picked by VersionSelector.chooseClassWhenL between this activity
 * and AllTasksActivityPort. They put the SUser in the intent and set REORDER_TO_FRONT. onCreate
 * reads that user, wires the header and week buttons to calendarView, and builds the task list
 * through setupTaskList. A calendar item click passes the chosen ownerId to the presenter's
 * selectDate. onNewIntent rebuilds the presenter only when a different userId arrives.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.group.homework.presenter.HomeworkDetailPresenter;
import com.quanevan.tyty.inst.ui.mine.task.TaskAssignmentLoader;
import com.quanevan.tyty.qpinst.ui.homework.AllTasksActivityPort;

import solid.ren.skinlibrary.b.h;

public class AllTasksActivity extends ViewBaseActivity {

    public static void startForResult(ActivityLauncher activityLauncher, SUser user, ActivityLauncher.ActivityResultCallback resultCallback) {
        Intent intent = new Intent(activityLauncher.getContext(), VersionSelector.chooseClassWhenL(AllTasksActivity.class, AllTasksActivityPort.class));
        // With REORDER_TO_FRONT, an existing instance is moved to the front instead of being
        // created again. onCreate then does not run; onNewIntent reads the user passed here.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        IntentExtras.put(intent, user);
        // The result callback is given to activityLauncher, which starts the intent for a result.
        activityLauncher.startForResult(intent, resultCallback);
    }

    public static void start(Activity invoker, SUser user) {
        Intent intent = new Intent(invoker, VersionSelector.chooseClassWhenL(AllTasksActivity.class, AllTasksActivityPort.class));
        // The same reuse flag as in startForResult is set here, but the activity is started
        // directly with no result callback.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        IntentExtras.put(intent, user);
        invoker.startActivity(intent);
    }

    private SUser user;
    private HomeworkDetailPresenter taskListAdapter;
    private LSCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onNewIntent later compares the incoming user's userId with this one's.
        user = IntentExtras.get(getIntent(), SUser.class);

        setHeaderLayout(R.layout.header_homeworklist);
        ColorFiltButton todayBtn = (ColorFiltButton) findViewById(R.id.homeworklist_backtoday);
        todayBtn.setText(h.c( R.string.button_j_ri));
        // These listeners read the calendarView field, which is assigned further down in onCreate.
        // This works because clicks can only arrive after onCreate has returned.
        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.backToToday();
            }
        });
        View backBtn = findHeaderView(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Needs user to be set already, because the loader and presenter are built from it.
        setupTaskList();

        ColorFiltImageView lastweekBtn = (ColorFiltImageView) findViewById(R.id.homeworklist_lastweek_btn);
        ColorFiltImageView nextweekBtn = (ColorFiltImageView) findViewById(R.id.homeworklist_next_week_btn);
        lastweekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.showLastWeek();
            }
        });
        nextweekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.showNextWeek();
            }
        });

        calendarView = (LSCalendarView) findViewById(R.id.homeworklist_calendar_view);
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(getActivity()));
        calendarView.setOnClickItemListener(new LSCalendarView.OnItemClickListener() {
            @Override
            public void onClick(String ownerId, int position) {
                // A null ownerId is ignored, so the presenter keeps its current date.
                if (ownerId == null) return;
                taskListAdapter.selectDate(ownerId);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Brought to the front for another user: that user's tasks of today replace the shown ones.
        SUser newUser = IntentExtras.get(intent, SUser.class);
        // If the userId is the same, nothing changes: the old intent and the selected date stay.
        // If it differs, setIntent makes getIntent return the new intent, the old presenter is
        // released before a new one is attached, and the calendar returns to today.
        if (!user.userId.equals(newUser.userId)) {
            setIntent(intent);
            user = newUser;
            taskListAdapter.release();
            setupTaskList();
            calendarView.backToToday();
        }
    }

    private void setupTaskList() {
        HomeworkDetailPresenter.HomeworkDetailBuilder builder = new HomeworkDetailPresenter.HomeworkDetailBuilder().init();
        // Editing in the task list is enabled only for the teacher role.
        if(AppContext.UserRole.isTeacher()){
            builder.enableEdit();
        }

        // The loader is keyed by user.userId. load() is called before the presenter is attached to
        // the content container.
        taskListAdapter = new HomeworkDetailPresenter(getActivity(), h.c( R.string.title_jrzy), new TaskAssignmentLoader(user.userId), user, builder);
        taskListAdapter.load();
        taskListAdapter.attachTo(getContentContainer());
    }

}
