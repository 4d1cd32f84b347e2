/*
 * Android screen for editing the tasks of one workcell, either a plan or a serial kind. The
 * workcell is fetched by id, its task settings are sorted and grouped by task type into an ordered
 * map, the types with settings become tabs in one recycler, and the settings of the selected tab
 * fill a second recycler. Loading, adding, deleting and changing settings each end by storing the
 * returned workcell, regrouping the map and rebuilding tabs and list, so workcell,
 * taskSettingsByType, taskTypes and currentTaskType must always be updated together. Adding and
 * editing go through a WorkcellOperator picked from the workcell type, and the operator reports
 * back through onTasksCreated and onSettingChanged. Leaving the screen either returns the workcell
 * as the result or can first open a dialog that saves the title, remark or description and may
 * then assign the workcell.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.LessonQuestionResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eExamType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5PortActivity;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeBinder;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeViewHolder;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.PlanWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.TitleResolver;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPagesActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectTaskTypeDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import solid.ren.skinlibrary.b.h;

/**
 * Acts as the data source and binder of the task list (onRequesterData, createViewHolder,
 * bindViewHolder) and as the listener the plan and serial operators call back once a task is built
 * or changed.
 */
public class EditTaskActivityPort extends ViewBaseActivity implements PagedRequester<STaskSetting>, DaysBindable, WorkcellActionListener {

    /**
     * Read from the intent and passed to every workcell service call, so it must name an existing
     * workcell.
     */
    private String workcellId;
    private eWorkcellType workcellType;
    /**
     * Stays null until the first getWorkcell response arrives. Later server responses replace it,
     * and the dialogs and saves change its fields in place.
     */
    private SWorkcell workcell;

    private TitleHeader headerView;

    private List<ExtendConfig> extendConfigs;
    private View actionLayout;

    /**
     * The same field holds whichever save dialog was opened last, so the notify handlers and
     * onDestroy can dismiss it.
     */
    private RenameWorkcellDialog confirmDialog;
    /**
     * Only backPressed sets this to true and only previewTask recomputes it, so once set by a back
     * press it stays set for later back presses.
     */
    private boolean needConfirmSave = false;// 是否需要保存对话框，在点击返回按钮时，名称改变过则会弹出提示对话框来保存名称
    /**
     * Becomes true after a save succeeds, so a second press of save assigns the workcell without
     * saving again. Dismissing the backPressed rename dialog clears it.
     */
    private boolean workcellModified;//是否更改过Workcell了

    // Task 分页器
    private LectureAdapter<STaskSetting, EditTaskQPViewHolder> taskAdapter;
    private NoDataView emptyView;

    // task type 分页器
    private LectureAdapter<eTaskType, TaskTypeViewHolder> categoryAdapter;
    private TaskTypeBinder categoryItemAdapter;

    // data
    private LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType = new LinkedHashMap<>();
    /**
     * Rebuilt by refreshTaskTypes in its fixed type order. It holds only types that have a list in
     * taskSettingsByType.
     */
    private List<eTaskType> taskTypes = new ArrayList<>(); // 对应标签头
    /**
     * Set from the "taskType" extra and null when that extra is missing. updateSelectedType
     * replaces it when the type has no list left.
     */
    private eTaskType currentTaskType;

    private String workcellTitle;
    private boolean newCreate;
    private boolean fromAutoLearn;

    /**
     * Only startEditTask stores this in the intent. When it is null, assignWorkcell returns
     * without doing anything.
     */
    private WorkcellActionHelper workcellParam;
    /**
     * A PlanWorkcellOperator for plan workcells and a SerialWorkcellOperator for every other type.
     * addSerialTask and createCardForType cast it to SerialWorkcellOperator.
     */
    private WorkcellOperator workcellController;

    private boolean newAssignProcess;

    /**
     * Reused by chooseSerialTaskType. chooseTaskType builds a new selector on each call.
     */
    private HomeworkTypeSelector taskTypeSelector = new HomeworkTypeSelector();

    /**
     * The base header stays hidden because initViews installs its own TitleHeader.
     */
    @Override
    protected boolean isHeaderVisible() {
        return false;
    }


    /**
     * taskAdapter uses the activity as its binder, so the casts hold only for that adapter. The
     * category adapter has its own TaskTypeBinder.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder v, int idx, Object extra) {
        bindTaskItem((EditTaskQPViewHolder) v, idx, (STaskSetting) extra);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return createTaskViewHolder(viewGroup, viewType);
    }

    /**
     * The only launcher that attaches workcellParam. It starts without a result callback and
     * leaves "newAssignProcess" unset, so onCreate falls back to the app-wide setting.
     */
    public static void startEditTask(Activity activity, WorkcellActionHelper workcellParam, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreate) {
        Intent intent = new Intent(activity, EditTaskActivityPort.class);
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        IntentExtras.put(intent, workcellParam);
        activity.startActivity(intent);
    }

