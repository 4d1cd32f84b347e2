/*
 * Lets a user view and change the task list of one workcell, then save it, delete it or go on to
 * assign it. onCreate reads the intent extras, picks a plan or serial WorkcellOperator and builds
 * the views, and the last step of initViews fetches the workcell. Each server reply passes through
 * applyWorkcell or the same steps in loadWorkcell: group the settings by task type, rebuild the
 * type list and the current type, then set the header title. The fields workcell,
 * taskSettingsByType, taskTypes and currentTaskType are read by both adapters, by the title logic
 * and by the exit dialog, so they must be refreshed in that order. Leaving goes through
 * confirmExit, which chooses between finishing, deleting and a RenameWorkcellDialog that saves
 * before it finishes or assigns.
 */
package com.quanevan.tyty.inst.ui.homework.workcell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eExamType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.NetworkGuard;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.LSDividerItemDecoration;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.dialog.WorkTypeDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.PlanWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.TitleResolver;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeBinder;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeViewHolder;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskViewHolder;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPagesActivity;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity is passed as both arguments to each operator constructor, and as the data requester
 * and view binder of the task list adapter. Its onSettingChanged and onTasksCreated overrides are
 * therefore where edits and additions made elsewhere come back to be written to the server.
 */
public class EditTaskActivity extends ViewBaseActivity implements PagedRequester<STaskSetting>, DaysBindable, WorkcellActionListener {

    /**
     * Read from the intent. It picks the operator, the add flow, how rows are bound and how the
     * title is built; plan is compared against directly and every other value follows the serial
     * path.
     */
    private eWorkcellType workcellType;
    /**
     * Used only by addSerialTask; chooseAndAddTask builds a fresh selector on each call.
     */
    private HomeworkTypeSelector taskTypeDialog = new HomeworkTypeSelector();
    /**
     * When true, backing out of an empty workcell offers to delete it, the back-path save dialog
     * becomes keep or discard, and saveWorkcell also stores the remark.
     */
    private boolean newCreate;
    /**
     * Only set by startEditTaskFromAutoLearn. In the save dialog, the decorate button then closes
     * without saving and Save always saves and then assigns.
     */
    private boolean fromAutoLearn;
    private String workcellTitle;
    private TitleHeader header;

    private String workcellId;
    private AutoLinearLayout categoryContainer;
    private AutoLinearLayout addTaskContainer;
    /**
     * Stays null until the first successful load, so preview, exit and the add-button visibility
     * all check it before use.
     */
    private SWorkcell workcell;

    private WorkcellActionHelper homeworkParam;
    /**
     * Kept so the notify handlers and onDestroy can dismiss it; the save listener also reads its
     * remark, description and anchor view through this field.
     */
    private RenameWorkcellDialog editDialog;
    private WorkcellOperator workcellPresenter;

    /**
     * Holds only the types that have at least one setting, in the fixed order built by
     * refreshTaskTypes. The category adapter shows this exact list object.
     */
    private List<eTaskType> taskTypes = new ArrayList<>();
    /**
     * Picks which group the task list shows. It becomes null when no type has any settings, and
     * the task adapter then gets a null list.
     */
    private eTaskType currentTaskType;
    private ColorFiltImageView addTaskView;
    /**
     * Filled in the sorted order from groupTaskSettings. LinkedHashMap keeps that insertion order,
     * which is the order findFirstNonEmptyType walks.
     */
    private LinkedHashMap<eTaskType, List<STaskSetting>> taskSettingsByType = new LinkedHashMap<>();
    private LectureAdapter<STaskSetting, TaskViewHolder> taskAdapter;
    private LectureAdapter<eTaskType, TaskTypeViewHolder> taskTypeAdapter;
    private TaskTypeBinder taskTypeDecoration;
    /**
     * Set after the first successful save from the dialog's Save button, so later presses go
     * straight to assigning without saving again; the dismiss listener clears it.
     */
    private boolean confirmDialogShown;
    /**
     * Gates showSaveDialog: if it is still false the activity just finishes. It is set in
     * confirmExit, and openWorkcellPage overwrites it with the title-change result.
     */
    private boolean hasChanges = false;

    /**
     * The extra keys written here must match the ones onCreate reads.
     * VersionSelector.chooseClassWhenL picks which of the two activity classes to start.
     * fromAutoLearn is not put, so onCreate's default of false applies.
     */
    public static void startEditTask(Activity activity, WorkcellActionHelper homeworkParam, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreate) {

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(EditTaskActivity.class, EditTaskActivityPort.class));
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        IntentExtras.put(intent, homeworkParam);

