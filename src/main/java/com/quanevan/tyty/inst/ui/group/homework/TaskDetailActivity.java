/*
 * Opens the detail of one assignment in either a plan or a serial layout. start packs all its
 * arguments into a TaskDetailParams object in the intent and picks the landscape or portrait
 * activity class. onCreate reads the params back, finishes at once if they are missing, and
 * branches on workcellType. Plan shows a single homework detail presenter, with a portrait title
 * bar filled from name, time and userName. Serial builds a week calendar header whose date taps
 * feed a SerialHomeworkPresenter.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.group.homework.presenter.HomeworkDetailPresenter;
import com.quanevan.tyty.inst.ui.group.homework.presenter.SerialHomeworkPresenter;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentFetcher;
import com.quanevan.tyty.qpinst.ui.group.homework.TaskDetailActivityPort;

import solid.ren.skinlibrary.b.h;

public class TaskDetailActivity extends ViewBaseActivity {

    private TaskDetailParams params;

    public static void start(BaseActivity activity, eWorkcellType workcellType, String name, String shareId,
            String initDate, String time, String userName) {
        // VersionSelector chooses between this class and the portrait class, so both must read the
        // same TaskDetailParams extra.
        Intent intent = new Intent(activity,
                VersionSelector.chooseClassWhenL(TaskDetailActivity.class, TaskDetailActivityPort.class));
        // The params object is stored through IntentExtras and read back in onCreate with the same
        // class key.
        IntentExtras.put(intent, new TaskDetailParams(workcellType, name, shareId, initDate, time, userName));
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = IntentExtras.get(getIntent(), TaskDetailParams.class);
        // Covers a launch without the params extra, such as one not made through start.
        if (params == null) {
            finish();
            return;
        }
        // A workcellType that is neither plan nor serial, including null, adds no content.
        if (params.workcellType == eWorkcellType.plan) {
            showPlanDetail();
        } else if (params.workcellType == eWorkcellType.serial) {
            showSerialDetail();
        }
    }

    private void showPlanDetail() {
        if (AppContext.isPortrait()) {
            setupPortraitTitle();
        }
        setHeader(AppContext.isPortrait()
                ? new TitleHeader(h.c(R.string.title_zyxq), true)
                : new TitleHeader(R.string.title_zyxq));
        // Only answers are shown here, while the group status tab also shows comments. Embedding
        // is off in dialog mode.
        HomeworkDetailPresenter presenter = new HomeworkDetailPresenter(getActivity(), params.name,
                new AssignmentFetcher(params.shareId), AppContext.UserRole.profile.toSUser(),
                new HomeworkDetailPresenter.HomeworkDetailBuilder().showAnswers().setEmbedded(!isDialogMode()));
        // Portrait uses the portrait content frame and paints it with the new background color;
        // landscape uses the regular content frame unchanged.
        FrameLayout container;
        if (AppContext.isPortrait()) {
            container = getPortContentLayout();
        } else {
            container = getContentLayout();
        }
        if (AppContext.isPortrait()) {
            container.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        }
        presenter.showInside(container);
    }

    private void setupPortraitTitle() {
        setTitleLayout(R.layout.view_left_title_control_port);
        // Each field is optional. The name view becomes visible only when a name exists, and a
        // null time or user name leaves its view as the layout defines it.
        if (params != null && params.name != null) {
            TextView nameView = (TextView) findView(R.id.name_single_line_tv);
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(params.name);
        }
        if (params != null && params.time != null) {
            ((TextView) findViewById(R.id.time_tv)).setText(DateUtils.formatter.formatDate(params.time));
        }
        if (params != null && params.userName != null) {
            ((TextView) findViewById(R.id.user_tv)).setText(params.userName);
        }
    }

    private void showSerialDetail() {
        // The header layout holds the calendar and week buttons looked up below, so it must be set
        // before those lookups.
        setHeaderLayout(VersionSelector.chooseIntWhenL(R.layout.header_homeworklist, R.layout.header_homeworklist_port));
        bindBackButton(R.id.back_btn);
        ((TextView) findViewById(R.id.homeworklist_backtoday)).setText(R.string.button_j_ri);
        LSCalendarView calendarView = (LSCalendarView) findView(R.id.homeworklist_calendar_view);
        View lastWeekBtn = findView(R.id.homeworklist_lastweek_btn);
        View nextWeekBtn = findView(R.id.homeworklist_next_week_btn);
        View backTodayBtn = findView(R.id.homeworklist_backtoday);
        SerialHomeworkPresenter presenter = new SerialHomeworkPresenter(getActivity(), params.name,
                new AssignmentFetcher(params.shareId), AppContext.UserRole.profile.toSUser(),
                new SerialHomeworkPresenter.SerialHomeworkBuilder().includeAnswers().includeComments()
                        .setDate(params.initDate).setEmbedded(false));
        presenter.load();
        presenter.attachToView(AppContext.isPortrait() ? getPortContentLayout() : getContentLayout());
        // The calendar and the presenter both start from params.initDate, so they begin on the
        // same day.
        calendarView.setInitialDate(params.initDate);
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(getUiContext()));
        // Tapping a day passes that day's date string to the presenter.
        calendarView.setOnClickItemListener(new LSCalendarView.OnItemClickListener() {
            @Override
            public void onClick(String date, int position) {
                presenter.selectDate(date);
            }
        });
        lastWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showLastWeek();
            }
        });
        nextWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showNextWeek();
            }
        });
        backTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.backToToday();
            }
        });
    }

    /**
     * Holds the arguments of start. initDate is used only by the serial layout, and time and
     * userName only by the portrait plan title.
     */
    public static final class TaskDetailParams {
        public eWorkcellType workcellType;
        public String name;
        public String shareId;
        public String initDate;
        public String time;
        public String userName;

        public TaskDetailParams(eWorkcellType workcellType, String name, String shareId, String initDate,
                String time, String userName) {
            this.workcellType = workcellType;
            this.name = name;
            this.shareId = shareId;
            this.initDate = initDate;
            this.time = time;
            this.userName = userName;
        }
    }
}