    /**
     * Passes no "taskType", so the first available tab is selected once the workcell loads.
     */
    public static void startEditTaskWithAssign(BaseActivity activity, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreate, boolean newAssignProcess, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, EditTaskActivityPort.class);
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        intent.putExtra("newAssignProcess", newAssignProcess);
        activity.startForResult(intent, callback);
    }

    /**
     * The given type becomes the preferred tab. It is kept only if the loaded workcell has
     * settings of that type.
     */
    public static void startEditTaskOfType(BaseActivity baseActivity, eTaskType taskType, eWorkcellType serialType, String workcellId, String workcellTitle, boolean newCreate, boolean newAssignProcess, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(baseActivity, EditTaskActivityPort.class);
        intent.putExtra("taskType", taskType);
        intent.putExtra("workcellType", serialType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        intent.putExtra("newAssignProcess", newAssignProcess);
        baseActivity.startForResult(intent, callback);
    }

    /**
     * Puts the same extras as startEditTaskOfType, with the workcell type given first and the tab
     * type second.
     */
    public static void startEditWorkcellOfType(BaseActivity baseActivity, eWorkcellType workcellType, eTaskType defaultTabType, String workcellId, String workcellTitle,
                                               boolean newCreate, boolean newAssignProcess, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(baseActivity, EditTaskActivityPort.class);
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("taskType", defaultTabType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        intent.putExtra("newAssignProcess", newAssignProcess);
        baseActivity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without extras the method returns before any field, view or load is set up.
        if (getIntent().getExtras() == null) {
            return;
        }
        workcellId = getIntent().getStringExtra("workcellIdKey");
        workcellType = (eWorkcellType) getIntent().getExtras().get("workcellType");
        workcellTitle = getIntent().getStringExtra("workcellTitle");
        newCreate = getIntent().getBooleanExtra("newCreate", false);
        fromAutoLearn = getIntent().getBooleanExtra("fromAutoLearn", false);
        workcellParam = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
        // When the extra is absent, the app-wide new-assign setting decides how back and confirm
        // behave.
        newAssignProcess = getIntent().getBooleanExtra("newAssignProcess", AppContext.isNewAssignProcess());
        currentTaskType = (eTaskType) getIntent().getExtras().get("taskType");

        // Only plan workcells get the plan operator. Serial and any other workcell type share the
        // serial one.
        if (workcellType == eWorkcellType.plan) {
            workcellController = new PlanWorkcellOperator(this, this);
        } else {
            workcellController = new SerialWorkcellOperator(this, this);
        }

        initViews();
        // After the activity is recreated, the fragment manager can restore the type dialog
        // without its listener. Calling showTaskTypeDialog attaches a new listener and does not
        // show the dialog a second time.
        if (getSupportFragmentManager().findFragmentByTag(SelectTaskTypeDialogFragment.class.getName()) != null) {
            showTaskTypeDialog();
        }
        registerMessageHandlers();
    }

    /**
     * Events 89 and 33 dismiss the open save dialog and finish the screen. Event 90 only dismisses
     * the dialog.
     */
    private void registerMessageHandlers() {
        addNotifyListener(89, (code, data) -> dismissAndFinishOnEvent(code, data));
        addNotifyListener(90, (code, data) -> dismissOnEvent(code, data));
        addNotifyListener(33, (code, data) -> dismissAndFinishOnAlert(code, data));
    }

    private void dismissAndFinishOnEvent(int code, Object data) {
        // Only acts while the host activity is active, so events that arrive after the screen was
        // left do nothing.
        if (getBaseActivity() != null && getBaseActivity().isActive()) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            finish();
        }
    }

    private void dismissOnEvent(int code, Object data) {
        if (getBaseActivity() != null && getBaseActivity().isActive()) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        }
    }

    private void dismissAndFinishOnAlert(int code, Object data) {
        if (getBaseActivity() != null && getBaseActivity().isActive()) {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through backPressed, so the save and delete dialogs
        // run instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onEnterForeground() {
        super.onEnterForeground();
        // Sends event 34 each time the screen returns to the foreground.
        AppContext.AppModules.eventHandler.sendEvent(34, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity's window.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void backPressed() {
        // In the new-assign flow, back returns the current workcell (possibly null) with RESULT_OK
        // and skips every dialog.
        if (newAssignProcess) {
            Intent intent = new Intent();
            IntentExtras.put(intent, this.workcell);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        // Only a workcell that has task settings can reach the save or rename dialogs. Otherwise
        // the no-task branch below runs.
        if (workcell != null && workcell.taskSettings != null && workcell.taskSettings.size() != 0) {
            if (workcell.workcellType == eWorkcellType.serial || workcell.workcellType == eWorkcellType.plan) {
                String defaultTitle = TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType);
                boolean titleChanged = !workcell.hasModifyTitle && !defaultTitle.equals(workcellTitle);
                // Reads as newCreate || (titleChanged && plan). A new serial workcell therefore
                // always gets the dialog, while an existing one gets it only if needConfirmSave
                // was already set. For example, a plan whose title was never edited and whose
                // resolved title differs from the "workcellTitle" extra sets the flag.
                if (newCreate || titleChanged && workcell.workcellType == eWorkcellType.plan) {
                    needConfirmSave = true;
                }
                showSaveDialog(workcell.workcellType);
            } else {
                // Workcell types other than serial and plan finish at once unless the title would
                // change. In that case a rename dialog offers the resolved default title.
                String defaultTitle = TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType);
                boolean titleChanged = !workcell.hasModifyTitle && !defaultTitle.equals(workcellTitle);
                if (!titleChanged) {
                    finish();
                    return;
                }

                confirmDialog = new RenameWorkcellDialog(getBaseActivity(), true);
                if (fromAutoLearn) {
                    // When opened from auto-learn, both buttons of the dialog get other labels.
                    confirmDialog.setSaveLabel(h.c(R.string.button_q_xiao));
                    confirmDialog.setDecorateLabel(h.c(R.string.button_b_zhi));
                }

                confirmDialog.setInitialName(defaultTitle);
                // The remark field is shown only for a new workcell, which matches
                // saveWorkcellTitle writing the remark only when newCreate.
                confirmDialog.setRemarkVisible(newCreate);

                // Dismissing this dialog clears workcellModified, so reopening it saves again
                // before assigning.
                confirmDialog.setOnDismissListener(dialogInterface -> onDismissDialog(dialogInterface));
                confirmDialog.setSaveListener(new RenameWorkcellDialog.SaveNameListener() {
                    @Override
                    public void onSave(String modifiedTitle) {
                        // The first save writes the title and assigns only if that write
                        // succeeded. A later save in the same dialog goes straight to assignment.
                        // hasModifyTitle is true only when the entered name differs from the
                        // resolved default.
                        if (workcellModified) {
                            assignWorkcell(confirmDialog.getAnchorView(), workcell, EShowViewType.right);
                        } else {
                            final String title = modifiedTitle;
                            saveWorkcellTitle(!defaultTitle.equals(modifiedTitle), title, confirmDialog.getRemark(), response -> openAfterSave(response));
                        }
                    }

                    private void openAfterSave(WorkcellResponse response) {
                        if (response != null) {
                            workcellModified = true;
                            assignWorkcell(confirmDialog.getAnchorView(), workcell, EShowViewType.right);
                        }
                    }

                    @Override
                    public void onDecorateSave(final String modifiedTitle) {
                        // The dialog closes before the save starts, so a failed save leaves the
                        // screen open with no dialog showing.
                        confirmDialog.dismiss();
                        final String title = modifiedTitle;
                        saveWorkcellTitle(!defaultTitle.equals(modifiedTitle), title, confirmDialog.getRemark(), response -> finishAfterSave(response));
                    }

                    private void finishAfterSave(WorkcellResponse response) {
                        if (response != null) {
                            workcellModified = true;
                            finish();
                        }
                    }
                });
                confirmDialog.show();
            }
        } else {
            // A new workcell without tasks brings up a confirm dialog. Its confirm button deletes
            // the workcell on the server and its other button has no handler of its own. A
            // workcell that is not new just finishes.
            if (newCreate) {
                MessageDialog.showDialog(getBaseActivity(), null, h.c(R.string.description_no_task_title_confirm),
                        h.c(R.string.button_q_xiao), v -> onConfirmDialogClick(v), h.c(R.string.button_q_ding), v -> onDeleteClicked(v));
                return;
            } else {
                finish();
            }
        }
    }

    private void onDeleteClicked(View view) {
        deleteWorkcell();
    }

    private static void onConfirmDialogClick(View view) {

    }

    private void onDismissDialog(DialogInterface dialogInterface) {
        workcellModified = false;
    }

    private static void onSaveDialogDismissed(DialogInterface dialogInterface) {

    }

    private void showSaveDialog(final eWorkcellType workcellType) {
        // Plan workcells start from the title resolved from their task types. Serial workcells
        // start from their stored title, and that same value is what onSave compares against to
        // set hasModifyTitle.
        String defaultTitle = TitleResolver.resolveTitle(this.workcellType, taskTypes, taskSettingsByType);

        if (workcellType == eWorkcellType.serial) {
            defaultTitle = workcell.title;
        }

        // If no confirmation is needed, the screen finishes without saving.
        if (needConfirmSave) {
            confirmDialog = new RenameWorkcellDialog(getBaseActivity(), true);
            if (fromAutoLearn) {
                confirmDialog.setSaveLabel(h.c(R.string.button_q_xiao));
                confirmDialog.setDecorateLabel(h.c(R.string.button_b_zhi));
            }
            confirmDialog.setInitialName(defaultTitle);
            confirmDialog.setRemarkVisible(false);
            confirmDialog.setRemark(workcell.remark);
            // Serial workcells can also edit the card title, the description and the remark, which
            // overrides the hidden remark set a few lines above.
            if (workcellType == eWorkcellType.serial) {
                confirmDialog.setCardTitleEdit(true);
                confirmDialog.setDescVisible(true);
                confirmDialog.setRemarkVisible(true);
                confirmDialog.setDesc(workcell.desc);
            }

            confirmDialog.setOnDismissListener(dialogInterface -> onSaveDialogDismissed(dialogInterface));
            final String targetTitle = defaultTitle;
            confirmDialog.setSaveListener(new RenameWorkcellDialog.SaveNameListener() {
                @Override
                public void onSave(String modifiedTitle) {
                    if (workcellModified) {
                        assignWorkcell(confirmDialog.getAnchorView(), workcell, EShowViewType.right);
                    } else {
                        // Non-serial workcells pass an empty description, and saveWorkcellDesc
                        // leaves the stored description unchanged when it is empty.
                        String desc = (workcellType == eWorkcellType.serial) ? confirmDialog.getDescText() : "";
                        final String title = modifiedTitle;
                        saveWorkcellDesc(!targetTitle.equals(modifiedTitle), title, confirmDialog.getRemark(), desc, response -> openAfterSave(response));
                    }
                }

                private void openAfterSave(WorkcellResponse response) {
                    if (response != null) {
                        workcellModified = true;
                        assignWorkcell(confirmDialog.getAnchorView(), workcell, EShowViewType.right);
                    }
                }

                @Override
                public void onDecorateSave(String modifiedTitle) {
                    String desc = (workcellType == eWorkcellType.serial) ? confirmDialog.getDescText() : "";
                    final String title = modifiedTitle;
                    saveWorkcellDesc(!targetTitle.equals(modifiedTitle), title, confirmDialog.getRemark(), desc, response -> finishAfterSave(response));
                }

                // The dialog closes only after a successful save, so on failure it stays open for
                // another try.
                private void finishAfterSave(WorkcellResponse response) {
                    if (response != null) {
                        confirmDialog.dismiss();
                        workcellModified = true;
                        finish();
                    }
                }
            });
            confirmDialog.show();
        } else {
            finish();
        }
    }

    private void assignWorkcell(View targetView, SWorkcell workcell, EShowViewType showType) {
        if (workcellParam == null) {
            return;
        }
        String soundId = null;
        // The tracker is created on the first assignment only. Only that first call passes a sound
        // id, and later calls pass null.
        if (actionTracker == null) {
            actionTracker = ActionTracker.create(getBaseActivity(), getBaseActivity().getClass().getSimpleName());
            soundId = workcell.workcellType == eWorkcellType.plan ? SoundEffectIds.PLAN_ASSIGN : SoundEffectIds.WORKCELL_ASSIGN;
        }
        // The helper can require edits before assigning, in which case a toast appears and nothing
        // is assigned.
        if (workcellParam.needsEditFirst(workcell)) {
            ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_edit_task_content_first), 0).show();
        } else if (workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays) {
            // 系列作业部分天数已完成时，先确认再分配
            ConfirmDialog confirmDialog = new ConfirmDialog(getBaseActivity());
            // The message gets the number of finished days and the remaining valid days. For
            // example, days 10 and validDays 7 give 3 and 7.
            String message = String.format(h.c(R.string.message_dig_partially_completed_serial_custom_2s), workcell.days - workcell.validDays, workcell.validDays);
            confirmDialog.setMessage(message);
            confirmDialog.setCancelText(h.c(R.string.button_q_xiao));
            confirmDialog.setConfirmButton(h.c(R.string.button_q_ding), v -> assignWorkcellAfterConfirm(targetView, workcell, showType, v));
            confirmDialog.show();
        } else {
            workcellParam.confirmAndAssign(getBaseActivity(), targetView, workcell, showType);
        }
        // Runs after every branch, including the toast and the branch where the confirm dialog is
        // still open.
        actionTracker.track(soundId, SoundEffectIds.ASSIGN_CLICK);
    }

    /**
     * Called from the confirm button. It skips the checks above because they already passed.
     */
    private void assignWorkcellAfterConfirm(View targetView, SWorkcell workcell, EShowViewType showType, View confirmView) {
        workcellParam.confirmAndAssign(getBaseActivity(), targetView, workcell, showType);
    }

    private void deleteWorkcell() {
        showLoading();
        ServiceApi.workcellService.deleteWorkcell(workcellId, (response, e) -> onDeleteResult(response, e));
    }

    private void onDeleteResult(ServiceResponse response, Exception e) {
        hideLoading();
        // On success, events 34 and 49 are sent and the screen finishes. On failure, the loading
        // indicator is hidden and the screen stays open.
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_delete), !newCreate)) {
            AppContext.AppModules.eventHandler.sendEvent(34, null);
            AppContext.AppModules.eventHandler.sendEvent(49, null);
            finish();
        }
    }

    private void saveWorkcellTitle(boolean hasModifyTitle, String title, String remark, final ResultCallback<WorkcellResponse> resultCallback) {
        // Fields are written to the local workcell before the request is sent, so they keep the
        // new values even if the update fails.
        this.workcell.title = title;
        if (newCreate)
            this.workcell.remark = remark;
        this.workcell.hasModifyTitle = hasModifyTitle;
        showLoading();
        ServiceApi.workcellService.updateWorkcell(this.workcell, (response, e) -> onTitleSaved(resultCallback, response, e));
    }

    private void onTitleSaved(ResultCallback<WorkcellResponse> resultCallback, WorkcellResponse response, Exception e) {
        hideLoading();
        // The callback receives the response on success and null on failure. Every caller checks
        // for null before it assigns or finishes.
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_modify), false)) {
            AppContext.AppModules.eventHandler.sendEvent(34, null);
            AppContext.AppModules.eventHandler.sendEvent(49, null);
            resultCallback.onFinish(response);
        } else {
            resultCallback.onFinish(null);
        }
    }

    private void saveWorkcellDesc(boolean hasModifyTitle, final String title, final String remark, final String desc, final ResultCallback<WorkcellResponse> resultCallback) {
        this.workcell.title = title;
        // Unlike saveWorkcellTitle, the remark is always overwritten, while the description
        // changes only when a non-empty value was given.
        this.workcell.remark = remark;
        this.workcell.hasModifyTitle = hasModifyTitle;
        if (!TextUtils.isEmpty(desc)) {
            this.workcell.desc = desc;
        }
        showLoading();
        ServiceApi.workcellService.updateWorkcell(this.workcell, (response, e) -> onDescSaved(resultCallback, response, e));
    }

    private void onDescSaved(ResultCallback<WorkcellResponse> resultCallback, WorkcellResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_modify), false)) {
            // Copies the recalculated days and validDays from the server, because assignWorkcell
            // compares them to decide on the partial-completion prompt.
            this.workcell.days = response.workcell.days;
            this.workcell.validDays = response.workcell.validDays;
            resultCallback.onFinish(response);
            AppContext.AppModules.eventHandler.sendEvent(34, null);
            AppContext.AppModules.eventHandler.sendEvent(49, null);
        } else {
            resultCallback.onFinish(null);
        }
    }

    private void initViews() {
        headerView = new TitleHeader(h.c(R.string.description_bjzynr), true);
        setTitleHeader(headerView);
        headerView.applyStyle();
        headerView.setMargins(20, 0, 40, 0);

        // The content layout must be set before any findView call below, or the lookups find
        // nothing.
        setContentLayout(R.layout.activity_edit_task_port);

        ButtonBar buttonBar = new ButtonBar();
        setButtonBar(buttonBar);
        buttonBar.setMargins(0, 0, 40, 0);
        View rv_category_container = findView(R.id.edit_task_category_btn);
        ColorFiltButton preview_btn = buttonBar.addButton(h.c(R.string.button_y_lan));

        // The preview button is hidden in the new-assign flow.
        if (newAssignProcess) {
            preview_btn.setVisibility(View.GONE);
        }

        rv_category_container.setOnClickListener(view -> onCategoryClick(view));
        preview_btn.setOnClickListener(v -> onPreviewClick(v));

        // 任务项
        RecyclerView recyclerView = (RecyclerView) findView(R.id.activity_edit_task_rv);
        // 标签项
        RecyclerView categoryRecyclerView = (RecyclerView) findView(R.id.activity_edit_task_category_rv);
        View categoryContainer = findView(R.id.edit_task_category_rv_container);

        // This starting visibility is later recalculated by fillCategories from the number of
        // tabs.
        setViewVisible(categoryContainer, AppContext.isNewAssignProcess() || !AppContext.PermissionConfig.isSimpleHomework());

        actionLayout = findViewById(R.id.action_ll);

        findViewById(R.id.ll_add).setOnClickListener(view -> onAddClick(view));

        findView(R.id.btn_confirm).setOnClickListener(view -> onConfirmClick(view));

        // 任务列表项 - 规则
        taskAdapter = new LectureAdapter<>(getBaseActivity(), recyclerView, null, 0, 1);
        // The activity serves as both the data requester and the binder, so taskAdapter.refresh
        // ends up in onRequesterData.
        taskAdapter.setup(this, this, -1);

        // 标签列表 - 规则
        categoryAdapter = new LectureAdapter<>(getBaseActivity(), categoryRecyclerView, null, 1, 1);
        // adapter item
        categoryItemAdapter = new TaskTypeBinder();
        // The category list takes its pages from taskTypes as built by refreshTaskTypes, so
        // refreshTaskTypes has to run before each category refresh.
        categoryAdapter.setup((fromIdx, pageSize, receiver) -> fillCategories(categoryContainer, fromIdx, pageSize, receiver), categoryItemAdapter, -1);
        categoryAdapter.setOnItemClickListener((holder, seleted, selectedObj) -> onCategorySelected(holder, seleted, selectedObj));

        // The empty view is attached to the task list's parent and starts out showing "no data"
        // until onRequesterData updates it.
        emptyView = new NoDataView(getBaseActivity(), true);
        emptyView.attachTo((ViewGroup) recyclerView.getParent());
        emptyView.setHasData(false);
        emptyView.setIcon(R.drawable.ls_default_homework_icon);
        emptyView.setMessage(true, h.c(R.string.nodata_message_header_no_homework_yet), new String[]{""});
        // Runs last so both adapters and the empty view exist when the response callback uses
        // them.
        loadWorkcell();
    }

    private void onCategoryClick(View view) {
        // Serial workcells open the serial type picker, and every other type opens the general
        // task-type chooser.
        if (workcellType == eWorkcellType.serial) {
            chooseSerialTaskType();
        } else {
            chooseTaskType();
        }
    }

    private void onPreviewClick(View view) {
        // Preview needs the loaded workcell. Until it arrives, only a logic error is logged.
        if (this.workcell != null) {
            previewTask(this.workcell);
        } else {
            LSLogUtils.logicError("previewTask", "mWorkcell==null");
        }
    }

    private void onAddClick(View view) {
        if (workcellType == eWorkcellType.plan) {
            this.addPlanTask();
        } else {
            this.addSerialTask();
        }
    }

    private void onConfirmClick(View view) {
        // Returns the workcell as the result in the same way the new-assign back press does.
        Intent intent = new Intent();
        IntentExtras.put(intent, this.workcell);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void fillCategories(final View rv_con, int fromIdx, int pageSize, ArrayReceiver<eTaskType> receiver) {
        // Paging arguments are ignored and the whole tab list is delivered at once. The container
        // stays visible in the new-assign flow or whenever there are at least two tabs.
        receiver.receiveArray(taskTypes, null);
        setViewVisible(rv_con, AppContext.isNewAssignProcess() || (taskTypes.size() > 1));
    }

    private void onCategorySelected(TaskTypeViewHolder holder, int seleted, eTaskType selectedObj) {
        // 存储当前挑选出来的类型
        currentTaskType = selectedObj;

        categoryItemAdapter.setSelectedType(selectedObj);
        categoryAdapter.notifyDataChanged();
        taskAdapter.refresh();
        // Scrolls to the last row of the chosen tab. With three tasks and a placeholder, the list
        // size is 4 and the scroll goes to position 3.
        int size = (taskSettingsByType.get(currentTaskType) != null) ? taskSettingsByType.get(currentTaskType).size() - 1 : 0;
        if (size > 0) {
            taskAdapter.scrollToPosition(size, false);
        }
    }

    private void previewTask(final SWorkcell workcell) {
        if (workcell == null || workcell.workcellType == null) {
            return;
        }
        // Workcell types other than plan and serial fall through and open nothing.
        switch (workcell.workcellType) {
            case plan:
                String defaultTitle = TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType);
                // Recomputes the save flag from the current tabs so the opened plan screen knows
                // whether to offer saving the title.
                needConfirmSave = !this.workcell.hasModifyTitle && !defaultTitle.equals(workcellTitle);
                HomeworkNavigator.openWorkcellTask(getBaseActivity(), workcellParam, workcell.workcellId, defaultTitle, needConfirmSave, this.fromAutoLearn);
                break;
            case serial:
                HomeworkNavigator.loadWorkcellAndOpen(getBaseActivity(), workcellParam, workcell.workcellId, workcell.title, newCreate);
                break;
        }
    }

    private void loadWorkcell() {
        ServiceApi.workcellService.getWorkcell(workcellId, (response, e) -> onWorkcellLoaded(response, e));
    }

    private void onWorkcellLoaded(WorkcellResponse response, Exception e) {
        // A failed fetch leaves workcell null and the lists unchanged.
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_hqzynr))) {
            workcell = response.workcell;
            groupTaskSettings(response.workcell);
            refreshTaskTypes(true);
            // A workcell with no settings opens the matching type picker at once so a first task
            // can be added.
            if (response.workcell.taskSettings == null || response.workcell.taskSettingsCount == 0) {
                if (response.workcell.workcellType == eWorkcellType.serial) {
                    chooseSerialTaskType();
                } else {
                    chooseTaskType();
                }
                return;
            }

            // groupTaskSettings sorted this list in place, so the configs come from the first
            // setting in sort order. addPlanTask reuses them for chatProduction.
            if (!workcell.taskSettings.isEmpty()) {
                STaskSetting taskSetting = workcell.taskSettings.get(0);
                extendConfigs = taskSetting.extendConfigs;
            }
        }
    }

    private void refreshTaskTypes(boolean select) {
        taskTypes.clear();
        // This array fixes the tab order no matter how the settings were sorted. A map key missing
        // from it never becomes a tab.
        eTaskType[] types = {
                eTaskType.listen,
                eTaskType.read,
                eTaskType.chatProduction,
                eTaskType.record,
                eTaskType.word,
                eTaskType.spell,
                eTaskType.practice,
                eTaskType.custom,
                eTaskType.video,
                eTaskType.exam,
                eTaskType.examinationPaper,
                eTaskType.dubbing};
        for (eTaskType taskType : types) {
            // Types with no settings get no tab. Each type that has settings gets a placeholder
            // appended to its list as a side effect.
            addTaskTypeEntry(taskType, taskSettingsByType.get(taskType));
        }

        // Runs after the tabs are rebuilt so the selection check sees the final lists,
        // placeholders included.
        updateSelectedType();

        categoryItemAdapter.setSelectedType(currentTaskType);
        categoryAdapter.refresh();

        taskAdapter.refresh();

        int size = (taskSettingsByType.get(currentTaskType) != null) ? taskSettingsByType.get(currentTaskType).size() - 1 : 0;
        // Only a first load or a batch of newly created tasks scrolls to the end. Edits and
        // deletions keep the current position.
        if (select && size > 0) {
            taskAdapter.scrollToPosition(size, false);
        }
    }

    private void updateSelectedType() {
        // 在不知道当前选中的task 类别时，默认选中第一个
        if (currentTaskType == null) {
            currentTaskType = findFirstAvailableType();
        }
        // 当前选中的type 已经没有条目了
        else if (taskSettingsByType.get(currentTaskType) == null || taskSettingsByType.get(currentTaskType).size() == 0) {
            currentTaskType = findFirstAvailableType();
        }

        // The action bar is shown only while some tab is selected.
        if (actionLayout != null) {
            if (currentTaskType != null) {
                actionLayout.setVisibility(View.VISIBLE);
            } else {
                actionLayout.setVisibility(View.GONE);
            }
        }
    }

    private eTaskType findFirstAvailableType() {
        Set<eTaskType> types = taskSettingsByType.keySet();
        for (eTaskType type : types) {
            // Returns the first key in insertion order, which after grouping is the type of the
            // first sorted setting. Returns null when the map is empty.
            if (taskSettingsByType.get(type) != null) {
                return type;
            }
        }
        return null;
    }

    private void addTaskTypeEntry(eTaskType taskType, List<STaskSetting> taskSettings) {
        if (taskSettings == null) {
            return;
        }
        // Outside the new-assign flow, each list gets a trailing placeholder marked isEmpty, which
        // the binders draw as an add cell. The list's size then counts one extra entry.
        if (!AppContext.isNewAssignProcess()) {
            STaskSetting emptySetting = new STaskSetting();
            emptySetting.isEmpty = true;
            emptySetting.taskType = taskType;
            taskSettings.add(emptySetting);
        }
        taskTypes.add(taskType);
    }

    private void groupTaskSettings(SWorkcell workcell) {
        List<STaskSetting> taskSettings = workcell.taskSettings;
        // The map is rebuilt from the workcell each time, which also throws away placeholders
        // added by the previous refresh.
        taskSettingsByType.clear();

        if (taskSettings == null || taskSettings.isEmpty()) {
            // With no settings, the map gets one empty list under the current type. If that type
            // is in the tab order it becomes the only tab, showing just its placeholder.
            taskSettingsByType.put(currentTaskType, new ArrayList<>());
            return;
        }

        // Sorts the workcell's own list in place, and insertion into the map follows that order.
        Collections.sort(taskSettings, TaskWorkcellEditor::compareTaskSettings);

        for (STaskSetting taskSetting : taskSettings) {
            if (taskSetting.taskType == null) {
                // 异常数据
                continue;
            }
            List<STaskSetting> tasks = taskSettingsByType.get(taskSetting.taskType);
            if (tasks == null) {
                tasks = new ArrayList<>();
                taskSettingsByType.put(taskSetting.taskType, tasks);
            }
            tasks.add(taskSetting);
        }
    }

    @Override
    public void onRequesterData(int fromIdx, int pageSize, ArrayReceiver<STaskSetting> receiver) {
        if (taskTypes != null) {
            // The whole list of the current tab is delivered regardless of paging, and it includes
            // the placeholder. The empty view depends on the workcell's total settings, not on
            // this tab.
            List<STaskSetting> array = currentTaskType != null ? taskSettingsByType.get(currentTaskType) : null;
            receiver.receiveArray(array, null);
            emptyView.setHasData(workcell != null && workcell.taskSettings != null && workcell.taskSettings.size() > 0);
        } else {
            emptyView.setHasData(false);
            receiver.receiveArray(null, null);
        }
    }

    public EditTaskQPViewHolder createTaskViewHolder(ViewGroup parentView, int viewType) {
        return new EditTaskQPViewHolder(parentView, viewType);
    }

    public void bindTaskItem(EditTaskQPViewHolder holder, int idx, STaskSetting taskSetting) {
        AppContext.imageLoader.display(taskSetting.taskSanpShotUrl, holder.imageView, taskSetting.taskType == eTaskType.word ? R.drawable.ls_word_cover : R.drawable.ls_book_default_portrait);
        // Titles are limited to 19 ems on tablets and 22 elsewhere.
        holder.titleText.setMaxEms(ViewUtils.isPad(getBaseActivity()) ? 19 : 22);
        holder.titleText.setText(taskSetting.taskTitle);
        // The denominator leaves out the placeholder when one was added. Three tasks plus a
        // placeholder show "1/3" through "3/3", and the placeholder row itself shows "4/3".
        holder.indexText.setText(String.format("%d/%d", idx + 1, taskSettingsByType.get(currentTaskType).size() - (AppContext.isNewAssignProcess() ? 0 : 1)));
        // 需要修改答卷标题
        if (taskSetting.examType != null) {
            // Only topic-type exams can be renamed from the list.
            if (taskSetting.examType == eExamType.topic) {
                holder.changeTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.changeTitleView.setVisibility(View.GONE);
            }
        } else {
            holder.changeTitleView.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because recycled holders still carry the previous
        // item's handlers.
        holder.changeTitleView.setOnClickListener(v -> onTaskTitleClick(taskSetting, holder, v));
        if (workcellType == eWorkcellType.plan) {
            bindPlanTask(holder, idx, taskSetting);
        } else {
            bindSerialTask(holder, idx, taskSetting);
        }

        holder.modifyButton.setOnClickListener(v -> onTaskEditClick(taskSetting, v));
        holder.deleteButton.setOnClickListener(v -> onTaskDeleteClick(taskSetting, v));
        // The preview check button appears only for exam and examinationPaper tasks in a plan
        // workcell, and never in the new-assign flow.
        if (AppContext.isNewAssignProcess() || workcellType != eWorkcellType.plan || (taskSetting.taskType != eTaskType.exam && eTaskType.examinationPaper != taskSetting.taskType)) {
            holder.checkButton.setVisibility(View.INVISIBLE);
        } else {
            holder.checkButton.setVisibility(View.VISIBLE);
        }
        holder.checkButton.setOnClickListener(v -> onTaskPreviewClick(taskSetting, v));
        holder.contentContainer.setOnClickListener(v -> onTaskClick(taskSetting, v));
    }

    private void onTaskTitleClick(STaskSetting taskSetting, EditTaskQPViewHolder holder, View v) {
        // Opens an input dialog prefilled with the current title and limited to 100 characters.
        new InputDialog(this, taskSetting.taskTitle, "", text -> renameTask(taskSetting, holder, text))
                .setMaxLength(100)
                .show();
    }

    private void renameTask(STaskSetting taskSetting, EditTaskQPViewHolder holder, String text) {
        ServiceApi.examService.renameContent(taskSetting.contentId, workcellId, text, (response, e) -> onRenameResult(text, holder, response, e));
    }

    private void onRenameResult(String text, EditTaskQPViewHolder holder, ServiceResponse response, Exception ex) {
        // The new title is shown only if the rename succeeded and the text is not empty. The
        // workcell is then fetched again so the stored data matches.
        if (ResponseChecker.check(getBaseActivity(), response, ex, "", false) && !TextUtils.isEmpty(text)) {
            holder.titleText.setText(text);
            // 答卷更改标题后要重新刷新work cell数据
            loadWorkcell();
        }
    }

    // 修改任务
    private void onTaskEditClick(STaskSetting taskSetting, View v) {
        // Serial tasks open the lesson range editor through editTask. Every other type is edited
        // by the operator, which reports back through onSettingChanged.
        if (workcellType == eWorkcellType.serial) {
            editTask(taskSetting);
        } else {
            workcellController.editTask(taskSetting);
        }
    }

    private void onTaskDeleteClick(STaskSetting taskSetting, View v) {
        confirmDeleteTask(taskSetting);
    }

    private void onTaskPreviewClick(STaskSetting taskSetting, View v) {
        openTask(taskSetting);
    }

    private void onTaskClick(STaskSetting taskSetting, View v) {
        if (workcellType == eWorkcellType.serial) {
            editTask(taskSetting);
        } else {
            workcellController.editTask(taskSetting);
        }
    }

    // 预览答卷
    private void openTask(STaskSetting taskSetting) {
        // Exam papers open their stored examUrl directly in the H5 preview. Other exams fetch
        // their question data first.
        if (taskSetting.taskType == eTaskType.examinationPaper) {
            Intent intent = new Intent(EditTaskActivityPort.this, ExamPreviewH5PortActivity.class);
            intent.putExtra("enterUrl", taskSetting.examUrl);
            startActivity(intent);
            return;
        }
        ServiceApi.workcellService.getLessonQuestion(taskSetting.lessonId, (data, e) -> onExamLoaded(taskSetting, data, e));
    }

    private void onExamLoaded(STaskSetting taskSetting, LessonQuestionResponse data, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), data, e, h.c(R.string.tst_q_qiu))) {
            // An empty exam URL means the exam can no longer be opened, so only a warning toast
            // appears.
            if (TextUtils.isEmpty(data.examUrl)) {
                showToast(h.c(R.string.message_tst_exam_deleted_warning));
            } else {
                // The exam opens through the exercise screen, with the URL built by ExamUrlUtils
                // and the task id.
                ExerciseActivity.Parameter para = new ExerciseActivity.Parameter(ExamUrlUtils.buildUrl(data.examUrl, true), eContentType.Exam, taskSetting.id, workcell.workcellType);
                ExerciseActivity.start(getHostActivity(), para, (result, data1) -> onLessonActivityResult(result, data1));
            }
        }
    }

    private static void onLessonActivityResult(int resultCode, Intent data) {

    }

    // 规划作业
    private void bindPlanTask(EditTaskQPViewHolder holder, int idx, STaskSetting setting) {
        // A placeholder replaces the content with an add cell. In the new-assign flow no
        // placeholders are added, and this early return leaves such a holder unchanged.
        if (setting.isEmpty) {
            if (AppContext.isNewAssignProcess()) {
                return;
            }
            holder.contentContainer.setVisibility(View.GONE);
            holder.addIvContainer.setVisibility(View.VISIBLE);

            holder.addIvContainer.setOnClickListener(v -> onPlaceholderClick(v));
        } else {
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.addIvContainer.setVisibility(View.GONE);

            // 可以添加重复设置
            if (setting.taskType == eTaskType.listen || setting.taskType == eTaskType.read) {
                holder.repeatText.setText(h.c(R.string.description_cfcs));
                holder.repeatButton.setText(String.valueOf(setting.cycle));
                holder.repeatContainer.setOnClickListener(v -> onTaskCycleClick(setting, v));
                holder.setRepeatHidden(false);
            } else {
                holder.setRepeatHidden(true);
            }
        }
    }

    private void onPlaceholderClick(View v) {
        if (workcellType == eWorkcellType.plan) {
            addPlanTask();
        } else {
            addSerialTask();
        }
    }

    private void onTaskCycleClick(STaskSetting setting, View v) {
        workcellController.editCycle(setting);
    }

    // 系列作业
    private void bindSerialTask(EditTaskQPViewHolder holder, int idx, STaskSetting setting) {
        // A serial placeholder adds a serial task. Real serial items show their days and daily
        // task count and hide the repeat control.
        if (setting.isEmpty) { // 占位符
            if (AppContext.isNewAssignProcess()) {
                return;
            }

            holder.contentContainer.setVisibility(View.GONE);
            holder.addIvContainer.setVisibility(View.VISIBLE);
            holder.addIvContainer.setOnClickListener(v -> onEmptyAddClick(v));
        } else {
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.addIvContainer.setVisibility(View.GONE);
            holder.contentContainer.setVisibility(View.VISIBLE);
            holder.addIvContainer.setVisibility(View.GONE);

            // 可以添加几天连续
            holder.serialOnlyView.setVisibility(View.VISIBLE);
            // 单个系列条目没有重复设置
            holder.repeatContainer.setVisibility(View.GONE);

            holder.continueText.setText(setting.days);
            holder.dailyCountText.setText(String.valueOf(setting.taskCount));

        }
    }

    private void onEmptyAddClick(View v) {
        addSerialTask();
    }

    @Override
    public void onSettingChanged(STaskSetting setting) {
        showLoading();
        // Pushes a changed setting to the server and redraws from the returned workcell without
        // scrolling. It is called by the operators and by onActivityResult.
        ServiceApi.workcellService.updateTaskSetting(workcellId, setting.id, setting, (response, e) -> onWorkcellRefreshed(response, e));
    }

    private void onWorkcellRefreshed(WorkcellResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_gxzy))) {
            setWorkcell(response.workcell, false);
        }
    }


    // 删除条目
    private void confirmDeleteTask(STaskSetting taskSetting) {
        ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
        dialog.setTitleVisibility(View.GONE);
        // Builds the confirmation message from the task title. The cancel button has no handler of
        // its own.
        dialog.setMessage(String.format(h.c(R.string.message_dia_delete_task_enq_s), taskSetting.taskTitle));
        dialog.setCancelButton(h.c(R.string.button_q_xiao), null);
        dialog.setConfirmButton(h.c(R.string.button_q_ding), v -> onDeleteTaskClick(taskSetting, v));
        dialog.show();
    }

    private void onDeleteTaskClick(STaskSetting taskSetting, View v) {
        deleteTask(taskSetting);
    }

    public void deleteTask(STaskSetting taskSetting) {
        showLoading();
        ServiceApi.workcellService.deleteTaskSetting(workcellId, taskSetting.id, (response, e) -> onDeleteTaskResult(response, e));
    }

    private void onDeleteTaskResult(WorkcellResponse response, Exception e) {
        hideLoading();
        // A successful delete redraws from the returned workcell. If that type has no tasks left,
        // updateSelectedType moves the selection to another tab.
        if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.description_sczydy))) {
            // 删除成功
            setWorkcell(response.workcell, false);
            AppContext.AppModules.eventHandler.sendEvent(34, null);
            AppContext.AppModules.eventHandler.sendEvent(49, null);
        }
    }

    private void chooseTaskType() {
        // Simple-homework mode skips every picker and adds a custom task.
        if (AppContext.PermissionConfig.isSimpleHomework()) {
            workcellController.addTask(eTaskType.custom);
            return;
        }
        if (AppContext.isNewAssignProcess()) {
            showTaskTypeDialog();
        } else {
            HomeworkTypeSelector typeSelector = new HomeworkTypeSelector();
            typeSelector.showTypePicker(getBaseActivity(), false, taskType -> onTaskTypeChosen(taskType));
        }
    }

    private void onTaskTypeChosen(eTaskType taskType) {
        workcellController.addTask(taskType);
    }

    private void showTaskTypeDialog() {
        // Reuses a dialog that the fragment manager already holds, so a restored dialog gets a new
        // listener and is not added twice.
        SelectTaskTypeDialogFragment dialog = (SelectTaskTypeDialogFragment) getBaseActivity().getSupportFragmentManager().findFragmentByTag(SelectTaskTypeDialogFragment.class.getName());
        if (dialog == null) {
            dialog = new SelectTaskTypeDialogFragment();
        }
        dialog.setListener(type -> addTaskOfType(type));

        if (!dialog.isAdded()) {
            dialog.show(getBaseActivity().getSupportFragmentManager(), SelectTaskTypeDialogFragment.class.getName());
        }
    }

    private void addTaskOfType(eTaskType taskType) {
        workcellController.addTask(taskType);
    }

    @Override
    public void onTasksCreated(final List<STaskSetting> list) {
        // An empty batch is ignored. Otherwise the new tasks' tab is taken from the first setting,
        // and the batch is added one item at a time.
        if (list.size() == 0) {
            return;
        }
        final eTaskType taskType = list.get(0).taskType;
        createTasks(getBaseActivity(), workcellId, list, null, workcell -> onWorkcellCreated(taskType, workcell));
    }

    private void onWorkcellCreated(eTaskType taskType, WorkcellResponse workcellResp) {
        // A null response means every add failed, so nothing on screen changes.
        if (workcellResp == null) {
            return;
        }
        this.workcell = workcellResp.workcell;

        // Switches to the new tasks' tab and passes true, so the list scrolls to the end.
        currentTaskType = taskType;
        setWorkcell(workcellResp.workcell, true);

        // Events 34 and 49 are sent one second later instead of at once.
        AppContext.AppModules.eventHandler.postDelayed(() -> resetCacheFlags(), 1000);
    }

    private static void resetCacheFlags() {
        AppContext.AppModules.eventHandler.sendEvent(34, null);
        AppContext.AppModules.eventHandler.sendEvent(49, null);
    }

    // 依次添加列表中的任务，全部完成后回调最后一次成功的结果
    public static void createTasks(final BaseActivity context, final String workcellId, final List<STaskSetting> list, final WorkcellResponse lastResponse, final ResultCallback<WorkcellResponse> resultCallback) {
        // Runs recursively, adding one setting per request. Once the list is empty, the callback
        // receives the last successful response, or the lastResponse given on the first call if
        // every add failed.
        if (list.size() == 0) {
            resultCallback.onFinish(lastResponse);
            return;
        }
        STaskSetting taskSetting = list.get(0);
        ServiceApi.workcellService.addTaskSetting(workcellId, taskSetting,
                (response, e) -> onCreateTaskResult(lastResponse, context, list, workcellId, resultCallback, response, e));
    }

    private static void onCreateTaskResult(WorkcellResponse lastResponse, BaseActivity context, List list, String workcellId, ResultCallback callback, WorkcellResponse response, Exception e) {
        // A failed add keeps the previous response and still moves on to the next item. With three
        // items where the second fails, the callback gets the third item's response.
        WorkcellResponse resp = (ResponseChecker.check(context, response, e, "")) ? response : lastResponse;
        // Removes items from the caller's list, so that list is empty when the chain ends.
        list.remove(0);
        createTasks(context, workcellId, list, resp, callback);
    }

    private void setWorkcell(SWorkcell workcell, boolean select) {
        this.workcell = workcell;
        // Grouping must run before refreshTaskTypes, which reads the map and appends placeholders
        // to it.
        groupTaskSettings(workcell);
        refreshTaskTypes(select);
    }


    // 跳到lesson 编辑器
    private void editTask(STaskSetting taskSetting) {
        showLoading();
        ServiceApi.lessonService.getLessons(taskSetting.contentId, null, (response, e) -> onLessonLoaded(taskSetting, response, e));
    }

    private void onLessonLoaded(STaskSetting taskSetting, LessonResponse lessonResponse, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getBaseActivity(), lessonResponse, e, h.c(R.string.description_hdkbxsykw), false, false)) {
            int startIndex = -1, endIndex = -1;
            // Converts the task's start and end lesson ids into indexes in the returned list,
            // using -1 when an id is not found. With lessons [a, b, c], start b and end c, the
            // indexes are 1 and 2. If an id appears more than once, the last match is used.
            for (int i = 0; i < lessonResponse.lessons.size(); ++i) {
                if (lessonResponse.lessons.get(i).lessonId.equals(taskSetting.lessonId)) {
                    startIndex = i;
                }
                if (lessonResponse.lessons.get(i).lessonId.equals(taskSetting.endLessonId)) {
                    endIndex = i;
                }
            }
            taskSetting.mStartLessonIndex = startIndex;
            taskSetting.mEndLessonIndex = endIndex;
            taskSetting.duration = String.valueOf(workcell.duration);
            CreateCardPracticeActivity.startUpdate(getBaseActivity(), workcellParam, taskSetting, workcell, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // Only result code 110 carries an updated workcell under "workcell_update",
                    // and it replaces the current one without scrolling.
                    if (resultCode == 110) {
                        setWorkcell((SWorkcell) data.getSerializableExtra("workcell_update"), false);
                    }
                }
            });
        }
    }

    private void chooseSerialTaskType() {
        taskTypeSelector.showTypePicker(getBaseActivity(), true, type -> createCardForType(type));
    }

    private void createCardForType(eTaskType taskType) {
        ((SerialWorkcellOperator) workcellController).prepareTask(STaskSetting.initTaskSetting(taskType, true), new ResultCallback() {
            @Override
            public void onFinish(Object result) {
                onSettingSelected((STaskSetting) result);
            }

            public void onSettingSelected(STaskSetting setting) {
                CreateCardPracticeActivity.startAdd(getBaseActivity(), workcellParam, workcellId, workcell, setting, new ActivityLauncher.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (data != null) {
                            // Only result code 111 with data is used. The single returned setting
                            // goes through onTasksCreated like any other new task.
                            if (resultCode == 111) {
                                ArrayList<STaskSetting> settings = new ArrayList<>();
                                settings.add((STaskSetting) data.getSerializableExtra("workcell_update"));
                                onTasksCreated(settings);
                            }
                        }
                    }
                });
            }
        });
    }

    private void addSerialTask() {
        ((SerialWorkcellOperator) workcellController).prepareTask(STaskSetting.initTaskSetting(currentTaskType, true), setting -> openCardPractice(setting));
    }

    private void openCardPractice(STaskSetting taskSetting) {
        CreateCardPracticeActivity.startAdd(getBaseActivity(), workcellParam, workcellId, workcell, taskSetting, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (data != null) {
                    if (resultCode == 111) {
                        ArrayList<STaskSetting> settings = new ArrayList<>();
                        settings.add((STaskSetting) data.getSerializableExtra("workcell_update"));
                        onTasksCreated(settings);
                    }
                }
            }
        });
    }

    private void addPlanTask() {
        if (AppContext.PermissionConfig.isSimpleHomework()) {
            workcellController.addTask(eTaskType.custom);
            return;
        }
        // A chatProduction task copies the extend configs loaded from the first setting. Every
        // other type, or chatProduction with no configs, is added plainly.
        if (currentTaskType == eTaskType.chatProduction && extendConfigs != null) {
            // 根据上个题目ExtendConfig的样式新增新的item
            workcellController.addTaskWithConfig(new TaskSettingConfig(currentTaskType, extendConfigs));
        } else {
            workcellController.addTask(currentTaskType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A SelectLessonPagesActivity result with RESULT_OK carries an updated setting under
            // "updatePages". It is pushed to the server like any other change.
            case SelectLessonPagesActivity.REQUEST_CODE:
                STaskSetting setting = (STaskSetting) data.getSerializableExtra("updatePages");
                onSettingChanged(setting);
                break;
        }
    }
}
