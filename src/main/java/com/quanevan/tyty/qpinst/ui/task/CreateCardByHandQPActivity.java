/*
 * Lets a user build a multi-day workcell by hand, one day at a time. For the selected day it loads
 * the day's assignments from the workcell service, groups their elements by task type, and shows
 * those types in a category list beside a card list of the selected type's settings. Adding a task
 * uses one of three operators to pick settings, saves them one by one for the current day, then
 * reloads; editing, replacing and deleting cards also call the service before patching or
 * reloading the lists. currentDay, the type-to-settings map, taskTypes and currentSettings are the
 * shared state that reloadAssignments rebuilds and both adapters read, while the static open
 * method fetches which days already hold tasks before the screen starts.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.EShowViewType;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.SAssignment;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eExamType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.tools.ImagePicker;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;
import com.quanevan.tyty.inst.ui.books.lessonlist.CreateCardViewHolder;
import com.quanevan.tyty.inst.ui.books.lessonlist.LessonDayAdapter;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;
import com.quanevan.tyty.inst.ui.homework.TaskSyncPopUtils;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.dialog.ModifyDaysDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.EditWorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.RenameWorkcellDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeBinder;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeViewHolder;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.CustomTaskOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.ExamPaperOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.select.media.SelectLessonPagesActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Implements the interfaces needed to feed and bind the card list and to receive setting changes
 * from the operators it creates.
 */
public class CreateCardByHandQPActivity extends BaseActivity implements PagedRequester<STaskSetting>, DaysBindable, WorkcellActionListener {

    //region view
    //课程列表
    private RecyclerView lessonListView;
    /**
     * Card list adapter; it pulls its items from onRequesterData, which hands over
     * currentSettings, and binds them through bindCard.
     */
    private LectureAdapter<STaskSetting, CreateCardViewHolder> lessonAdapter;

    private ColorFiltImageView addTaskView;//新建按钮

    //设置任务类型分类视图
    private AutoLinearLayout categoryContainer;
    private RecyclerView categoryView;
    private LectureAdapter<eTaskType, TaskTypeViewHolder> categoryAdapter;
    /**
     * Binder for the category list that also holds the selected type; currentTaskType reads it and
     * falls back to argu.taskType when nothing is selected. It is assigned inside initCategories.
     */
    private TaskTypeBinder taskTypeFilter;

    /**
     * Helper read from the launching intent; it is used for preview and assignment, and
     * showAssignMenu does nothing when it is null.
     */
    private WorkcellActionHelper workcellHelper;

    private ColorFilterTextView finishBtn;//完成按钮

    //任务类型选择
    private HomeworkTypeSelector typeSelector;

    //记录每项任务的来源，操作者类
    private SerialWorkcellOperator serialOperator;
    /**
     * Handles picking and editing video and custom tasks; fetchSettingList and fetchSetting route
     * those two types here.
     */
    private CustomTaskOperator customOperator;
    /**
     * Handles examinationPaper tasks in the same two routing methods.
     */
    private ExamPaperOperator examOperator;
    //添加任务按钮的容器
    private AutoLinearLayout addTaskContainer;
    private TextView addTaskMessage;
    private TextView serialDaysText;
    private TextView syncDesText;
    /**
     * Workcell arguments from the intent. Its workcellId keys the service calls, duration sizes
     * the day strip, and title, desc, remark and duration are changed in place before
     * updateWorkcell sends the whole object.
     */
    private SWorkcellArgu argu;
    //endregion

    //region 成员变量
    //对应任务界面中的天数adapter
    private LessonDayAdapter lessonDayAdapter;
    /**
     * Days that already held tasks when the screen opened, as returned by getWorkcellDays; null
     * when that request failed.
     */
    private List<Integer> workDays;
    //当前选中的天
    private int currentDay = 1;
    //设置最后一个设置
    private STaskSetting lastSetting;
    //当前列表对应任务的设置
    private List<STaskSetting> currentSettings;

