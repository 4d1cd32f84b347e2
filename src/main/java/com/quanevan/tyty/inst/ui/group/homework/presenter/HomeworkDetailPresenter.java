/*
 * Shows one user's assignment tasks for a day as text rows in a vertical LinearLayout inside a
 * ScrollView. load asks the AssignmentQuery for the assignment, and show rebuilds the rows from
 * it, grouped by task type through DailyTask. The HomeworkDetailBuilder flags decide the header
 * row, the done or undone label, the check mark, whether a tapped row stays marked, and whether a
 * task opens as a preview. Each show removes all old rows and the selection, including the reload
 * that runs when a task screen returns.
 */
package com.quanevan.tyty.inst.ui.group.homework.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.model.task.TaskArray;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.inst.ui.mine.task.AssignmentQuery;
import com.quanevan.tyty.inst.ui.mine.task.TaskAssignmentLoader;

import solid.ren.skinlibrary.b.h;

/**
 * The tasks of one homework assignment of a user, for one day (today unless a date is chosen): a
 * row per task with its state; a tap opens the task. What the rows show and allow is set by the
 * HomeworkDetailBuilder.
 */
public class HomeworkDetailPresenter extends BaseSubview {

    /**
     * The options of the detail list.
     */
    public static class HomeworkDetailBuilder {
        String title;
        boolean showAnswers;
        boolean showComments;
        /**
         * Embedded is on by default, so a header row appears only after setEmbedded(false).
         */
        boolean embedded = true;
        boolean editable;
        boolean selectable;
        boolean manageable;

        /**
         * This title, when non-null, replaces the presenter's title in the header row only;
         * openTask still passes the presenter's title to the task screen.
         */
        public static HomeworkDetailBuilder withTitle(String title) {
            HomeworkDetailBuilder builder = new HomeworkDetailBuilder();
            builder.title = title;
            return builder;
        }

        /**
         * The student's own list: answers shown.
         */
        public HomeworkDetailBuilder init() {
            // init and defaults set only showAnswers; comments, edit, select and manage stay off.
            showAnswers = true;
            return this;
        }

        public HomeworkDetailBuilder defaults() {
            return init();
        }

        public HomeworkDetailBuilder showAnswers() {
            showAnswers = true;
            return this;
        }

        public HomeworkDetailBuilder showComments() {
            showComments = true;
            return this;
        }

        /**
         * An embedded list shows no title row of its own.
         */
        public HomeworkDetailBuilder setEmbedded(boolean embedded) {
            this.embedded = embedded;
            return this;
        }

        /**
         * Tasks open to be done (not previewed).
         */
        public HomeworkDetailBuilder enableEdit() {
            // In openTask editable and manageable have the same effect: either one turns preview
            // off.
            editable = true;
            return this;
        }

        /**
         * The tapped row stays marked.
         */
        public HomeworkDetailBuilder enableSelect(boolean selectable) {
            this.selectable = selectable;
            return this;
        }

        /**
         * Tasks open to be done (not previewed), as for editing.
         */
        public HomeworkDetailBuilder enableManage() {
            manageable = true;
            return this;
        }
    }

    protected final String title;
    protected final AssignmentQuery query;
    protected final SUser user;
    protected final HomeworkDetailBuilder options;
    /**
     * Null or empty means today for a TaskAssignmentLoader; any other query gets the value as it
     * is.
     */
    protected String date;
    private final LinearLayout rows;
    /**
     * The single row shown as selected; show resets it to null because the old rows are gone.
     */
    private View selectedRow;

    public HomeworkDetailPresenter(BaseActivity activity, String title, AssignmentQuery query, SUser user, HomeworkDetailBuilder options) {
        // The ScrollView is rootView, and rows is its only child, so every row goes into rows.
        super(activity, new ScrollView(activity));
        this.title = title;
        this.query = query;
        this.user = user;
        this.options = options;
        rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        ((ScrollView) rootView).addView(rows);
    }

    @Override
    protected void setupViews() {
        // setupViews, create, showInside and selectDate all end in load, so each of them starts a
        // new query.
        super.setupViews();
        load();
    }

    public void create() {
        load();
    }

    public void load() {
        if (query instanceof TaskAssignmentLoader) {
            // a loader of days answers the day that is both its key and its tag (today unless one is chosen)
            String day = TextUtils.isEmpty(date) ? DateUtils.shared.today() : date;
            // A TaskAssignmentLoader gets the same day twice, e.g. "today" when date is null.
            query.queryAssignment(getActivity(), day, day, this::show);
        } else {
            // Other queries get null first and the raw date second, which may itself be null.
            query.queryAssignment(getActivity(), null, date, this::show);
        }
    }

    public void showInside(ViewGroup container) {
        attachTo(container);
        load();
    }

    public void selectDate(String date) {
        this.date = date;
        load();
    }

    public void showDate(String date) {
        selectDate(date);
    }

    protected void show(SAssignment assignment) {
        rows.removeAllViews();
        selectedRow = null;
        // The builder title wins whenever it is non-null: a builder title of "" with a presenter
        // title of "Math" picks "", so no header row is added.
        if (!options.embedded && !TextUtils.isEmpty(options.title != null ? options.title : title)) {
            TextView header = new TextView(getActivity());
            header.setText(options.title != null ? options.title : title);
            rows.addView(header);
        }
        // A null assignment leaves only the header (if any) and one no-homework row.
        if (assignment == null) {
            TextView empty = new TextView(getActivity());
            empty.setText(h.c(R.string.nodata_message_header_no_homework_yet));
            rows.addView(empty);
            return;
        }
        DailyTask dailyTask = new DailyTask();
        dailyTask.addElements(assignment);
        // Rows follow the order of dailyTask.taskTypes, then each type's elements in array order.
        for (eTaskType type : dailyTask.taskTypes) {
            TaskArray array = dailyTask.taskArrayMap.get(type);
            for (TaskElement element : array.taskElements) {
                rows.addView(createRow(dailyTask, element));
            }
        }
    }

    private View createRow(DailyTask dailyTask, TaskElement element) {
        TextView row = new TextView(getActivity());
        // A null task title becomes an empty string, so the row still carries its labels.
        StringBuilder text = new StringBuilder(element.task.title == null ? "" : element.task.title);
        if (options.showAnswers) {
            // Only eTaskStatus.done picks the first label; every other status picks the second.
            text.append("  ").append(h.c(element.taskStatus == eTaskStatus.done ? R.string.description_ywc : R.string.description_wwc));
        }
        // The check mark needs both showComments and a checked element.
        if (options.showComments && element.checked) {
            text.append("  ✓");
        }
        row.setText(text);
        row.setOnClickListener(v -> openTask(v, dailyTask, element));
        return row;
    }

    private void openTask(View row, DailyTask dailyTask, TaskElement element) {
        // Marking moves: the previous row is unmarked before the tapped one is marked.
        if (options.selectable) {
            if (selectedRow != null) {
                selectedRow.setSelected(false);
            }
            row.setSelected(true);
            selectedRow = row;
        }
        boolean own = user != null && AppContext.UserRole.isCurrentUser(user.userId);
        // Preview is on only when the list is not the current user's own and neither editable nor
        // manageable is set; a teacher viewing a student's list with init() options gets a
        // preview.
        boolean preview = !(own || options.editable || options.manageable);
        // Whatever result the task screen returns, the callback reloads, rebuilding the rows and
        // clearing the selection.
        TaskViewActivity.startWithElement(getActivity().getLauncher(), title, preview, true, element, dailyTask, (resultCode, data) -> load(), true, false);
    }
}
