/*
 * Builds a task assignment on screen by reading launch extras, handing all data work to a
 * TaskWorkcellEditor and drawing whatever that editor reports back through the TaskListCallback
 * methods. Clicks on the name field, date views, target button and preview, save and assign
 * buttons go to the editor. The editor answers through onSettingsUpdated, onPeriodChanged,
 * onCountChanged and the two load callbacks, which refresh the task grid, dates, target text and
 * the assign button state. The editor exists from onCreate until onDestroy sets it to null, so
 * most handlers check it first. Closing always runs through the overridden finish, which may wait
 * for the editor to validate or delete the workcell before the activity really ends.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TextLimiter;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.NoScrollGridView;
import com.quanevan.tyty.inst.ui.select.media.SelectBookCreateHomework;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectTaskTypeDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class AssignTaskMainActivity extends BaseActivity implements TaskListCallback, SelectTaskAdapter.TaskItemListener {

    /**
     * Created on first use in onLoadFinish and dismissed in onLoadStart.
     */
    private LoadingDialog loadingDialog;

    private TaskWorkcellEditor presenter;
    private EditText taskNameEdit;

    private NoScrollGridView gridView;
    private ColorFiltButton assignButton;
    private ColorFiltButton saveModelButton;
    private TextView startDateView;
    private TextView endDateView;
    private TextView durationView;
    private TextView startWeekdayView;
    private TextView endWeekdayView;

    private SelectTaskTypeDialogFragment taskTypeDialog;
    private TaskCompletionDialog progressDialog;

    /**
     * Group id from the launch extra; when present it is added to the editor as a target and the
     * add-target row is hidden.
     */
    private String groupId;
    private TextView assignTargetView;
    /**
     * Defaults to true when the extra is missing; false hides the type picker, disables the name
     * field and the adapter, and makes grid item clicks do nothing.
     */
    private boolean canEdit;
    private View selectTaskTypeView;
    /**
     * True only when launched with a non-empty workcell id; it hides the save-as-model button and
     * makes finish skip the validate or delete step.
     */
    boolean hasWorkcell = false;
    /**
     * Built on the first non-empty settings update and reused afterwards, receiving only new
     * items.
     */
    SelectTaskAdapter adapter;


    /**
     * No extras, so the screen starts with no workcell, no preset group and editing allowed.
     */
    public static void start(BaseActivity baseActivity, ActivityResultCallback callback) {
        Intent intent = new Intent(baseActivity, AssignTaskMainActivity.class);
        baseActivity.startForResult(intent, callback);
    }

    /**
     * Also puts the group id extra that onCreate turns into a preset assignment target.
     */
    public static void startWithTaskType(BaseActivity baseActivity, eTaskType taskType, String classGroupId, ActivityResultCallback callback) {
        Intent intent = new Intent(baseActivity, AssignTaskMainActivity.class);
        intent.putExtra("key_task_type_extra", taskType);
        intent.putExtra("key_group_id_extra", classGroupId);
        baseActivity.startForResult(intent, callback);
    }

    /**
     * Opens an existing workcell; passing canEdit false makes the screen read-only.
     */
    public static void startWithWorkcell(BaseActivity baseActivity, String workcellId, boolean canEdit, ActivityResultCallback callback) {
        Intent intent = new Intent(baseActivity, AssignTaskMainActivity.class);
        intent.putExtra("key_workcell_id_extra", workcellId);
        intent.putExtra("key_can_edit", canEdit);
        baseActivity.startForResult(intent, callback);
    }

    /**
     * Uses startActivity rather than startForResult, so no callback sees the RESULT_OK set in
     * onLoadStart; the parameter's taskSettings seed the editor.
     */
    public static void startWithParameter(BaseActivity baseActivity, SelectBookCreateHomework.Parameter parameter) {
        Intent intent = new Intent(baseActivity, AssignTaskMainActivity.class);
        IntentExtras.put(intent, parameter);
        baseActivity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_assign_task_main);

        // The editor must exist before initViews and applyTaskSettings, because view callbacks and
        // loading both go through it.
        presenter = new TaskWorkcellEditor(getActivity());
        presenter.setListener(this);
        presenter.initViews();

        // Extras are read before initViews because it uses canEdit, hasWorkcell and groupId to
        // decide what is visible and enabled.
        groupId = getIntent().getStringExtra("key_group_id_extra");
        String workcellId = getIntent().getStringExtra("key_workcell_id_extra");
        canEdit = getIntent().getBooleanExtra("key_can_edit", true);
        hasWorkcell = !TextUtils.isEmpty(workcellId);

        SelectBookCreateHomework.Parameter parameter = IntentExtras.get(getIntent(), SelectBookCreateHomework.Parameter.class);

        initViews();
        // A dialog fragment restored after recreation does not get its listener back, so it is
        // shown again here to re-attach the listener.
        if (getSupportFragmentManager().findFragmentByTag(SelectTaskTypeDialogFragment.class.getName()) != null) {
            showTaskTypeDialog();
        }
        // Loading starts last, once every view exists, since the editor's callbacks write into
        // those views.
        applyTaskSettings(workcellId, groupId, parameter != null ? parameter.taskSettings : null);
    }


    // ui
    private void onBackClick(View e) {
        finish();
    }

    private void initViews() {
        findView(R.id.btn_back).setOnClickListener(this::onBackClick);

        selectTaskTypeView = findView(R.id.select_task_type);
        selectTaskTypeView.setOnClickListener(this::onSelectTaskTypeClick);
        selectTaskTypeView.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        assignButton = (ColorFiltButton) findView(R.id.btn_assign);

        taskNameEdit = (EditText) findView(R.id.et_task_name);
        taskNameEdit.setEnabled(canEdit);
        // Caps the name at 20 characters; each change pushes the text to the editor and re-checks
        // whether the assign button should look dark.
        TextLimiter.with(taskNameEdit).setTip("字数不可超过20哦~").limit(20, this::onTaskNameChanged);

        gridView = (NoScrollGridView) findView(R.id.grid_view);
        // Stays hidden until onSettingsUpdated receives at least one task type.
        gridView.setVisibility(View.GONE);

        startDateView = (TextView) findView(R.id.tv_start_date);
        // Placeholder text in the assist colour until onPeriodChanged supplies a start date; the
        // end date below works the same way.
        startDateView.setText("  ——");
        startDateView.setTextColor(h.a(R.color.ls_new_color_assist));
        startDateView.setOnClickListener(this::onStartDateClick);
        startWeekdayView = (TextView) findView(R.id.tv_start_weekday);

        endDateView = (TextView) findView(R.id.tv_end_date);
        endDateView.setText("  ——");
        endDateView.setTextColor(h.a(R.color.ls_new_color_assist));
        endDateView.setOnClickListener(this::onEndDateClick);
        endWeekdayView = (TextView) findView(R.id.tv_end_weekday);

        durationView = (TextView) findView(R.id.tv_duration);
        durationView.setText(buildDurationText("", ""));

        assignTargetView = (TextView) findView(R.id.btn_add_assign_target);
        // With a preset group the target is already fixed, so the row for adding targets is
        // hidden.
        if (!TextUtils.isEmpty(groupId)) {
            findView(R.id.add_assign_ll).setVisibility(View.GONE);
        }

        TextView className = (TextView) findView(R.id.class_name);
        className.setText(h.c(R.string.button_xzbj));
        assignTargetView.setOnClickListener(this::onAddTargetClick);

        findView(R.id.btn_preview).setOnClickListener(this::onPreviewClick);
        saveModelButton = (ColorFiltButton) findView(R.id.btn_save_model);
        saveModelButton.setOnClickListener(this::onSaveModelClick);
        // Saving as a model is offered only for a new workcell.
        saveModelButton.setVisibility(hasWorkcell ? View.GONE : View.VISIBLE);

        assignButton.setOnClickListener(this::onAssignClick);
    }

    private void onSelectTaskTypeClick(Object e) {
        showTaskTypeDialog();
    }

    /**
     * The count and limit from the limiter are ignored; the whole current text is sent to the
     * editor.
     */
    private void onTaskNameChanged(int count, int limit) {
        if (presenter != null) {
            presenter.setTitle(taskNameEdit.getText().toString());
            // setDark gets the negation of isInputValid, so the button turns dark whenever the
            // editor reports incomplete input.
            assignButton.setDark(!presenter.isInputValid());
        }
    }

    private void onStartDateClick(Object e) {
        if (presenter != null) {
            presenter.openDateRangePicker();
        }
    }

    private void onEndDateClick(Object e) {
        if (presenter != null) {
            presenter.openEndDatePicker();
        }
    }

    private void onAddTargetClick(Object e) {
        addAssignTarget();
    }

    private void onPreviewClick(Object e) {
        if (presenter != null) {
            // The preview button calls submit, while the assign button calls submitPublish.
            presenter.submit();
        }
    }

    private void onSaveModelClick(Object e) {
        if (presenter != null) {
            presenter.saveDraft();
        }
    }

    private void onAssignClick(Object e) {
        if (presenter != null) {
            presenter.submitPublish();
        }
    }


    // logic
    private void applyTaskSettings(String workcellId, String groupId, List<STaskSetting> list) {
        if (!TextUtils.isEmpty(groupId)) {
            presenter.addGroupId(groupId);
        }

        if (!TextUtils.isEmpty(workcellId)) {
            presenter.loadWorkcell(workcellId);
        } else {
            if (list != null && list.size() > 0) {
                presenter.setTaskSettingsAndLoad(list);
            }
            presenter.loadWorkcell(null);
        }
    }

    /**
     * Reuses a fragment already registered under its class-name tag, sets the listener again on
     * every call and shows it only when it is not already added, so repeated taps never stack two
     * dialogs.
     */
    private void showTaskTypeDialog() {
        taskTypeDialog = (SelectTaskTypeDialogFragment) getSupportFragmentManager().findFragmentByTag(SelectTaskTypeDialogFragment.class.getName());
        if (taskTypeDialog == null) {
            taskTypeDialog = new SelectTaskTypeDialogFragment();
        }
        taskTypeDialog.setListener(new SelectTaskTypeDialogFragment.OnTaskTypeSelectListener() {
            @Override
            public void onTaskTypeSelect(eTaskType taskType) {
                if (presenter != null) {
                    presenter.editTask(taskType);
                }
            }
        });
        if (!taskTypeDialog.isAdded()) {
            taskTypeDialog.show(getSupportFragmentManager(), SelectTaskTypeDialogFragment.class.getName());
        }
    }


    /**
     * Called by the adapter for a task item; it opens editing for that type, just as the dialog
     * selection does.
     */
    @Override
    public void onTaskTypeClick(eTaskType type) {
        if (presenter != null) {
            presenter.editTask(type);
        }
    }

    @Override
    public void onQualifiedScoreChanged(String score) {
        if (presenter != null) {
            presenter.setContentScore(score);
        }
    }

    /**
     * Unlike a score change, a study count change re-checks the assign button, because the
     * editor's validity check is affected.
     */
    @Override
    public void onStudyTimesChanged(String studyCount) {
        if (presenter != null) {
            presenter.setStudyCount(studyCount);
            assignButton.setDark(!presenter.isInputValid());
        }
    }

    @Override
    public void onHelpClick() {
        // Built once and reused on later help clicks.
        if (progressDialog == null) {
            progressDialog = new TaskCompletionDialog(getActivity());
        }
        progressDialog.show();
    }


    /**
     * The editor sends the target summary text, shown as-is; the count itself is not used here.
     */
    @Override
    public void onCountChanged(int count, String targetText) {
        assignTargetView.setText(targetText);
        assignButton.setDark(!presenter.isInputValid());
    }

    @Override
    public void onPeriodChanged(String start, String end) {
        // An empty start or end keeps the placeholder colour and dash; otherwise the date is shown
        // as MM/dd with its weekday name next to it.
        startDateView.setTextColor(h.a(TextUtils.isEmpty(start) ? R.color.ls_new_color_assist : R.color.ls_new_color_main));
        endDateView.setTextColor(h.a(TextUtils.isEmpty(end) ? R.color.ls_new_color_assist : R.color.ls_new_color_main));

        if (TextUtils.isEmpty(start)) {
            startDateView.setText("  ——");
            startWeekdayView.setText("");
        } else {
            startDateView.setText(DateUtils.instance.format(start, "MM/dd"));
            startWeekdayView.setText(DateUtils.getWeekdayName(start));
        }

        if (TextUtils.isEmpty(end)) {
            endDateView.setText("  ——");
            endWeekdayView.setText("");
        } else {
            endDateView.setText(DateUtils.instance.format(end, "MM/dd"));
            endWeekdayView.setText(DateUtils.getWeekdayName(end));
        }

        durationView.setText(buildDurationText(start, end));
    }

    /**
     * Fills the duration template with two parts: a start tip and an inclusive day count. Each
     * part stays "--" until its dates are known. For example, a start two days from today and an
     * end four days after the start give the day-2 string and a count of "5".
     */
    private String buildDurationText(String startDate, String endDate) {
        String startTip = "--";
        if (TextUtils.isEmpty(startDate)) {
            startTip = String.format(h.c(R.string.description_task_start_tip_enq_s), "--");
        } else {
            // days from today until the start date
            int daysUntilStart = DateUtils.instance.daysBetween(DateUtils.instance.today(), startDate);
            // Offsets 0, 1 and 2 each have their own string resource; any other value, negative
            // ones included, is put into the numeric template.
            switch (daysUntilStart) {
                case 0:
                    startTip = h.c(R.string.button_j_tian);
                    break;
                case 1:
                    startTip = h.c(R.string.button_m_tian);
                    break;
                case 2:
                    startTip = h.c(R.string.description_h_tian);
                    break;
                default:
                    startTip = String.format(h.c(R.string.description_task_start_tip_enq_s), daysUntilStart);
                    break;
            }
        }
        String dayCount = "--";
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            int days = DateUtils.instance.daysBetween(startDate, endDate);
            // The count includes both ends: a start and end on the same day give daysBetween 0,
            // which is shown as "1".
            dayCount = String.valueOf(days + 1);
        }
        return String.format(h.c(R.string.description_task_start_duration_tip_enq_2s), startTip, dayCount);
    }

    private void addAssignTarget() {
        if (presenter != null) {
            presenter.selectGroups();
        }
    }

    /**
     * Runs when the editor's work succeeds. It dismisses the loading dialog, shows the success
     * toast, sets RESULT_OK and ends the screen through the overridden finish.
     */
    @Override
    public void onLoadStart() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        ToastUtils.show(getActivity(), R.string.message_tst_assignworkcelltogroup_sethomeworksuccess);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onTasksSelected(ArrayList<eTaskType> arrayList, String name, LinkedHashMap<eTaskType, List<STaskSetting>> settings,
                                String startDate, String endDate) {
        // The name is written first and then the settings are rendered, and that step sets the
        // field again from the editor's title.
        taskNameEdit.setText(name);
        onSettingsUpdated(settings);
    }


    @Override
    public void onLoadFinish() {
        // The loading dialog is created once and shown again on later loads.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Turns the editor's ordered map of task type to settings into one TaskGroupParam per type,
     * keeping the map's insertion order, and skips types whose list is null. Null or empty input
     * leaves the grid unchanged.
     */
    @Override
    public void onSettingsUpdated(LinkedHashMap<eTaskType, List<STaskSetting>> settings) {
        if (settings == null || settings.size() < 1) {
            return;
        }

        List<TaskGroupParam> param = new ArrayList<>();
        for (eTaskType taskType : settings.keySet()) {
            List<STaskSetting> gs = settings.get(taskType);
            if (gs != null) {
                TaskGroupParam p;
                // chatProduction items also carry a study count and a content score, starting from
                // 3 and 80, the same defaults that TaskSettingConfig.buildExtendConfig writes.
                if (taskType == eTaskType.chatProduction) {
                    String studyCount = String.valueOf(3);
                    String contentScore = String.valueOf(80);
                    // Only the first setting's extend configs are read, so the list must not be
                    // empty; when a config type appears more than once, the last value wins.
                    List<ExtendConfig> extendConfigs = gs.get(0).extendConfigs;
                    if (extendConfigs != null && !extendConfigs.isEmpty()) {
                        for (ExtendConfig extendConfig : extendConfigs) {
                            if (extendConfig.workcellExtendConfigType == eWorkcellExtendConfigType.studyCount) {
                                studyCount = extendConfig.configValue;
                            }
                            if (extendConfig.workcellExtendConfigType == eWorkcellExtendConfigType.contentScore) {
                                contentScore = extendConfig.configValue;
                            }
                        }
                    }
                    p = new TaskGroupParam(taskType, gs, studyCount, contentScore);
                } else {
                    p = new TaskGroupParam(taskType, gs);
                }
                param.add(p);
            }
        }

        // The first call creates and wires the adapter and the grid click listener; later calls
        // only refresh the enabled flag and swap in the new items.
        if (this.adapter == null) {
            this.adapter = new SelectTaskAdapter(param);
            this.adapter.setListener(this);
            this.adapter.setEnabled(canEdit);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this::onTaskItemClick);
        } else {
            this.adapter.setEnabled(canEdit);
            this.adapter.setItems(param);
        }

        gridView.setVisibility(View.VISIBLE);

        if (presenter != null) {
            // Re-syncs the name field and assign button with the editor after each settings
            // change.
            taskNameEdit.setText(presenter.getTitle());
            assignButton.setDark(!presenter.isInputValid());
        }
    }

    private void onTaskItemClick(AdapterView parent, View view, int position, long id) {
        // Item clicks open the editor for that position's task type only when editing is allowed.
        if (presenter != null && canEdit) {
            TaskGroupParam param = adapter.getTask(position);
            presenter.editTask(param.taskType);
        }
    }


    // other
    @Override
    public void finish() {
        if (presenter != null) {
            if (hasWorkcell) {
                if (presenter.taskChanged) {
                    ToastUtils.show(getActivity(), h.c(R.string.message_tst_task_model_refresh));
                }
                super.finish();
            } else {
                if (presenter.saved) {
                    presenter.validateWorkcell(this::finishAfterSave);
                } else {
                    presenter.deleteWorkcell(this::finishAfterDiscard);
                }
            }
        } else {
            super.finish();
        }
    }

    /**
     * The callback's flag is ignored; the activity ends whatever the outcome.
     */
    private void finishAfterSave(boolean act) {
        super.finish();
    }

    private void finishAfterDiscard(boolean act) {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the editor and clears the reference, so callbacks arriving later skip their
        // editor calls.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }

        if (taskTypeDialog != null) {
            // Dismisses while allowing state loss, since the activity's state may already be saved
            // at this point.
            taskTypeDialog.dismissAllowingStateLoss();
            taskTypeDialog = null;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
    }
}