    //所有任务类型设置map，将每类任务分开存放
    private LinkedHashMap<eTaskType, List<STaskSetting>> settingsByType = new LinkedHashMap<>();
    //不同类型的任务
    private List<eTaskType> taskTypes = new ArrayList<>();
    //保存成功的设置列表
    private List<STaskSetting> savedSettings = new ArrayList<>();
    //保存错误设置的列表
    private List<STaskSetting> failedSettings = new ArrayList<>();
    //是否跳过加载
    private boolean skipReload;
    //endregion

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * Called by the card adapter; the cast holds because the adapter's items come from
     * currentSettings.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        bindCard((CreateCardViewHolder) holder, position, (STaskSetting) data);
    }

    /**
     * Shows loading and asks the service which days of the workcell already have tasks; the screen
     * itself starts only once that reply arrives in onLoaded, so the day strip can be pre-marked.
     */
    public static void open(final BaseActivity context, final WorkcellActionHelper workcellHelper, final SWorkcellArgu argu, final ActivityLauncher.ActivityResultCallback callback) {
        context.showLoading();
        //读取每天的任务数据
        ServiceApi.workcellService.getWorkcellDays(argu.workcellId, (workcellDays, ex) -> onLoaded(context, argu, workcellHelper, callback, workcellDays, ex));
    }
    /**
     * A failed check leaves days null and the screen still opens with no days marked. With a
     * result callback the new screen is started for result and the calling screen finishes;
     * without one it is started normally and the caller stays open.
     */
    private static void onLoaded(BaseActivity context, SWorkcellArgu argu, WorkcellActionHelper workcellHelper, ActivityLauncher.ActivityResultCallback callback, WorkCellDayResponse workcellDays, Exception ex) {
        context.hideLoading();
        ArrayList<Integer> days = null;
        if (ResponseChecker.check(context, workcellDays, ex)) {
            days = workcellDays.days;
        }

        Intent intent = new Intent(context, CreateCardByHandQPActivity.class);
        // The keys "task_setting_key" and "work_cell_day" must match the reads in onCreate.
        intent.putExtra("task_setting_key", argu);
        intent.putExtra("work_cell_day", days);
        IntentExtras.put(intent, workcellHelper);
        if (null != callback) {
            context.startForResult(intent, callback);
            context.finish();
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(VersionSelector.chooseIntWhenL(R.layout.activity_create_card_hand, R.layout.activity_create_card_hand_port));
        h.a(((ImageView) findView(R.id.base_root_img)), R.drawable.ls_new_style_universe_bg_portrait);
        this.workcellHelper = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
        this.argu = ((SWorkcellArgu) getIntent().getSerializableExtra("task_setting_key"));
        // The operators are built before the argu check, so they exist even when the screen
        // finishes right away.
        this.serialOperator = new SerialWorkcellOperator(getBaseActivity(), this);
        this.customOperator = new CustomTaskOperator(getBaseActivity(), this);
        this.examOperator = new ExamPaperOperator(getBaseActivity(), this);
        // Without workcell arguments none of the service calls can be keyed, so the screen closes
        // before any view setup.
        if (this.argu == null) {
            finish();
            return;
        }
        this.workDays = getIntent().getIntegerArrayListExtra("work_cell_day");
        this.typeSelector = new HomeworkTypeSelector();
        // The selector must be configured here, before initActions reads getTypes() to decide
        // whether the preview button shows.
        this.typeSelector.selectTypes(false);
        // Order matters: initLessonList creates the card views that updateEmptyState touches,
        // initActions creates lessonDayAdapter that syncing and updateLessonCount use, and
        // initCategories creates taskTypeFilter that currentTaskType reads.
        initLessonList();
        initActions();
        initCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current day each time the screen comes back to the front; a pending
        // skipReload flag swallows this one reload.
        reloadAssignments();
    }

    private void initLessonList() {
        this.lessonListView = ((RecyclerView) findView(R.id.lessonlist_lessons_view));
        this.lessonAdapter = new LectureAdapter<>(CreateCardByHandQPActivity.this, this.lessonListView, null, AppContext.isLandscape() ? 2 : 1, 1);
        // The activity is passed as both requester and binder, so onRequesterData supplies the
        // items and createViewHolder/bindViewHolder build the cards.
        this.lessonAdapter.setup(this, this, -1);
        this.lessonListView.setPadding(10, 10, 10, 10);
        this.lessonListView.setVisibility(View.VISIBLE);

        this.addTaskView = (ColorFiltImageView) findView(R.id.edit_task_add_view);
        this.addTaskView.setOnClickListener(v -> {
            onAddTaskClick(v);
        });

        //创建空的列表项
        this.addTaskContainer = (AutoLinearLayout) findView(R.id.add_task_container);
        // The empty-state container and the add button both add an empty setting of the current
        // type through addTask; updateEmptyState shows only one of them at a time.
        this.addTaskContainer.setOnClickListener(v -> {
            onAddTaskContainerClick(v);
        });

        this.addTaskMessage = (TextView) findView(R.id.add_task_message);

        // Popup for copying the current day's tasks to other days, anchored to the background
        // view.
        TaskSyncPopUtils taskSyncPopUtils = new TaskSyncPopUtils(getBaseActivity(), findView(R.id.layout_bookview_backgroud));
        AutoLinearLayout syncView = (AutoLinearLayout) findView(R.id.task_sync_des_container);
        this.syncDesText = (TextView) findView(R.id.task_sync_des_tv);
        // The label is formatted with the current day and is rewritten in onLessonSelected when
        // the day changes.
        this.syncDesText.setText(String.format(h.c(R.string.description_tbdtnrz), currentDay));
        syncView.setVisibility(View.VISIBLE);
        syncView.setOnClickListener(v -> {
            onSyncClick(taskSyncPopUtils, v);
        });
    }

    //添加新任务
    private void onAddTaskClick(View v) {
        STaskSetting setting = STaskSetting.getEmptyTaskSetting(currentTaskType());
        addTask(setting);
    }

    private void onAddTaskContainerClick(View v) {
        STaskSetting setting = STaskSetting.getEmptyTaskSetting(currentTaskType());
        addTask(setting);
    }

    private void onSyncClick(TaskSyncPopUtils taskSyncPopUtils, View v) {
        // Syncing needs at least one card on the current day; the check uses the adapter's count,
        // not the stored map.
        if (this.lessonAdapter.getCount() == 0) {
            showToast("当前任务为空，不能同步");
            return;
        }

        // The popup gets the day labels and checked flags from the day strip so the user can pick
        // target days; picking opens a confirmation dialog, and only its positive button calls
        // syncDay.
        taskSyncPopUtils.show(currentDay, argu.duration, lessonDayAdapter.getLabels(), lessonDayAdapter.getChecked(), new TaskSyncPopUtils.OnSyncListener() {
            @Override
            public void onSync(int sourceDay, List<Integer> targetDays) {
               final ConfirmDialog dialog = new ConfirmDialog(CreateCardByHandQPActivity.this.getBaseActivity());
                dialog.setTitleText(h.c(R.string.title_t_shi));
                dialog.setMessage(String.format(h.c(R.string.description_qrtbdtdnrzsxtsm), currentDay));
                dialog.setMessageColor(R.color.black_text_color_2);
                dialog.setSubMessage(String.format(h.c(R.string.description_tbh_nryz), currentDay));
                dialog.setContentGravity(Gravity.CENTER);
                dialog.setNegativeButton(h.c(R.string.button_q_xiao), button -> {
                    dialog.dismiss();
                });
                dialog.setPositiveButton(h.c(R.string.button_qrtb), button -> {
                    dialog.dismiss();
                    syncDay(argu.workcellId, sourceDay, targetDays);
                });
                dialog.show();
            }
        });
    }

    /**
     * On success each target day is marked as having tasks. Days are 1-based and the strip
     * 0-based, so targets [2, 5] check positions 1 and 4; a failed check leaves the strip
     * unchanged.
     */
    private void syncDay(String workcellId, int sourceDay, List<Integer> targetDays) {
        ServiceApi.workcellService.syncDayTasks(workcellId, sourceDay, targetDays, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception exception) {
                handleResponse((ServiceResponse) object, exception);
            }

            public void handleResponse(ServiceResponse response, Exception exception) {
                if (ResponseChecker.checkWithOptions(CreateCardByHandQPActivity.this.getBaseActivity(), response, exception, "同步任务", true, true)) {
                    if( null != targetDays && targetDays.size() > 0 ) {
                        for (int i = 0; i < targetDays.size(); i++) {
                            lessonDayAdapter.setChecked(targetDays.get(i) - 1, true);
                        }
                    }
                }
            }
        });
    }

    //更新"添加"状态
    private void updateEmptyState(boolean showEmpty) {
        // With no cards the inline add container replaces the add button and its message is
        // formatted with the current day; otherwise the add button shows.
        if (showEmpty) {
            this.addTaskContainer.setVisibility(View.VISIBLE);
            this.addTaskView.setVisibility(View.GONE);
            this.addTaskMessage.setText(String.format(h.c(R.string.message_edit_task_no_data_serial), currentDay));
        } else {
            this.addTaskContainer.setVisibility(View.GONE);
            this.addTaskView.setVisibility(View.VISIBLE);
        }
    }

    //添加任务分类按钮
    private void initCategories() {
        this.categoryContainer = (AutoLinearLayout) findView(R.id.activity_edit_task_category_rv_container);
        AutoRelativeLayout categoryAddButton = (AutoRelativeLayout) findView(R.id.activity_edit_task_add_category);
        categoryAddButton.setOnClickListener(v -> {
            onAddCategoryClick(v);
        });

        AutoLinearLayout llContainer = (AutoLinearLayout) findView(R.id.edit_task_category_rv_container);
        // Posting waits until the container has been laid out so both heights are known; their
        // difference is the most the category list may take, for example 600 - 80 = 520 px.
        llContainer.post(new Runnable() {
            @Override
            public void run() {
                int maxH = llContainer.getHeight() - categoryAddButton.getHeight();
                // The listener stays registered and clamps the category container on every later
                // layout pass, so a growing type list never pushes the add button out of its
                // container.
                categoryContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (categoryContainer.getHeight() > maxH) {
                            ViewGroup.LayoutParams layoutParams = categoryContainer.getLayoutParams();
                            layoutParams.height = maxH;
                            categoryContainer.getLayoutParams().height = maxH;
                            categoryContainer.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
        });

        this.categoryView = (RecyclerView) findView(R.id.activity_edit_task_category_rv);
        this.categoryAdapter = new LectureAdapter<>(getBaseActivity(), this.categoryView, new DefDividerItemDecoration(getBaseActivity(),
                1,
                AppContext.AppModules.screenAdapter.scale(7)), 2, 1);
        // The category list ignores paging and receives the whole taskTypes list on each refresh.
        this.categoryAdapter.setup(new PagedRequester<eTaskType>() {
            @Override
            public void onRequesterData(int startpos, int requestcount, ArrayReceiver<eTaskType> receiver) {
                receiver.receiveArray(taskTypes, null);
            }
        }, this.taskTypeFilter = new TaskTypeBinder(), -1);
        // Starts with the workcell's own task type selected, before any assignments load.
        this.taskTypeFilter.setSelectedType(this.argu.taskType);
        this.categoryAdapter.setOnItemClickListener((holder, position, data) -> onCategorySelected(holder, position, data));
        // The extra add control is wired only in landscape; it adds an empty placeholder of the
        // current type.
        if (AppContext.isLandscape()) {
            findViewById(R.id.ll_add).setOnClickListener(v -> onAddLessonClick(v));
        }
    }

    //选择分类按钮点击事件
    private void onAddCategoryClick(View v) {
        AppContext.clickSound.play();
        // The picker calls addEmptyOfType with the chosen type, which may differ from the selected
        // category; addSettings then switches the selection to that type.
        this.typeSelector.showTypePicker(getBaseActivity(), false, this::addEmptyOfType);
    }

    //添加新类型的任务
    private void addEmptyOfType(eTaskType type) {
        STaskSetting empty = STaskSetting.getEmptyTaskSetting(type);
        addTask(empty);
    }

    //选择任务分类
    private void onCategorySelected(TaskTypeViewHolder holder, int position, eTaskType data) {
        // Switches the card list to the chosen type's settings, which is null when that type has
        // none yet and is then shown as empty, and scrolls to the last card.
        this.taskTypeFilter.setSelectedType(data);
        categoryAdapter.notifyDataChanged();
        currentSettings = settingsByType.get(data);
        lessonAdapter.refresh();
        lessonAdapter.scrollToPosition(lessonAdapter.getItems().size() - 1, false);
    }

    private void onAddLessonClick(View v) {
        // Builds the placeholder directly instead of through getEmptyTaskSetting, flagging isEmpty
        // and taking the current type.
        STaskSetting empty = new STaskSetting();
        empty.isEmpty = true;
        empty.taskType = currentTaskType();
        addTask(empty);
    }

    //执行业务动作处理
    private void initActions() {
        // Hides the general header and shows the serial one, whose day controls this screen uses.
        this.findView(R.id.lesson_general_header).setVisibility(View.GONE);
        this.findView(R.id.lesson_serial_header).setVisibility(View.VISIBLE);
        this.findView(R.id.lessonlist_back_btn).setOnClickListener(v -> {
            onBackClick(v);
        });

        //完成布置任务
        this.finishBtn = (ColorFilterTextView) this.findView(R.id.create_card_finish_btn);
        // The finish button starts hidden; its click still leads to showRenameDialog.
        this.finishBtn.setVisibility(View.GONE);
        this.finishBtn.setOnClickListener(v -> onFinishClick(v));
        ImagePicker.applyPressEffect(this.finishBtn);

        //添加新任务类型
        ColorFiltButton addTaskBtn = (ColorFiltButton) findView(R.id.add_tasktype_btn);
        addTaskBtn.setVisibility(View.GONE);

        //预览
        ColorFiltButton previewBtn = (ColorFiltButton) findView(R.id.iv_preview_work_cell);

        // Preview is offered only when the selector provides more than one type.
        if (this.typeSelector.getTypes().length > 1) {
            previewBtn.setVisibility(View.VISIBLE);
        } else {
            previewBtn.setVisibility(View.GONE);
        }

        previewBtn.setOnClickListener(v -> {
            onPreviewClick(v);
        });

        //分配
        ColorFiltButton assignBtn = (ColorFiltButton) findView(R.id.iv_assign_work_btn);
        assignBtn.setVisibility(View.VISIBLE);
        assignBtn.setOnClickListener(v -> {
            onAssignClick(v);
        });
        AutoRelativeLayout serialDaysContainer = (AutoRelativeLayout) findView(R.id.serial_days_container);
        serialDaysContainer.setVisibility(View.VISIBLE);
        this.serialDaysText = (TextView) findView(R.id.serial_days_tv);
        updateDaysText();

        serialDaysContainer.setOnClickListener(v -> {
            onSerialDaysClick(v);
        });
        RecyclerView titleListView = (RecyclerView) findView(R.id.serial_lesson_title);
        View preButton = findView(R.id.serial_pre_days);
        View nextButton = findView(R.id.serial_next_days);
        // The day strip is sized by argu.duration and pre-checked from workDays when any were
        // loaded; its selection listener drives currentDay.
        lessonDayAdapter = new LessonDayAdapter(getBaseActivity(), preButton, nextButton, titleListView, this.argu.duration, null, true);
        if (this.workDays != null && this.workDays.size() > 0) {
            lessonDayAdapter.setCheckedDays(workDays);
        }
        lessonDayAdapter.setListener((position, data) -> {
            onLessonSelected(position, data);
        });
    }

    //顶部返回按钮
    private void onBackClick(View v) {
        // When editing an existing workcell, back simply closes and posts bus events 34 and 49.
        // Otherwise a dialog lets the user choose between saving as a template and discarding.
        if (this.argu.isEditWeorkcell) {
            finish();
            AppContext.AppModules.eventBus.post(34, null);
            AppContext.AppModules.eventBus.post(49, null);
        } else {
            final EditWorkcellDialog dialog = new EditWorkcellDialog(getBaseActivity(), this.argu);
            dialog.setListener(new EditWorkcellDialog.Listener() {
                @Override
                public void onTemplateSave(boolean create) {
                    dialog.dismiss();
                    // With create the workcell is saved first and the screen closes whether or not
                    // the save succeeded; without it the screen closes at once.
                    if (create) {
                        saveAndFinish(new FinishCallback() {
                            @Override
                            public void onFinish(boolean success) {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }

                @Override
                public void onTemplateStart() {
                    dialog.dismiss();
                    // Discarding deletes the whole workcell; the screen closes and posts both
                    // events whatever the delete returns.
                    deleteSetting(argu.workcellId, new ServiceCallback() {
                        @Override
                        public void onFinish(Object object, Exception exception) {
                            handleResponse((ServiceResponse) object, exception);
                        }

                        public void handleResponse(ServiceResponse response, Exception exception) {
                            finish();
                            AppContext.AppModules.eventBus.post(34, null);
                            AppContext.AppModules.eventBus.post(49, null);
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    //完成
    private void onFinishClick(View v) {
        showRenameDialog();
    }

    //预览 点击事件
    private void onPreviewClick(View v) {
        // Opens the workcell preview through the navigator with the flag set to false, using this
        // workcell's id and title.
        HomeworkNavigator.loadWorkcellAndOpenWithFlag(getBaseActivity(), false, workcellHelper, this.argu.workcellId, this.argu.title);
    }

    //分配 点击事件
    private void onAssignClick(View view) {
        // Fetches a fresh copy of the workcell before assigning; a failed fetch passes null, which
        // showAssignMenu ignores.
        loadWorkcell(this.argu.workcellId, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception exception) {
                handleResponse((WorkcellResponse) object, exception);
            }

            public void handleResponse(WorkcellResponse response, Exception exception) {
                showAssignMenu(view, response == null ? null : response.workcell, EShowViewType.left);
            }
        });
    }

    //选择天数
    private void onSerialDaysClick(View v) {
        showDaysDialog();
    }

    //选择某一天
    private void onLessonSelected(Integer position, DailyTask data) {
        // Strip positions are 0-based and days 1-based, so position 0 is day 1; the reload then
        // fetches that day.
        this.currentDay = position + 1;
        this.reloadAssignments();
        syncDesText.setText(String.format(h.c(R.string.description_tbdtnrz), currentDay));
    }

    private void updateDaysText() {
        String daysString = String.format(h.c(R.string.description_gxt_enq_sub_s), this.argu.duration);
        this.serialDaysText.setText(daysString);
    }

    //更新 x 天
    public void showDaysDialog() {
        final ModifyDaysDialog dialog = new ModifyDaysDialog(getBaseActivity());
        dialog.setDaysText(String.valueOf(this.argu.duration));
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String daysString) {
                dialog.dismiss();
                // The new duration is written into argu first because updateWorkcell sends the
                // whole argu object.
                argu.duration = Integer.valueOf(daysString);
                // The follow-up runs whether or not the save succeeded, rebuilding the strip and
                // reloading day 1.
                saveAndFinish(new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        resetDays();
                        updateDaysText();
                        reloadAssignments();
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies the checked flags into a new list for reset, rebuilds the strip for the new duration,
     * and returns to day 1.
     */
    private void resetDays() {
        List<Boolean> days = new ArrayList<>();
        days.addAll(lessonDayAdapter.getChecked());
        lessonDayAdapter.reset(argu.duration, days);
        this.currentDay = 1;
    }

    private void deleteSetting(final String workcellId, final ServiceCallback<ServiceResponse> callback) {
        ServiceApi.workcellService.deleteWorkcell(workcellId, callback);
    }

    /**
     * Wraps getWorkcell so the caller always gets a callback: the response on success, or null
     * after the check has handled the failure.
     */
    private void loadWorkcell(final String workcellId, final ServiceCallback<WorkcellResponse> callback) {
        ServiceApi.workcellService.getWorkcell(workcellId, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception exception) {
                handleResponse((WorkcellResponse) object, exception);
            }

            public void handleResponse(WorkcellResponse response, Exception exception) {
                if (ResponseChecker.checkWithMessage(getBaseActivity(), response, exception, h.c(R.string.description_hqzynr))) {
                    callback.onFinish(response, exception);
                } else {
                    callback.onFinish(null, exception);
                }
            }
        });
    }

    private void showAssignMenu(final View v, final SWorkcell workcell, final EShowViewType showAt) {
        // Assignment needs both the helper and a loaded workcell; with either missing nothing
        // happens and nothing is tracked.
        if (this.workcellHelper != null && null != workcell) {
            workcellHelper.confirmAndAssign(getBaseActivity(), v, workcell, showAt);
            //Add tracker log
            String subName = null;
            // The tracker is created lazily on the first assignment, named after this activity's
            // class.
            if (null == actionTracker) {
                actionTracker = ActionTracker.create(getBaseActivity(), getBaseActivity().getClass().getSimpleName());
            }
            // The tracked sub-name separates plan workcells from every other workcell type.
            if (workcell.workcellType == eWorkcellType.plan) {
                subName = SoundEffectIds.WORKCELL_PLAN;
            } else {
                subName = SoundEffectIds.WORKCELL_OTHER;
            }
            actionTracker.track(subName, SoundEffectIds.ACTION_ASSIGN);
        }
    }

    //保存作业
    private void saveAndFinish(final FinishCallback callback) {
        // Despite its name it only sends argu through updateWorkcell and reports success or
        // failure; closing, if any, is left to the callback.
        ServiceApi.workcellService.updateWorkcell(this.argu, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception exception) {
                handleResponse((WorkcellResponse) object, exception);
            }

            public void handleResponse(WorkcellResponse response, Exception exception) {
                if (ResponseChecker.checkSilently(response, exception, "", false, true)) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    //显示发布定制
    private void showRenameDialog() {
        // Prefills title, description and remark from argu and makes the title editable;
        // confirming posts event 34 and saves all three values.
        RenameWorkcellDialog dialog = new RenameWorkcellDialog(getBaseActivity());
        dialog.setInitialName(argu.title);
        dialog.setDescVisible(true);
        dialog.setRemarkVisible(true);
        dialog.setDesc(argu.desc);
        dialog.setRemark(argu.remark);
        dialog.setTitleEditable(true);
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String name) {
                dialog.dismiss();
                AppContext.AppModules.eventBus.post(34, null);
                saveWorkcell(name, dialog.getRemark(), dialog.getDescText());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //保存定制
    private void saveWorkcell(String name, String remark, String desc) {
        // The dialog values are written into argu before the update, so argu keeps them even if
        // the save fails.
        this.argu.title = name;
        this.argu.remark = remark;
        this.argu.desc = desc;
        ServiceApi.workcellService.updateWorkcell(this.argu, (response, ex) -> onSaved(response, ex));
    }

    //保存定制
    private void onSaved(WorkcellResponse response, Exception exception) {
        // The screen posts events 34 and 49 and closes only on a successful update; on failure it
        // stays open.
        if (ResponseChecker.checkWithToast(getBaseActivity(), response, exception, h.c(R.string.message_tst_modify), false)) {
            AppContext.AppModules.eventBus.post(34, null);
            AppContext.AppModules.eventBus.post(49, null);
            finish();
        }
    }

    @Override
    protected void onPageClose() {
        super.onPageClose();
        // Event 34 is posted whenever the page closes, on top of the posts made by the back and
        // save paths.
        AppContext.AppModules.eventBus.post(34, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same flow as the header back button and is
        // reported as handled; other keys keep default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        onBackClick(null);
        return true;
    }

    //region 任务读取

    //读取任务列表数据
    private void reloadAssignments() {
        // skipReload is a one-shot flag: the first reload after it is set is skipped and the flag
        // cleared, so the call after that reaches the service again.
        if (skipReload) {
            skipReload = false;
        } else {
            // Requests the current day's assignments from offset 0 with a count of 999, taken as
            // the whole day.
            ServiceApi.workcellService.getAssignments(this.argu.workcellId, String.valueOf(currentDay), 0, 999, new ServiceCallback() {
                @Override
                public void onFinish(Object object, Exception exception) {
                    handleResponse((AssignmentsResponse) object, exception);
                }

                public void handleResponse(AssignmentsResponse response, Exception exception) {
                    // taskTypes is cleared before the response is checked, so a failed load leaves
                    // the category list empty with the load-failed state.
                    taskTypes.clear();
                    if (ResponseChecker.check(getBaseActivity(), response, exception)) {
                        List<List<STaskSetting>> dList = new ArrayList<>();
                        // Each assignment becomes one inner list of settings built from its
                        // elements, in response order.
                        if (response.assignments != null && response.assignments.size() > 0) {
                            int index = 0;
                            for (SAssignment assignment : response.assignments) {
                                List<STaskSetting> settingList = null;
                                if(dList.size() > index) {
                                    settingList = dList.get(index);
                                }
                                if(null == settingList) {
                                    settingList = new ArrayList<>();
                                    dList.add(settingList);
                                }
                                for (SElement task : assignment.elements) {
                                    String taskId = task.contentId;
                                    eContentType taskType = task.contentType;
                                    STaskSetting taskSetting = STaskSetting.createSTaskSetting(task.task, task, taskId, taskType);
                                    settingList.add(taskSetting);
                                }
                                index++;
                            }
                        }

                        //生成 settingsByType 这个 map集合
                        groupByType(dList);
                        //任务列表
                        addTaskTypes(new ArrayList<>(settingsByType.keySet()));
                        // A day with no tasks still lists the workcell's own type, so there is a
                        // category to add under.
                        if (taskTypes.size() == 0) {
                            addTaskType(argu.taskType);
                        }
                        // Taken from the rebuilt map for the selected type; null when that type
                        // has nothing on this day, which onRequesterData shows as empty.
                        currentSettings = settingsByType.get(currentTaskType());
                        // Marks the day in the strip from the fresh totals before the lists
                        // refresh.
                        updateLessonCount();
                        //任务类型的adapter
                        categoryAdapter.refresh();
                        //课程列表
                        lessonAdapter.refresh();
                        // Scrolls to the last card so the most recently added task is visible.
                        lessonAdapter.scrollToPosition(lessonAdapter.getItems().size() - 1, false);
                    } else {
                        categoryAdapter.showLoadFailed();
                        lessonAdapter.refresh();
                    }
                }
            });
        }
    }
    //endregion

    //课程列表数据源
    @Override
    public void onRequesterData(int startpos, int requestcount, ArrayReceiver<STaskSetting> receiver) {
        // Paging arguments are ignored; the whole currentSettings list is handed over, possibly
        // null, and the empty state follows its size.
        receiver.receiveArray(currentSettings, null);
        boolean showEmpty = currentSettings == null || currentSettings.size() == 0;
        updateEmptyState(showEmpty);
        lessonAdapter.scrollToPosition(lessonAdapter.getItems().size() - 1, false);
    }

    //获取当前的任务类型
    private eTaskType currentTaskType() {
        // Prefers the category chosen in the list and falls back to the workcell's own type when
        // none is selected.
        if (taskTypeFilter.getSelectedType() != null) {
            return taskTypeFilter.getSelectedType();
        }
        return this.argu.taskType;
    }

    //任务分类
    private void groupByType(List<List<STaskSetting>> dList) {
        // Rebuilt from scratch on each load; LinkedHashMap keeps types in first-seen order and
        // each type's settings in response order. Example: assignments [read r1, spell s1] and
        // [read r2] give {read: [r1, r2], spell: [s1]}.
        settingsByType.clear();
        for (List<STaskSetting> c : dList) {
            for (STaskSetting s : c) {
                List<STaskSetting> settings = settingsByType.get(s.taskType);
                if (settings == null) {
                    settings = new ArrayList<>();
                    settingsByType.put(s.taskType, settings);
                }
                settings.add(s);
            }
        }
    }

    public CreateCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        return new CreateCardViewHolder(parent, viewType);
    }

    public void bindCard(CreateCardViewHolder holder, int position, STaskSetting setting) {
        // Only topic exam settings get the rename control; other exam types and non-exam settings
        // hide it.
        if (setting.examType != null) {
            if (setting.examType == eExamType.topic) {
                //重命名
                holder.changeTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.changeTitleView.setVisibility(View.GONE);
            }
        } else {//不属于考试系统
            holder.changeTitleView.setVisibility(View.GONE);
        }
        holder.changeTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input starts with the current lesson title; after a successful rename a
                // non-empty name is shown on the card at once and the day is reloaded.
                InputDialog inputDialog = new InputDialog(CreateCardByHandQPActivity.this, setting.lessonTitle, "", new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String name) {
                        ServiceApi.contentService.renameLesson(setting.contentId, argu.workcellId, name, new ServiceCallback() {
                            @Override
                            public void onFinish(Object object, Exception exception) {
                                handleResponse((ServiceResponse) object, exception);
                            }

                            public void handleResponse(ServiceResponse response, Exception exception) {
                                if (ResponseChecker.checkWithToast(getBaseActivity(), response, exception, "", false)) {
                                    if( !TextUtils.isEmpty(name) ) {
                                        holder.titleView.setText(name);
                                        reloadAssignments();
                                    }
                                }
                            }
                        });
                    }
                });
                // Names are capped at 100 characters.
                inputDialog.setMaxLength(100).show();
            }
        });
        //课程卡片
        holder.containerView.setVisibility(View.VISIBLE);
        //与上一项的媒体名不同时显示媒体名
        boolean hasTitle = !TextUtils.isEmpty(setting.mediaTitle);
        // The media title shows only on the first card of a run of equal titles: titles A, A, B
        // show " | A" on card 1, nothing on card 2 and " | B" on card 3.
        if (hasTitle && (position == 0 || !setting.mediaTitle.equals(lessonAdapter.getItem(position - 1).mediaTitle))) {
            hasTitle = true;
        } else {
            hasTitle = false;
        }
        holder.lessonTitleView.setText(hasTitle ? String.format(" | %s", setting.mediaTitle) : "");
        //序号(位置和课程总数)
        holder.cyclerContainer.setVisibility(View.GONE);
        // Shows the 1-based position over the list size, so the third of five cards reads 3/5.
        holder.indexView.setText((position + 1) + "/" + lessonAdapter.getItems().size());
        //缩略图
        AppContext.imageLoader.displayImage(setting.taskSanpShotUrl, holder.coverView, eTaskType.getDefaultImageId(setting.taskType));
        //名字 （课程和 按钮）
        holder.titleView.setText(setting.lessonTitle);
        holder.doTaskButton.setVisibility(View.VISIBLE);
        holder.checkButton.setVisibility(View.VISIBLE);
        holder.doTaskButton.setText(h.c(R.string.button_x_gai));
        holder.checkButton.setText(h.c(R.string.button_s_chu));
        //日期和 播放按钮
        holder.essentialCourseView.setVisibility(View.GONE);
        holder.videoView.setVisibility(View.INVISIBLE);
        holder.controllerContainer.setVisibility(View.VISIBLE);

        //课程卡片点击
        holder.containerView.setOnClickListener(v -> {
            // These listeners capture the bind-time position, which the replace and delete paths
            // use as an index into currentSettings.
            onCardSelected(holder, position, setting, v);
        });
        //修改按钮
        holder.doTaskButton.setOnClickListener(v -> {
            onEditCard(setting, position, v);
        });
        //删除按钮
        holder.checkButton.setOnClickListener(v -> {
            onDeleteCard(setting, position, v);
        });
    }

    //课程选择事件
    private void onCardSelected(CreateCardViewHolder holder, int position, STaskSetting setting, View v) {
        onCardClick(holder, position, setting);
    }

    //编辑任务
    private void onEditCard(STaskSetting setting, int position, View v) {
        // Page-assigned read and record tasks go to page selection, whose result returns through
        // onActivityResult. Other types set skipReload so the next reloadAssignments call, such as
        // the one in onResume, is skipped while the edit is saved.
        if ((setting.taskType == eTaskType.read || setting.taskType == eTaskType.record)
                && setting.pageAssign) {
            SelectLessonPagesActivity.start(getBaseActivity(), setting, true);
        } else {
            this.skipReload = true;
            fetchSetting(setting, setting2 -> applyCardEdit(setting, position, setting2));
        }
    }

    //应用编辑结果并保存
    private void applyCardEdit(STaskSetting originSetting, int position, STaskSetting resultSetting) {
        // The edited result takes over the original's type, server id and lesson id so the save
        // updates the existing setting; a lessonId that is null or the text "null" becomes empty.
        resultSetting.isEmpty = false;
        resultSetting.taskType = originSetting.taskType;
        resultSetting.id = originSetting.id;
        resultSetting.lessonId = originSetting.lessonId != null && !originSetting.lessonId.equals("null") ? originSetting.lessonId : "";
        // lastSetting, the template for the next add, moves to this setting when unset or when its
        // type is one that isPreferredType accepts.
        if (lastSetting == null || isPreferredType(originSetting.taskType)) {
            lastSetting = resultSetting;
        }
        saveSerialSetting(resultSetting, setting2 -> replaceSettingAt(position, setting2));
    }

    //编辑 进行替换
    private void replaceSettingAt(int position, STaskSetting replaceSetting) {
        // Replaces the entry at the same index in both the stored list and the adapter's items,
        // then reloads the day.
        currentSettings.remove(position);
        currentSettings.add(position, replaceSetting);
        lessonAdapter.getItems().remove(position);
        lessonAdapter.getItems().add(position, replaceSetting);
        reloadAssignments();
    }

    //删除任务
    private void onDeleteCard(STaskSetting setting, int position, View v) {
        // The card is removed locally only after the server delete succeeds; a failed delete
        // leaves the list as it was.
        unlinkLesson(setting.id, this.argu.workcellId, response -> removeSettingAt(position, response));
    }

    //从列表中删除
    private void removeSettingAt(int position, ServiceResponse response) {
        // When the type's last card goes, the type leaves both the map and the category list; if
        // no types remain the workcell's own type returns as a placeholder, and the first category
        // becomes selected.
        currentSettings.remove(position);
        if (currentSettings == null || currentSettings.size() == 0) {
            settingsByType.remove(currentTaskType());
            taskTypes.remove(currentTaskType());
            if (taskTypes.size() == 0) {
                taskTypes.add(argu.taskType);
            }
            taskTypeFilter.setSelectedType(taskTypes.get(0));
            categoryAdapter.refresh();
            // currentSettings becomes the first type's list, which is null for the placeholder
            // type and so shows the empty state.
            currentSettings = settingsByType.get(taskTypes.get(0));
        }
        lessonAdapter.refresh();
        updateLessonCount();
    }

    private void addTask(final STaskSetting setting) {
        // Adding runs in three asynchronous steps: the operator lets the user pick settings,
        // fetchSettings saves them one by one for the current day, and addSettings merges the
        // saved ones into the lists.
        fetchSettingList(setting, list -> addFromList(setting, list));
    }

    private void addFromList(STaskSetting setting, List<STaskSetting> list) {
        fetchSettings(list, finalLsist -> addSettings(setting, finalLsist));
    }

    //保存配置并创建任务列表
    private void addSettings(STaskSetting sourceSetting, List<STaskSetting> list) {
        // With nothing saved there is nothing to merge, and the method returns before touching the
        // lists.
        if (list.size() <= 0) return;
        // Settings of another type than the selected one go into that type's list and the
        // selection switches to it; the workcell's own type is dropped from the categories when it
        // holds no settings, as it may only have been the empty-day placeholder.
        if (sourceSetting.taskType != currentTaskType()) {
            currentSettings = settingsByType.get(sourceSetting.taskType);
            if (currentSettings == null) {
                currentSettings = new ArrayList<>();
                settingsByType.put(sourceSetting.taskType, currentSettings);
            }
            currentSettings.addAll(list);
            addTaskType(sourceSetting.taskType);
            List<STaskSetting> originSettings = settingsByType.get(argu.taskType);
            if (originSettings == null || originSettings.size() == 0) {
                taskTypes.remove(argu.taskType);
            }
            taskTypeFilter.setSelectedType(sourceSetting.taskType);
            this.categoryAdapter.refresh();
        } else {
            // The selected type may have had no list yet, so one is created and registered in the
            // map before adding.
            if (currentSettings == null) {
                currentSettings = new ArrayList<>();
                settingsByType.put(sourceSetting.taskType, currentSettings);
            }
            currentSettings.addAll(list);
            addTaskType(currentSettings.get(0).taskType);
        }
        lessonAdapter.refresh();
        // list is the savedSettings field itself, so clearing it must come after addAll has copied
        // its items into currentSettings.
        savedSettings.clear();
        failedSettings.clear();
        updateLessonCount();
        // Reloads the day so the lists match what the server stored.
        reloadAssignments();
    }

    /**
     * Types whose settings may replace an existing lastSetting; settings of other types become
     * lastSetting only when none is set.
     */
    private boolean isPreferredType(eTaskType type) {
        return type == eTaskType.spell || type == eTaskType.listen || type == eTaskType.read || type == eTaskType.record || type == eTaskType.exam || type == eTaskType.dubbing || type == eTaskType.examinationPaper;
    }

    /**
     * Empty placeholders do nothing; page-assigned read and record tasks open page selection, exam
     * papers open the preview with examUrl under "enterUrl", and other types go through the editor
     * and replace the card in place.
     */
    public void onCardClick(CreateCardViewHolder holder, int position, STaskSetting setting) {
        if (setting.isEmpty) {
        } else {
            if ((setting.taskType == eTaskType.read || setting.taskType == eTaskType.record) && setting.pageAssign) {
                SelectLessonPagesActivity.start(getBaseActivity(), setting, true);
            } else if (setting.taskType == eTaskType.examinationPaper) {
                //跳转到考卷界面
                startActivity(new Intent(this, ExamPreviewH5Activity.class).putExtra("enterUrl", setting.examUrl));
            }else {
                fetchSetting(setting, resultSetting -> applyCardReplacement(setting, position, resultSetting));
            }
        }
    }

    //应用卡片替换
    private void applyCardReplacement(STaskSetting originSetting, int position, STaskSetting replacementSetting) {
        // Same carry-over of type, id and lesson id as applyCardEdit, but the saved result
        // replaces the card without reloading the day.
        replacementSetting.isEmpty = false;
        replacementSetting.taskType = originSetting.taskType;
        replacementSetting.id = originSetting.id;
        replacementSetting.lessonId = originSetting.lessonId != null && !originSetting.lessonId.equals("null") ? originSetting.lessonId : "";
        if (lastSetting == null || isPreferredType(originSetting.taskType)) {
            lastSetting = replacementSetting;
        }
        saveSerialSetting(replacementSetting, setting2 -> replaceCard(position, setting2));
    }

    /**
     * Unlike replaceSettingAt, it refreshes the adapter and scrolls to the replaced card instead
     * of reloading the day.
     */
    private void replaceCard(int position, STaskSetting replacementSetting) {
        currentSettings.remove(position);
        currentSettings.add(position, replacementSetting);
        lessonAdapter.getItems().remove(position);
        lessonAdapter.getItems().add(position, replacementSetting);
        lessonAdapter.notifyDataChanged();
        lessonAdapter.scrollToPosition(position, true);
    }

    //读取配置列表
    private void fetchSettingList(STaskSetting settingTemplate, ResultCallback<List<STaskSetting>> callback) {
        // Video and custom go to customOperator, exam papers to examOperator, and all other types
        // to serialOperator, whose method depends on lastSetting.
        if (settingTemplate.taskType == eTaskType.video || settingTemplate.taskType == eTaskType.custom) {
            this.customOperator.selectTasks(settingTemplate.taskType, callback);
        } else if (settingTemplate.taskType == eTaskType.examinationPaper) {
            this.examOperator.selectTasks(settingTemplate.taskType, callback);
        } else {
            // With no usable previous setting (none, or a custom, video or practice one) the user
            // picks from scratch, practice tasks through selectPractice.
            if (lastSetting == null || lastSetting.taskType == eTaskType.custom || lastSetting.taskType == eTaskType.video || lastSetting.taskType == eTaskType.practice) {
                if (settingTemplate.taskType == eTaskType.practice) {
                    this.serialOperator.selectPractice(settingTemplate, true, callback);
                } else {
                    this.serialOperator.selectTasks(settingTemplate, callback);
                }
                return;
            }
            // An Agc or word last setting also means picking from scratch, and a matching type
            // reuses the last setting as the template for selectSimilar.
            if (lastSetting.contentType == eContentType.Agc || lastSetting.taskType == eTaskType.word) {
                this.serialOperator.selectTasks(settingTemplate, callback);
            } else if (settingTemplate.taskType == lastSetting.taskType) {
                this.serialOperator.selectSimilar(lastSetting, callback);
            } else if (settingTemplate.taskType == eTaskType.dubbing) {
                this.serialOperator.selectTasks(settingTemplate, callback);
            } else {
                // For a different type the last setting is cloned, retyped and given that type's
                // default count; for example, after spell, adding listen picks similar listen
                // tasks.
                STaskSetting cuSetting = lastSetting.clone();
                cuSetting.taskType = settingTemplate.taskType;
                STaskSetting.defaultCount(cuSetting);
                this.serialOperator.selectSimilar(cuSetting, callback);
            }
        }
    }

    //保存配置
    private void saveSerialSetting(STaskSetting argu, ResultCallback<STaskSetting> finalCallback) {
        // Saves the setting for currentDay under this workcell. On success a non-empty server id
        // is copied into the sent setting, which is what the callback receives; on failure the
        // callback is not called.
        showLoading();
        ServiceApi.workcellService.addSerialTaskSetting(new SerialCustomSettingArgu(argu, this.currentDay), this.argu.workcellId, (resultSetting, ex) -> onSerialSaved(argu, finalCallback, resultSetting, ex));
    }

    //保存配置返回
    private void onSerialSaved(STaskSetting argu, ResultCallback finalCallback, STaskSetting resultSetting, Exception ex) {
        hideLoading();
        if (ResponseChecker.checkWithOptions(getBaseActivity(), resultSetting, ex, "", false, true)) {
            if (!TextUtils.isEmpty(resultSetting.id)) {
                argu.id = resultSetting.id;
            }
            finalCallback.onFinish(argu);
        }
    }

    //读取单个配置
    private void fetchSetting(STaskSetting settingTemplate, ResultCallback<STaskSetting> callback) {
        // Editing is routed like adding: video and custom to customOperator, exam papers to
        // examOperator; for the rest, Agc content uses editPractice or editAgcTask, and anything
        // else uses editTask.
        if (settingTemplate.taskType == eTaskType.video || settingTemplate.taskType == eTaskType.custom) {
            this.customOperator.editTask(settingTemplate, callback);
        } else if (settingTemplate.taskType == eTaskType.examinationPaper) {
            this.examOperator.editTask(settingTemplate, callback);
        }else {
            if (settingTemplate.contentType == eContentType.Agc) {
                if (settingTemplate.taskType == eTaskType.practice) {
                    this.serialOperator.editPractice(settingTemplate, callback);
                } else {
                    this.serialOperator.editAgcTask(settingTemplate, callback);
                }
            } else {
                this.serialOperator.editTask(settingTemplate, callback);
            }
        }
    }

    //更新任务设置
    @Override
    public void onSettingChanged(STaskSetting setting) {
        // Called back by an operator when it changes a setting; the change is sent under the
        // setting's id and the day reloads on success.
        showLoading();
        ServiceApi.workcellService.updateTaskSetting(argu.workcellId, setting.id, setting, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception exception) {
                handleResponse((WorkcellResponse) object, exception);
            }

            public void handleResponse(WorkcellResponse response, Exception exception) {
                hideLoading();
                if (ResponseChecker.checkWithMessage(getBaseActivity(), response, exception, h.c(R.string.description_gxzy))) {
                    reloadAssignments();
                }
            }
        });
    }

    @Override
    public void onTasksCreated(List<STaskSetting> settings) {
    }

    /**
     * Saves the picked settings one at a time: it takes the head, clears its id so it is stored as
     * new, and onSettingSaved records the reply and calls back in with the rest. The list is
     * consumed; when it is empty the callback gets the shared savedSettings. Three picks where the
     * second fails end with savedSettings [1, 3] and failedSettings [2].
     */
    private void fetchSettings(List<STaskSetting> list, ResultCallback<List<STaskSetting>> callback) {
        showLoading();
        final List<STaskSetting> finalLsist = new ArrayList<>();
        if (list.size() > 0) {
            STaskSetting settingTemplate = list.get(0);
            settingTemplate.isEmpty = false;
            // The first saved setting of each round becomes lastSetting under the same rule as
            // edits.
            if (lastSetting == null || isPreferredType(settingTemplate.taskType)) {
                lastSetting = settingTemplate;
            }
            settingTemplate.id = "";
            //逐个保存新设置
            ServiceApi.workcellService.addSerialTaskSetting(new SerialCustomSettingArgu(settingTemplate, currentDay), argu.workcellId, (resultSetting, ex) -> onSettingSaved(settingTemplate, list, callback, resultSetting, ex));
        } else {
            callback.onFinish(savedSettings);
            if (failedSettings.size() > 0) {
                reportFailures(finalLsist);
            }
            hideLoading();
        }
    }

    private void onSettingSaved(STaskSetting settingTemplate, List<STaskSetting> list, ResultCallback<List<STaskSetting>> callback, STaskSetting setting, Exception ex) {
        hideLoading();
        if (ResponseChecker.checkWithOptions(getBaseActivity(), setting, ex, "", false, true)) {
            // The server id is copied into the picked setting, which is what gets shown as a card.
            settingTemplate.id = setting.id;
            savedSettings.add(settingTemplate);
        } else {
            failedSettings.add(settingTemplate);
        }
        // Removing the processed head before recursing is what moves the loop forward and ends it
        // when the list is empty.
        list.remove(settingTemplate);
        fetchSettings(list, callback);
    }

    private void unlinkLesson(String settingId, String workcellId, ResultCallback<ServiceResponse> callback) {
        showLoading();
        // Deletes the setting by id under this workcell; the callback runs only after a successful
        // check.
        ServiceApi.workcellService.deleteTaskSetting(settingId, workcellId, (response, ex) -> onUnlinked(callback, response, ex));
    }

    private void onUnlinked(ResultCallback<ServiceResponse> callback, ServiceResponse response, Exception ex) {
        hideLoading();
        if (ResponseChecker.check(getBaseActivity(), response, ex)) {
            callback.onFinish(response);
        }
    }

    //标记当天是否有任务
    public void updateLessonCount() {
        // Counts settings over every type for the loaded day and marks that day in the strip; day
        // 3 is strip position 2.
        int lessonCount = 0;
        for (eTaskType key : settingsByType.keySet()) {
            List<STaskSetting> settings = settingsByType.get(key);
            if (settings != null && settings.size() > 0) {
                lessonCount += settings.size();
            }
        }

        if (lessonCount < 1) {
            lessonDayAdapter.setChecked(currentDay - 1, false);
        } else {
            lessonDayAdapter.setChecked(currentDay - 1, true);
        }
    }

    private void addTaskType(eTaskType taskType) {
        // Keeps taskTypes free of duplicates and sorted after each insert.
        if (!taskTypes.contains(taskType)) {
            taskTypes.add(taskType);
            sortTaskTypes();
        }
    }

    private void addTaskTypes(List<eTaskType> taskTypes) {
        for (eTaskType taskType : taskTypes) {
            addTaskType(taskType);
        }
        sortTaskTypes();
    }

    private void sortTaskTypes() {
        // Orders types ascending by their index field, so the category list keeps a fixed order
        // whichever type was added first.
        Collections.sort(taskTypes, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareTypes((eTaskType) o1, (eTaskType) o2);
            }

            public int compareTypes(eTaskType type, eTaskType other) {
                return type.index - other.index;
            }
        });
    }

    //保存 并列出所有项目
    private void saveAndReload(STaskSetting pagesSetting) {
        // Saves the page selection result for the current day and reloads on success instead of
        // patching the list.
        showLoading();
        SerialCustomSettingArgu getoneParam = new SerialCustomSettingArgu(pagesSetting, currentDay);
        ServiceApi.workcellService.addSerialTaskSetting(getoneParam, argu.workcellId, new ServiceCallback() {
            @Override
            public void onFinish(Object object, Exception exception) {
                handleResponse((STaskSetting) object, exception);
            }

            public void handleResponse(STaskSetting setting, Exception exception) {
                hideLoading();
                if (ResponseChecker.checkWithOptions(getBaseActivity(), setting, exception, "", false, true)) {
                    reloadAssignments();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled page selection changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // SelectLessonPagesActivity's request code carries the page selection result under
                // "updatePages". It is saved for the current day and the list is reloaded.
                case SelectLessonPagesActivity.REQUEST_CODE: {
                    STaskSetting pagesSetting = (STaskSetting) data.getSerializableExtra("updatePages");
                    saveAndReload(pagesSetting);
                }
            }
        }
    }

    //保存失败的配置
    private void reportFailures(List<STaskSetting> finalLsist) {
    }
}