        activity.startActivity(intent);
    }

    /**
     * Same extras as startEditTask plus fromAutoLearn, which changes the labels and actions of the
     * save dialog.
     */
    public static void startEditTaskFromAutoLearn(Activity activity, WorkcellActionHelper homeworkParam, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreate, boolean fromAutoLearn) {

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(EditTaskActivity.class, EditTaskActivityPort.class));
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        intent.putExtra("fromAutoLearn", fromAutoLearn);
        IntentExtras.put(intent, homeworkParam);

        activity.startActivity(intent);
    }

    /**
     * Starts through BaseActivity.startForResult so the caller's ActivityResultCallback receives
     * the result; otherwise the extras match startEditTask.
     */
    public static void startEditTaskForResult(BaseActivity activity, WorkcellActionHelper homeworkParam, eWorkcellType workcellType, String workcellId, String workcellTitle, boolean newCreate, ActivityResultCallback resultCallback) {

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(EditTaskActivity.class, EditTaskActivityPort.class));
        intent.putExtra("workcellType", workcellType);
        intent.putExtra("workcellIdKey", workcellId);
        intent.putExtra("workcellTitle", workcellTitle);
        intent.putExtra("newCreate", newCreate);
        IntentExtras.put(intent, homeworkParam);

        activity.startForResult(intent, resultCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, none of the views are built and no workcell is loaded, so the activity
        // stays blank.
        if (getIntent().getExtras() == null) {
            return;
        }

        workcellId = getIntent().getStringExtra("workcellIdKey");
        // Read with get and cast because the value was put with putExtra of the enum-typed object,
        // not as a string.
        workcellType = (eWorkcellType) getIntent().getExtras().get("workcellType");
        workcellTitle = getIntent().getStringExtra("workcellTitle");
        newCreate = getIntent().getBooleanExtra("newCreate", false);
        fromAutoLearn = getIntent().getBooleanExtra("fromAutoLearn", false);
        homeworkParam = IntentExtras.get(getIntent(), WorkcellActionHelper.class);

        // The casts to SerialWorkcellOperator in addSerialTask and addPlanTask rely on this
        // choice. Both methods are reached only when the type is not plan.
        if (workcellType == eWorkcellType.plan) {
            workcellPresenter = new PlanWorkcellOperator(this, this);
        } else {
            workcellPresenter = new SerialWorkcellOperator(this, this);
        }

        // initViews ends by calling loadWorkcell, whose callback uses both adapters, so the
        // adapters are set up before any reply can arrive.
        initViews();

        registerEventHandlers();
    }

    private void registerEventHandlers() {

        // Events 89 and 33 close the open dialog and the activity, while 90 only closes the
        // dialog. The isActive check keeps an inactive page from acting on them.
        addNotifyListener(89, (event, data) -> {

            if (getActivity() != null && getActivity().isActive()) {
                if (editDialog != null) {
                    editDialog.dismiss();
                }

                finish();
            }
        });

        addNotifyListener(90, (event, data) -> {
            if (getActivity() != null && getActivity().isActive() && editDialog != null) {
                editDialog.dismiss();
            }
        });

        addNotifyListener(33, (event, data) -> {

            if (getActivity() != null && getActivity().isActive()) {
                if (editDialog != null) {
                    editDialog.dismiss();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the screen never closes straight away; every exit goes through
        // confirmExit and its dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPageFinished() {
        super.onPageFinished();
        // Sends the same event 34 that follows saves, deletes and task additions.
        AppContext.AppModules.eventHandler.sendEvent(34, null);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the rename dialog from outliving its window once the activity is
        // destroyed.
        super.onDestroy();

        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }

    @Override
    public void backPressed() {
        confirmExit(true, null);
    }

    /**
     * backButtonBack is true for the back key and false for the header button, whose view becomes
     * the anchor when assigning. The empty case is handled first because the title logic below
     * needs tasks to compare against.
     */
    private void confirmExit(boolean backButtonBack, ColorFiltButton titleButton) {
        // Three outcomes when there are no tasks: new via back offers deletion, new via the header
        // button offers to add a task, and existing offers to finish without saving.
        if (workcell == null || workcell.taskSettings == null || workcell.taskSettings.size() == 0) { // 作业为空时

            if (newCreate) {
                if (backButtonBack) {
                    MessageDialog.showConfirm(getActivity(), null, solid.ren.skinlibrary.b.h.c(R.string.description_no_task_title_confirm)
                            , solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), (v1) -> {
                            }, solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), (v2) -> {
                                deleteWorkcell();
                            });

                } else {
                    MessageDialog.showConfirm(getActivity(), null, solid.ren.skinlibrary.b.h.c(R.string.message_alt_no_works_please_add)
                            , solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), (v1) -> {
                            }, solid.ren.skinlibrary.b.h.c(R.string.button_t_jia), (v2) -> {
                                addTask();
                            });
                }

            } else {
                MessageDialog.showConfirm(getActivity(), null, solid.ren.skinlibrary.b.h.c(R.string.description_no_task_content_edit_confirm)
                        , solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), (v1) -> {
                        }, solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), (v2) -> {
                            finish();
                        });
            }

            return;
        }

        // changedTitle is true only when the user never set a title by hand and the title
        // generated from the current tasks differs from the one passed in the intent.
        String newTitle = TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType);
        boolean changedTitle = !workcell.hasModifyTitle && !newTitle.equals(workcellTitle);

        // Back path: a new workcell always leads to the dialog. An existing plan leads to it only
        // if its title would change. Otherwise hasChanges keeps any earlier value, so an existing
        // serial workcell opened with no preview just finishes.
        if (backButtonBack) {

            if (newCreate) {
                hasChanges = true;
            } else if (changedTitle && workcell.workcellType == eWorkcellType.plan) {
                hasChanges = true;
            }

        } else {

            // Header path: a changed title leads to the save dialog; an unchanged one skips saving
            // and assigns at once, anchored on the header button.
            if (changedTitle) {
                hasChanges = true;
            } else {
                openWorkcellView(titleButton, workcell, EShowViewType.left);
                return;
            }
        }

        showSaveDialog(workcell.workcellType, backButtonBack);
    }

    /**
     * The workcellType parameter shadows the field. The generated title uses the field, while the
     * serial checks below use the workcell's own type.
     */
    private void showSaveDialog(eWorkcellType workcellType, boolean backBack) {

        String newTitle = TitleResolver.resolveTitle(this.workcellType, taskTypes, taskSettingsByType);
        // A serial workcell keeps its stored title, because the generated one does not apply to
        // it.
        if (workcellType == eWorkcellType.serial) { // 连字模式
            newTitle = workcell.title;
        }

        if (hasChanges) {
            editDialog = new RenameWorkcellDialog(getActivity(), true);

            // Three label pairs: auto-learn gets a cancel-style save and a decorate button, new
            // via back gets keep or discard, and every other case gets save only or save and
            // decorate.
            if (fromAutoLearn) {
                editDialog.setSaveLabel(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
                editDialog.setDecorateLabel(solid.ren.skinlibrary.b.h.c(R.string.button_b_zhi));
            } else {
                if (backBack && newCreate) {
                    editDialog.setSaveLabel(solid.ren.skinlibrary.b.h.c(R.string.button_fqmb));
                    editDialog.setDecorateLabel(solid.ren.skinlibrary.b.h.c(R.string.button_bczmb));
                } else {
                    editDialog.setSaveLabel(solid.ren.skinlibrary.b.h.c(R.string.button_only_save));
                    editDialog.setDecorateLabel(solid.ren.skinlibrary.b.h.c(R.string.button_decorate_save));
                }
            }

            editDialog.setInitialName(newTitle);
            editDialog.setDescVisible(false);
            editDialog.setRemark(workcell.remark);

            // Only serial workcells let the user edit the card title and the description in the
            // dialog.
            if (workcellType == eWorkcellType.serial) {
                editDialog.setCardTitleEdit(true);
                editDialog.setTitleEditable(true);
                editDialog.setDescVisible(true);
                editDialog.setDesc(workcell.desc);
            }

            // Clearing the flag on dismiss makes the next dialog save again before assigning.
            editDialog.setOnDismissListener(dialogInterface -> confirmDialogShown = false);

            // Captured so both buttons can tell if the user edited the name. For example, a
            // generated title of "A" left as "A" saves hasModifyTitle false; typed as "B", it
            // saves true, and later visits stop regenerating it.
            final String finalNewTitle = newTitle;
            editDialog.setSaveListener(new RenameWorkcellDialog.SaveNameListener() {
                @Override
                public void onDecorateSave(String title) {

                    // With auto-learn, this button closes without saving. For a new workcell left
                    // via back, it is the discard choice and deletes the workcell. Otherwise it
                    // saves and then finishes, even when the save failed, since onFinish also runs
                    // with null.
                    if (fromAutoLearn) {
                        editDialog.dismiss();
                        finish();

                    } else {
                        if (backBack && newCreate) {
                            editDialog.dismiss();
                            deleteWorkcell();
                        } else {
                            // Only serial workcells send a description. The empty string given to
                            // plan workcells makes saveWorkcell keep the stored desc.
                            String desc = workcellType == eWorkcellType.serial ? editDialog.getDescText() : "";
                            saveWorkcell(!finalNewTitle.equals(title), title, editDialog.getRemark(), desc, new ResultCallback<WorkcellResponse>() {
                                @Override
                                public void onFinish(WorkcellResponse response) {
                                    editDialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onSave(String title) {

                    String desc = workcellType == eWorkcellType.serial ? editDialog.getDescText() : "";

                    // Auto-learn or the header path: save, then open the assign flow with the
                    // dialog's anchor view. A back-path press from a normal launch saves and then
                    // closes.
                    if (fromAutoLearn || !backBack) {

                        // A save already went through while this dialog was up, so only the assign
                        // flow is reopened.
                        if (confirmDialogShown) {
                            openWorkcellView(editDialog.getAnchorView(), workcell, EShowViewType.right);

                        } else {
                            saveWorkcell(!finalNewTitle.equals(title), title, editDialog.getRemark(), desc, new ResultCallback<WorkcellResponse>() {
                                @Override
                                public void onFinish(WorkcellResponse response) {
                                    // A null response means the check failed; the dialog stays
                                    // open and confirmDialogShown stays false, so the next press
                                    // retries the save.
                                    if (response != null) {
                                        confirmDialogShown = true;
                                        openWorkcellView(editDialog.getAnchorView(), workcell, EShowViewType.right);
                                    }
                                }
                            });
                        }

                    } else {
                        saveWorkcell(!finalNewTitle.equals(title), title, editDialog.getRemark(), desc, new ResultCallback<WorkcellResponse>() {
                            @Override
                            public void onFinish(WorkcellResponse response) {
                                editDialog.dismiss();
                                finish();
                            }
                        });
                    }
                }
            });

            editDialog.show();

        } else {
            // No changes were marked, so leaving needs no dialog.
            finish();
        }
    }

    /**
     * Leads to WorkcellActionHelper.confirmAndAssign, unless the helper says the content must be
     * edited first. A serial workcell with some days not valid asks for confirmation first.
     */
    private void openWorkcellView(View view, SWorkcell workcell, EShowViewType viewType) {

        if (homeworkParam == null) {
            return;
        }

        String soundKey = null;

        // actionTracker is created only on the first call, and only that call picks the plan or
        // serial sound key. Later calls pass null as the first key.
        if (actionTracker == null) {
            actionTracker = ActionTracker.create(getActivity(), getActivity().getClass().getSimpleName());
            soundKey = workcell.workcellType == eWorkcellType.plan ? SoundEffectIds.PLAN_HOMEWORK : SoundEffectIds.SERIAL_HOMEWORK;
        }

        if (homeworkParam.needsEditFirst(workcell)) {
            ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();

        } else if (workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays) {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setMessage(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dig_partially_completed_serial_custom_2s), workcell.days - workcell.validDays, workcell.validDays));
            messageDialog.setNegativeText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
            messageDialog.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    homeworkParam.confirmAndAssign(getActivity(), view, workcell, viewType);
                }
            });
            messageDialog.show();

        } else {
            homeworkParam.confirmAndAssign(getActivity(), view, workcell, viewType);
        }

        // Runs after all three branches, including the one that only shows the edit-first toast.
        actionTracker.track(soundKey, SoundEffectIds.ASSIGN_HOMEWORK);
    }

    /**
     * Going back to wrap_content lets the container take its natural height again before the
     * global-layout listener in initViews caps it.
     */
    private void resetCategoryHeight() {
        ViewGroup.LayoutParams layoutParams = categoryContainer.getLayoutParams();
        layoutParams.height = AutoLinearLayout.LayoutParams.WRAP_CONTENT;
        categoryContainer.setLayoutParams(layoutParams);
    }

    private void addTask() {
        if (workcellType == eWorkcellType.serial) {
            addSerialTask();
        } else {
            chooseAndAddTask();
        }
    }

    /**
     * Only types with at least one setting get a category entry, so empty groups never show in the
     * list.
     */
    private void addTaskTypeIfNonEmpty(eTaskType adapterType, List<STaskSetting> data) {
        if (data != null && data.size() != 0) {
            taskTypes.add(adapterType);
        }
    }

    /**
     * Sorts workcell.taskSettings in place, so the workcell's own list is reordered too. The map
     * is cleared first, so an empty or null list leaves no groups behind.
     */
    private void groupTaskSettings(SWorkcell workcell) {
        List<STaskSetting> settings = workcell.taskSettings;
        taskSettingsByType.clear();
        if (settings == null || settings.isEmpty()) {
            return;
        }

        // When either type is null, Boolean.compare puts the non-null one first, because false
        // sorts before true; two nulls compare as equal. For example, [null, read, listen] ends
        // with null last and listen and read in compareTo order.
        Collections.sort(settings, (t1, t2) -> t1.taskType == null || t2.taskType == null ? Boolean.compare(t1.taskType == null, t2.taskType == null) : t1.taskType.compareTo(t2.taskType));
        for (STaskSetting setting : settings) {
            // Settings without a type stay in the workcell but never reach a group or the task
            // list.
            if (setting.taskType == null) {
                continue;
            }
            List<STaskSetting> list = taskSettingsByType.get(setting.taskType);
            if (list == null) {
                list = new ArrayList<>();
                taskSettingsByType.put(setting.taskType, list);
            }
            list.add(setting);
        }
    }

    /**
     * On success, the reply goes through the usual group, list and title steps, and an empty
     * workcell opens the add flow at once. On failure only the title is refreshed, from whatever
     * state is already held.
     */
    private void loadWorkcell() {
        ServiceApi.socialService.getWorkcell(workcellId, (response, exception) -> {
            if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_hqzynr))) {
                workcell = response.workcell;
                groupTaskSettings(response.workcell);
                refreshTaskTypes(true);
                updateTitle();

                // Either a null list or a zero taskSettingsCount counts as empty here, even if the
                // list holds items.
                if (response.workcell.taskSettings == null || response.workcell.taskSettingsCount == 0) {
                    addTask();
                }

            } else {
                updateTitle();
            }
        });
    }

    /**
     * The type list follows this fixed array, not the map order. If the map holds read and listen,
     * taskTypes becomes [listen, read]. A type missing from the array never gets a category entry.
     */
    private void refreshTaskTypes(boolean loadLast) {
        taskTypes.clear();
        eTaskType[] types = new eTaskType[]{
                eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.word,
                eTaskType.lecture, eTaskType.spell, eTaskType.practice, eTaskType.custom,
                eTaskType.video, eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing};
        for (eTaskType type : types) {
            addTaskTypeIfNonEmpty(type, taskSettingsByType.get(type));
        }

        // The current type must be settled before the selection marker and the task list read it.
        ensureCurrentType();

        taskTypeDecoration.setSelectedType(currentTaskType);
        taskTypeAdapter.refresh();
        resetCategoryHeight();

        taskAdapter.refresh();

        // Scrolls to the last task of the current type only when it has at least two. For example,
        // three tasks give last 2 and a scroll; one task gives last 0 and none.
        if (loadLast) {
            int last = 0;
            if (taskSettingsByType.get(currentTaskType) != null) {
                last = taskSettingsByType.get(currentTaskType).size() - 1;
            }

            if (last > 0) {
                taskAdapter.scrollToPosition(last, false);
            }
        }
    }

    /**
     * Keeps the current type while its group still has settings. Otherwise it falls back to the
     * first non-empty group in map order, which is null when nothing is left.
     */
    private void ensureCurrentType() {
        if (currentTaskType == null) {
            currentTaskType = findFirstNonEmptyType();
            return;
        }

        if (taskSettingsByType.get(currentTaskType) == null || taskSettingsByType.get(currentTaskType).size() == 0) {
            currentTaskType = findFirstNonEmptyType();
        }
    }

    private eTaskType findFirstNonEmptyType() {
        for (eTaskType type : taskSettingsByType.keySet()) {
            List<STaskSetting> settings = taskSettingsByType.get(type);
            if (settings != null && settings.size() > 0) {
                return type;
            }
        }
        return null;
    }

    /**
     * Ignores start and count and hands over the whole group of the current type. If the workcell
     * has any settings, the small add button shows and the empty-state container hides; otherwise
     * the reverse.
     */
    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<STaskSetting> arrayReceiver) {
        if (taskTypes != null) {
            arrayReceiver.receiveArray(currentTaskType != null ? taskSettingsByType.get(currentTaskType) : null, null);

            boolean hasData = workcell != null && workcell.taskSettings != null && workcell.taskSettings.size() > 0;
            addTaskView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            addTaskContainer.setVisibility(hasData ? View.GONE : View.VISIBLE);

        } else {
            addTaskView.setVisibility(View.GONE);
            addTaskContainer.setVisibility(View.VISIBLE);
            arrayReceiver.receiveArray(null, null);
        }
    }

    /**
     * Builds the header, with a preview button and a button that runs confirmExit through the
     * header path, then the content layout and both lists. The workcell load comes last because
     * its callback needs the adapters.
     */
    private void initViews() {
        header = new TitleHeader("");
        addHeader(header, com.zhy.autolayout.c.b_2.d(100));
        header.initLayout();

        header.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_y_lan), R.dimen.spinner_2_length_w).setOnClickListener((v) -> {
            previewTask(v);
        });
        final ColorFiltButton titleCancel = header.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_b_zhi), R.dimen.spinner_2_length_w);
        titleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit(false, titleCancel);
            }
        });
        int padding = com.zhy.autolayout.c.b_2.d(10);
        setContentLayout(R.layout.activity_edit_task, padding, 0, padding, padding);

        RecyclerView taskContainer = (RecyclerView) findView(R.id.activity_edit_task_rv);
        AutoRelativeLayout addContainer = (AutoRelativeLayout) findView(R.id.activity_edit_task_add_category);
        addContainer.setOnClickListener((v) -> {
            onAddTaskClick(v);
        });
        categoryContainer = (AutoLinearLayout) findView(R.id.activity_edit_task_category_rv_container);
        RecyclerView categoryGrid = (RecyclerView) findView(R.id.activity_edit_task_category_rv);

        final AutoLinearLayout categoryLayout = (AutoLinearLayout) findView(R.id.edit_task_category_rv_container);
        // Posted so the heights are measured after the first layout. maxHeight is the outer
        // container minus the add row. The listener is never removed, so it caps the category list
        // on every global layout.
        categoryLayout.post(new Runnable() {
            @Override
            public void run() {
                final int maxHeight = categoryLayout.getHeight() - addContainer.getHeight();
                ViewTreeObserver viewTreeObserver = categoryContainer.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (categoryContainer.getHeight() > maxHeight) {
                            ViewGroup.LayoutParams layoutParams = categoryContainer.getLayoutParams();
                            layoutParams.height = maxHeight;
                            categoryContainer.getLayoutParams().height = maxHeight;
                            categoryContainer.setLayoutParams(layoutParams);
                            int currentIndex = taskTypes.indexOf(currentTaskType);
                            // Once the list is capped, a selected type at index 6 or more is
                            // scrolled into view so it can still be seen.
                            if (currentIndex >= 6) {
                                taskTypeAdapter.scrollToPosition(currentIndex, false);
                            }
                        }
                    }
                });
            }
        });
        // In simple-homework mode the category column is hidden, and the add paths use the custom
        // type directly.
        setShown(categoryLayout, !AppContext.PermissionConfig.isSimpleHomework());

        LSDividerItemDecoration decor = new LSDividerItemDecoration(0, com.zhy.autolayout.c.b_2.d(10), 0);
        taskAdapter = new LectureAdapter<STaskSetting, TaskViewHolder>(getActivity(), taskContainer, decor, 1, 1);
        // The activity is the data source, through onRequesterData, and the row binder, through
        // createViewHolder and bindViewHolder.
        taskAdapter.setup(this, this, -1);

        taskTypeAdapter = new LectureAdapter<eTaskType, TaskTypeViewHolder>(getActivity(), categoryGrid, new DefDividerItemDecoration(getActivity(), 1, AppContext.AppModules.screenScaler.scale(7)), 2, 1);
        taskTypeDecoration = new TaskTypeBinder();
        // Serves the live taskTypes list, so refreshTaskTypes only has to refill it and refresh
        // the adapter.
        taskTypeAdapter.setup(new PagedRequester<eTaskType>() {
            @Override
            public void onRequesterData(int start, int count, ArrayReceiver<eTaskType> arrayReceiver) {
                arrayReceiver.receiveArray(taskTypes, null);
            }
        }, taskTypeDecoration, -1);
        // Choosing a category only changes which group the task list shows; no server call is
        // made.
        taskTypeAdapter.setOnItemClickListener((holder, position, data) -> {
            onTaskTypeSelected(holder, position, data);
        });

        addTaskView = (ColorFiltImageView) findView(R.id.edit_task_add_view);
        addTaskView.setOnClickListener((v) -> {
            onAddTaskButtonClick(v);
        });

        addTaskContainer = (AutoLinearLayout) findView(R.id.add_task_container);
        addTaskContainer.setOnClickListener((v) -> {
            onAddTaskContainerClick(v);
        });

        TextView message = (TextView) findView(R.id.add_task_message);
        message.setText(solid.ren.skinlibrary.b.h.c(R.string.message_edit_task_no_data_plan));

        // Runs after both adapters exist, since the reply handler refreshes them.
        loadWorkcell();
    }

    /**
     * Does nothing useful before the workcell has loaded; it only logs that state.
     */
    private void previewTask(View view) {
        if (workcell != null) {
            openWorkcellPage(workcell);
        } else {
            LSLogUtils.logicError("previewTask", "mWorkcell==null");
        }
    }

    /**
     * Runs only after NetworkGuard.check passes, plays the click sound, and then starts the same
     * add flow as the empty-state container.
     */
    private void onAddTaskClick(View v) {
        if (NetworkGuard.check()) {
            AppContext.soundPlayer.play();

            addTask();
        }
    }

    /**
     * Selects the tapped type, redraws the category marks without reloading, reloads the task
     * rows, and scrolls to the last task when the group has two or more.
     */
    private void onTaskTypeSelected(TaskTypeViewHolder holder, int position, eTaskType taskType) {
        currentTaskType = taskType;
        taskTypeDecoration.setSelectedType(currentTaskType);
        taskTypeAdapter.notifyDataChanged();

        taskAdapter.refresh();

        int last = 0;
        if (taskSettingsByType.get(currentTaskType) != null) {
            last = taskSettingsByType.get(currentTaskType).size() - 1;
        }

        if (last > 0) {
            taskAdapter.scrollToPosition(last, false);
        }
    }

    /**
     * Plan workcells add through the operator; others go to addPlanTask, which reuses the serial
     * card flow with the current type.
     */
    private void onAddTaskButtonClick(View v) {

        if (workcellType == eWorkcellType.plan) {
            addPlanTaskOrCustom();
        } else {
            addPlanTask();
        }
    }

    /**
     * Same add flow as the add row, without the click sound.
     */
    private void onAddTaskContainerClick(View v) {
        if (NetworkGuard.check()) {
            addTask();
        }
    }

    /**
     * Flow: type picker, then the serial operator prepares a setting, then the card editor opens.
     * A result with code 111 and data carries the new STaskSetting under "workcell_update", and
     * onTasksCreated saves it to the server.
     */
    private void addSerialTask() {
        taskTypeDialog.showTypePicker(getActivity(), true, new WorkTypeDialog.OnWorkTypeClickListener() {
            @Override
            public void onClick(eTaskType workType) {
                ((SerialWorkcellOperator) workcellPresenter).prepareTask(STaskSetting.initTaskSetting(workType, true), new ResultCallback<STaskSetting>() {
                    @Override
                    public void onFinish(STaskSetting setting) {
                        CreateCardPracticeActivity.startAdd(getActivity(), homeworkParam, workcellId, workcell, setting, new ActivityResultCallback() {
                            @Override
                            public void onActivityForResult(int requestCode, Intent data) {
                                if (data != null && requestCode == 111) {
                                    ArrayList<STaskSetting> settings = new ArrayList<>();
                                    settings.add((STaskSetting) data.getSerializableExtra("workcell_update"));
                                    onTasksCreated(settings);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Same card-editor flow as addSerialTask, but it skips the picker and uses currentTaskType, so
     * the new card joins the group on screen.
     */
    private void addPlanTask() {
        ((SerialWorkcellOperator) workcellPresenter).prepareTask(STaskSetting.initTaskSetting(currentTaskType, true), new ResultCallback<STaskSetting>() {
            @Override
            public void onFinish(STaskSetting setting) {
                CreateCardPracticeActivity.startAdd(getActivity(), homeworkParam, workcellId, workcell, setting, new ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int requestCode, Intent data) {
                        if (data != null && requestCode == 111) {
                            ArrayList<STaskSetting> settings = new ArrayList<>();
                            settings.add((STaskSetting) data.getSerializableExtra("workcell_update"));
                            onTasksCreated(settings);
                        }

                    }
                });
            }
        });
    }

    /**
     * Simple-homework mode always adds a custom task; otherwise the operator gets the current
     * type.
     */
    private void addPlanTaskOrCustom() {
        if (AppContext.PermissionConfig.isSimpleHomework()) {
            workcellPresenter.addTask(eTaskType.custom);
        } else {
            workcellPresenter.addTask(currentTaskType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful lesson-page selection is handled. Its "updatePages" setting goes
        // through onSettingChanged to reach the server.
        if (resultCode == RESULT_OK && requestCode == SelectLessonPagesActivity.REQUEST_CODE) {
            onSettingChanged((STaskSetting) data.getSerializableExtra("updatePages"));
        }
    }

    /**
     * Needs a loaded workcell with a type and at least one task; with no tasks it only shows a
     * toast. Plan workcells open the task view with the generated title, serial ones are reloaded
     * and opened with their stored title.
     */
    private void openWorkcellPage(SWorkcell mWorkcell) {
        if (mWorkcell == null || mWorkcell.workcellType == null) {
            return;
        }

        if (mWorkcell.taskSettings == null || mWorkcell.taskSettings.size() == 0) {
            ToastUtils.makeText(getActivity(), solid.ren.skinlibrary.b.h.c(R.string.message_alt_no_works_please_add), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (mWorkcell.workcellType) {
            case plan: {
                String newTitle = TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType);
                boolean changedTitle = !workcell.hasModifyTitle && !newTitle.equals(workcellTitle);  // 比较标题是否一致
                // Overwrites hasChanges with whether the title would change, so a back press after
                // a preview follows the same rule.
                hasChanges = changedTitle;

                HomeworkNavigator.openWorkcellTask(getActivity(), homeworkParam, mWorkcell.workcellId, newTitle, changedTitle, fromAutoLearn);
                break;
            }
            case serial:
                HomeworkNavigator.loadWorkcellAndOpen(getActivity(), homeworkParam, mWorkcell.workcellId, mWorkcell.title, newCreate);
                break;
            default:
                break;

        }
    }

    /**
     * A new workcell shows a fixed create title while empty, then the generated title, falling
     * back to the intent title. An existing one formats a title around the intent title, or the
     * generated one while empty. Serial workcells then replace all of this with their own title.
     */
    private void updateTitle() {

        boolean titleEmpty = false;
        if (workcell == null || workcell.taskSettings == null || workcell.taskSettings.size() == 0) {
            titleEmpty = true;
        }

        if (header != null) {
            String title;
            if (newCreate) {
                if (titleEmpty) {
                    title = solid.ren.skinlibrary.b.h.c(R.string.button_cjzy);
                } else {
                    title = TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType);
                    if (TextUtils.isEmpty(title)) {
                        title = workcellTitle;
                    }
                }
            } else {
                if (!titleEmpty) {
                    title = String.format(solid.ren.skinlibrary.b.h.c(R.string.title_edit_task_content_enq), workcellTitle);
                } else {
                    title = String.format(solid.ren.skinlibrary.b.h.c(R.string.title_edit_task_content_enq), TitleResolver.resolveTitle(workcellType, taskTypes, taskSettingsByType));
                }
            }

            if (workcellType == eWorkcellType.serial && !TextUtils.isEmpty(workcellTitle)) {
                title = workcellTitle;
            }

            // Runs after the check above, so once the workcell has loaded its stored title wins
            // over the intent title.
            if (workcellType == eWorkcellType.serial && workcell != null) {
                title = workcell.title;
            }

            header.setTitle(title);
        }
    }

    /**
     * The activity finishes whether the delete worked or not; events 34 and 49 are sent only on
     * success.
     */
    private void deleteWorkcell() {
        showLoading();
        ServiceApi.socialService.deleteWorkcell(workcellId, (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_delete), !newCreate)) {

                AppContext.AppModules.eventHandler.sendEvent(34, null);
                AppContext.AppModules.eventHandler.sendEvent(49, null);
            }
            finish();
        });
    }

    /**
     * Writes the new values into the held workcell before the request, so they stay in memory even
     * if it fails. The remark is written only for new workcells, and desc only when it is not
     * empty.
     */
    private void saveWorkcell(boolean hasModifyTitle, String title, String remark, String desc, ResultCallback<WorkcellResponse> resultCallback) {

        workcell.title = title;

        if (newCreate) {
            workcell.remark = remark;
        }

        workcell.hasModifyTitle = hasModifyTitle;

        if (!TextUtils.isEmpty(desc)) {
            workcell.desc = desc;
        }

        showLoading();
        ServiceApi.socialService.updateWorkcell(workcell, (response, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.message_tst_modify), false)) {
                // Only days and validDays are taken from the response, because openWorkcellView
                // compares them right after a save.
                workcell.days = response.workcell.days;
                workcell.validDays = response.workcell.validDays;

                // The caller's callback runs before the events are sent; on failure it gets null
                // so it can decide whether to close.
                resultCallback.onFinish(response);

                AppContext.AppModules.eventHandler.sendEvent(34, null);
                AppContext.AppModules.eventHandler.sendEvent(49, null);

            } else {
                resultCallback.onFinish(null);
            }
        });
    }

    /**
     * A null response, meaning no add succeeded, changes nothing. Otherwise the added type is
     * selected first so that applyWorkcell shows that group and scrolls to its last task. The
     * events follow 1000 ms later.
     */
    private void onTaskTypeResult(eTaskType changedType, WorkcellResponse response) {
        if (response == null) {
            return;
        }

        workcell = response.workcell;
        currentTaskType = changedType;
        applyWorkcell(response.workcell, true);
        AppContext.AppModules.eventHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppContext.AppModules.eventHandler.sendEvent(34, null);
                AppContext.AppModules.eventHandler.sendEvent(49, null);
            }
        }, 1000);

    }

    // Adds the settings one at a time, passing on the last successful response
    public static void saveTasksSequentially(BaseActivity activity, String workcellId, List<STaskSetting> finalSettings, WorkcellResponse response, final ResultCallback<WorkcellResponse> resultCallback) {
        // The list is used as a queue and emptied as it goes, so the caller's list ends empty. A
        // failed add keeps the last good response and moves on. For three settings where the
        // second fails, the callback gets the third's response; if every add fails, it gets the
        // starting response.
        if (finalSettings.size() == 0) {
            resultCallback.onFinish(response);
            return;
        }

        final STaskSetting setting = finalSettings.get(0);
        ServiceApi.socialService.addTaskSetting(workcellId, setting, (result, exception) -> {

            WorkcellResponse temp = response;

            if (ResponseChecker.check(activity, result, exception, "")) {
                temp = result;
            }

            finalSettings.remove(0);
            saveTasksSequentially(activity, workcellId, finalSettings, temp, resultCallback);
        });
    }

    /**
     * The order matters: grouping fills the map that refreshTaskTypes reads, and updateTitle reads
     * the rebuilt type list.
     */
    private void applyWorkcell(SWorkcell workcell, boolean loadLast) {
        this.workcell = workcell;
        groupTaskSettings(workcell);
        refreshTaskTypes(loadLast);
        updateTitle();
    }

    /**
     * Loads the lessons of the setting's content, so the card editor gets the start and end lesson
     * positions. Positions not found stay -1, and the workcell's duration is copied in as text. A
     * result with code 110 carries the whole updated SWorkcell.
     */
    private void openLessonCardEditor(STaskSetting setting) {
        showLoading();

        ServiceApi.mediaService.getLessons(setting.contentId, null, new ServiceCallback<LessonResponse>() {
            @Override
            public void onFinish(LessonResponse response, Exception exception) {
                hideLoading();
                if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_hdkbxsykw), false, false)) {
                    int startLessonIndex = -1;
                    int endLessonIndex = -1;

                    // The loop never breaks, so if a lesson id appears twice, the later position
                    // is kept.
                    for (int i = 0; i < response.lessons.size(); i++) {
                        if (response.lessons.get(i).lessonId.equals(setting.lessonId)) {
                            startLessonIndex = i;
                        }
                        if (response.lessons.get(i).lessonId.equals(setting.endLessonId)) {
                            endLessonIndex = i;
                        }
                    }
                    setting.mStartLessonIndex = startLessonIndex;
                    setting.mEndLessonIndex = endLessonIndex;
                    setting.duration = String.valueOf(workcell.duration);

                    CreateCardPracticeActivity.startUpdate(getActivity(), homeworkParam, setting, workcell, new ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int requestCode, Intent data) {
                            if (requestCode == 110) {
                                applyWorkcell((SWorkcell) data.getSerializableExtra("workcell_update"), false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Serial cards open the lesson card editor; plan tasks are edited through the operator, whose
     * result comes back through onSettingChanged or onTasksCreated.
     */
    private void onTaskEditClick(STaskSetting setting, View v) {
        if (workcellType == eWorkcellType.serial) {
            openLessonCardEditor(setting);
            return;
        }
        workcellPresenter.editTask(setting);
    }

    private void onTaskDeleteClick(STaskSetting setting, View v) {
        confirmDeleteTask(setting);
    }

    private void onTaskPreviewClick(STaskSetting setting, View v) {
        openTaskContent(setting);
    }

    /**
     * Tapping the row body goes to the same editors as the edit button.
     */
    private void onTaskClick(STaskSetting setting, View v) {
        if (workcellType == eWorkcellType.serial) {
            openLessonCardEditor(setting);
        } else {
            workcellPresenter.editTask(setting);
        }
    }

    /**
     * Exam papers open their examUrl in the H5 preview. Other tasks fetch the lesson's question
     * first, show a toast if its examUrl is empty, and otherwise open ExerciseActivity with the
     * built URL; that activity's result is ignored.
     */
    private void openTaskContent(STaskSetting setting) {
        if (setting.taskType == eTaskType.examinationPaper) {
            startActivity(new Intent(this, ExamPreviewH5Activity.class)
                    .putExtra("enterUrl", setting.examUrl));

        } else {
            ServiceApi.socialService.getLessonQuestion(setting.lessonId, (response, exception) -> {


                if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.tst_q_qiu))) {

                    if (TextUtils.isEmpty(response.examUrl)) {
                        showToast(solid.ren.skinlibrary.b.h.c(R.string.message_tst_exam_deleted_warning));
                        return;
                    }

                    ExerciseActivity.start(getHostActivity(), new ExerciseActivity.Parameter(ExamUrlUtils.buildUrl(response.examUrl, true),
                                    eContentType.Exam, setting.id, workcell.workcellType),
                            (requestCode, data) -> {

                            });
                }
            });
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        bindTaskView((TaskViewHolder) viewHolder, position, (STaskSetting) data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createTaskViewHolder(parent, viewType);
    }

    /**
     * Sends one changed setting and redraws from the returned workcell without scrolling to the
     * end.
     */
    @Override
    public void onSettingChanged(STaskSetting mTaskType) {
        showLoading();
        ServiceApi.socialService.updateTaskSetting(workcellId, mTaskType.id, mTaskType, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                hideLoading();
                if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_gxzy))) {
                    applyWorkcell(response.workcell, false);
                }
            }
        });
    }

    /**
     * Shows a confirm dialog naming the task; only the positive button leads to deleteTask.
     */
    private void confirmDeleteTask(STaskSetting setting) {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitleText(solid.ren.skinlibrary.b.h.c(R.string.title_t_shi));
        messageDialog.setMessage(String.format(solid.ren.skinlibrary.b.h.c(R.string.message_dia_delete_task_enq_s), setting.taskTitle));
        messageDialog.setNegativeButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao), null);
        messageDialog.setPositiveButton(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), v -> onTaskDeleteConfirmed(setting, v));
        messageDialog.show();
    }

    private void onTaskDeleteConfirmed(STaskSetting setting, View v) {
        deleteTask(setting);
    }

    /**
     * After a successful delete, the returned workcell is applied, so an emptied group drops out
     * of the type list and the current type moves to the first group left.
     */
    public void deleteTask(STaskSetting mTaskType) {
        showLoading();
        ServiceApi.socialService.deleteTaskSetting(workcellId, mTaskType.id, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                hideLoading();
                if (ResponseChecker.check(getActivity(), response, exception, solid.ren.skinlibrary.b.h.c(R.string.description_sczydy))) {
                    applyWorkcell(response.workcell, false);

                    AppContext.AppModules.eventHandler.sendEvent(34, null);
                    AppContext.AppModules.eventHandler.sendEvent(49, null);
                }
            }
        });
    }

    /**
     * Simple-homework mode skips the picker and adds a custom task; otherwise the picked type goes
     * to the operator.
     */
    private void chooseAndAddTask() {
        if (AppContext.PermissionConfig.isSimpleHomework()) {
            workcellPresenter.addTask(eTaskType.custom);
            return;
        }
        new HomeworkTypeSelector().showTypePicker(getActivity(), false, type -> addTaskOfType(type));
    }

    /**
     * The first item's type becomes the selected type once saving ends. The chain starts with a
     * null response, so if every add fails, onTaskTypeResult does nothing.
     */
    @Override
    public void onTasksCreated(List<STaskSetting> list) {
        if (list.size() == 0) {
            return;
        }
        final eTaskType addType = list.get(0).taskType;
        saveTasksSequentially(getActivity(), workcellId, list, null, response -> onTaskTypeResult(addType, response));
    }

    private void addTaskOfType(eTaskType taskType) {
        workcellPresenter.addTask(taskType);
    }

    public TaskViewHolder createTaskViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent, viewType);
    }

    /**
     * Rows share the current group list. The lesson caption " | title" shows only when the title
     * changes from the row above: for rows with A, A, B, the captions are " | A", empty and " |
     * B". The index reads position+1 over the group size.
     */
    public void bindTaskView(TaskViewHolder holder, int position, STaskSetting setting) {
        AppContext.imageLoader.displayImage(setting.taskSanpShotUrl, holder.snapshot, eTaskType.getDefaultImageId(setting.taskType));

        boolean showLesson = !TextUtils.isEmpty(setting.mediaTitle) && (position == 0 || !setting.mediaTitle.equals(taskAdapter.getItem(position - 1).mediaTitle));
        holder.mediaTitle.setText(showLesson ? String.format(" | %s", setting.mediaTitle) : "");

        boolean land = ViewUtils.isLandscape(getActivity());
        // The task title is limited to 19 ems in landscape and 22 in portrait.
        int length = land ? 19 : 22;
        holder.taskTitle.setMaxEms(length);
        holder.taskTitle.setText(setting.taskTitle);
        holder.index.setText(String.format("%d/%d", position + 1, taskSettingsByType.get(currentTaskType).size()));

        // The title edit button shows only for topic exams; a null examType hides it.
        if (setting.examType != null) {
            if (setting.examType == eExamType.topic) {
                holder.editTitleButton.setVisibility(View.VISIBLE);
            } else {
                holder.editTitleButton.setVisibility(View.GONE);
            }
        } else {
            holder.editTitleButton.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind because holders are recycled, so each click acts on
        // the setting now in that row.
        holder.editTitleButton.setOnClickListener(v -> {
            onEditTitleClick(setting, holder, v);
        });

        if (workcellType == eWorkcellType.plan) {
            bindPlanTask(holder, position, setting);
        } else {
            bindSerialTask(holder, position, setting);
        }

        holder.editButton.setOnClickListener((v) -> {
            onTaskEditClick(setting, v);
        });
        holder.deleteButton.setOnClickListener((v) -> {
            onTaskDeleteClick(setting, v);
        });

        // Preview applies only to plan exam and exam-paper tasks. INVISIBLE rather than GONE keeps
        // the row layout the same for every task.
        if (workcellType == eWorkcellType.plan && (setting.taskType == eTaskType.exam || eTaskType.examinationPaper == setting.taskType)) {
            holder.previewButton.setVisibility(View.VISIBLE);
        } else {
            holder.previewButton.setVisibility(View.INVISIBLE);
        }
        holder.previewButton.setOnClickListener((v) -> {
            onTaskPreviewClick(setting, v);
        });
        holder.contentView.setOnClickListener((v) -> {
            onTaskClick(setting, v);
        });
    }

    /**
     * Starts from the current task title and caps input at 100 characters; the result is sent at
     * once through updateTaskTitle.
     */
    private void onEditTitleClick(STaskSetting setting, TaskViewHolder holder, View v) {
        InputDialog inputDialog = new InputDialog(this, setting.taskTitle, "", result -> {
            updateTaskTitle(setting, holder, result);
        });
        inputDialog.setMaxLength(100);
        inputDialog.show();
    }

    private void updateTaskTitle(STaskSetting task, TaskViewHolder holder, String title) {
        // The title is stored against the task's contentId within this workcell.
        ServiceApi.contentService.updateTaskTitle(task.contentId, workcellId, title, (response, exception) -> onTitleUpdated(title, holder, response, exception));
    }

    private void onTitleUpdated(String title, TaskViewHolder holder, ServiceResponse response, Exception exception) {
        // On success with a non-empty title, the row is updated at once and then the whole
        // workcell is reloaded to pick up the stored value.
        if (ResponseChecker.check(getActivity(), response, exception, "", false) && !TextUtils.isEmpty(title)) {
            holder.taskTitle.setText(title);
            loadWorkcell();
        }
    }

    /**
     * Only listen and read tasks show a repeat count with a button; the button hands the setting
     * to the operator.
     */
    private void bindPlanTask(TaskViewHolder holder, int position, STaskSetting setting) {
        holder.contentView.setVisibility(View.VISIBLE);
        if (setting.taskType == eTaskType.listen || setting.taskType == eTaskType.read) {
            holder.cycleText.setText(String.format(solid.ren.skinlibrary.b.h.c(R.string.description_cfcs_sub), String.valueOf(setting.cycle)));
            holder.cycleButton.setOnClickListener((v) -> {
                onCycleClick(setting, v);
            });
            holder.hideCycle(false);
        } else {
            holder.hideCycle(true);
        }
    }

    private void onCycleClick(STaskSetting setting, View v) {

        workcellPresenter.editCycle(setting);
    }

    /**
     * Serial cards show the days container with their days and task count, and hide the
     * repeat-count button.
     */
    private void bindSerialTask(TaskViewHolder holder, int position, STaskSetting setting) {
        holder.contentView.setVisibility(View.VISIBLE);
        holder.daysContainer.setVisibility(View.VISIBLE);
        holder.cycleButton.setVisibility(View.GONE);
        holder.daysText.setText(String.valueOf(setting.days));
        holder.countText.setText(String.valueOf(setting.taskCount));

    }
}
