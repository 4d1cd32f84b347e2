/*
 * Builds a serial workcell by hand, one day at a time. Choosing a day in the day strip sets
 * currentDay. reloadAssignments then fetches that day's assignments and groups their task settings
 * by task type into tasksByType and the sorted taskTypes list. The selected type's list becomes
 * currentTasks, which feeds the card list. Adding, editing, renaming and deleting cards, syncing a
 * day to other days and saving workcell info each go through ServiceApi.workcellService, and most
 * of these paths end by reloading the current day. The activity expects launch() to have filled
 * its extras and closes itself in onCreate when the workcell argument is missing.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.quanevan.common.app.eLan;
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
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eExamType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.task.DailyTask;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.DaysBindable;
import com.quanevan.tyty.common.ui.base.LectureAdapter;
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
import com.quanevan.tyty.inst.ui.homework.workcell.operator.CustomTaskOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.ExamPaperOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeBinder;
import com.quanevan.tyty.inst.ui.homework.workcell.item.TaskTypeViewHolder;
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
 * Passed twice to lessonAdapter.setup, so the activity is both the data source of the card list
 * (onRequesterData) and its view holder factory and binder (createViewHolder, bindViewHolder).
 */
public class CreateCardByHandActivity extends BaseActivity implements PagedRequester<STaskSetting>, DaysBindable, WorkcellActionListener {

    /**
     * Read from the "task_setting_key" extra. Its title, desc, remark and duration are changed in
     * place and then sent whole through updateWorkcell, so an edit here is what the server
     * receives.
     */
    private SWorkcellArgu workcellArgu;

    private WorkcellActionHelper workcellListener;
    /**
     * Day numbers from getWorkcellDays, used only to pre-check days in the strip. Null when that
     * request failed in launch(), in which case no day starts checked.
     */
    private List<Integer> assignedDays;
    /**
     * One-based day, while the strip works with zero-based indexes: onLessonDaySelected adds 1 and
     * every setChecked call subtracts 1. Tapping the third day gives index 2, so currentDay
     * becomes 3.
     */
    private int currentDay = 1;

    private AutoLinearLayout categoryContainer;
    private RecyclerView categoryRecycler;

    private LectureAdapter<eTaskType, TaskTypeViewHolder> categoryAdapter;
    private TaskTypeBinder categoryTypeAdapter;

    private LessonDayAdapter serialLessonList;

    private ColorFiltImageView addTaskView;
    private AutoLinearLayout addTaskContainer;
    private TextView addTaskMessage;

    private RecyclerView lessonsView;
    private LectureAdapter<STaskSetting, CreateCardViewHolder> lessonAdapter;
    private HomeworkTypeSelector taskTypePicker;
    /**
     * Cards shown for the selected category. After a reload it is the same list object that
     * tasksByType holds for that type, so removing a card from it also changes the map entry. It
     * can be null when the selected type has no entry, and onRequesterData treats that as empty.
     */
    private List<STaskSetting> currentTasks;
    private TextView taskSyncDesText;

    /**
     * Results of one createTasksSequentially batch, split into failed and saved saves. Both are
     * cleared in addTasksToType after the batch has been merged.
     */
    private List<STaskSetting> failedTasks = new ArrayList<>();
    private List<STaskSetting> savedTasks = new ArrayList<>();
    private TextView serialDaysText;

    private ColorFilterTextView finishButton;
    /**
     * Three operators share this activity as their listener. The serial one handles ordinary and
     * Agc content, customTaskHelper handles video and custom tasks, and examPaperHelper handles
     * exam papers. fetchTasksFor and loadTaskContent pick among them by task type.
     */
    private SerialWorkcellOperator taskSyncHelper;
    private CustomTaskOperator customTaskHelper;
    private ExamPaperOperator examPaperHelper;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        // The card list only ever holds STaskSetting items and CreateCardViewHolder holders, which
        // makes both casts hold.
        bindCardViewHolder((CreateCardViewHolder) holder, position, (STaskSetting) data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    /**
     * Fetches the workcell's bound days before opening the screen and shows loading while it
     * waits. If that check fails, days is null and the screen still opens, just with no days
     * pre-checked. With a result callback the new screen is started for result and the caller
     * finishes itself; without one the caller stays on the back stack.
     */
    public static void launch(BaseActivity activity, WorkcellActionHelper workcellListener, SWorkcellArgu workcellArgu, final ActivityLauncher.ActivityResultCallback callback) {
        activity.showLoading();
        ServiceApi.workcellService.getWorkcellDays(workcellArgu.workcellId, (response, ex) -> {
            activity.hideLoading();
            // response.days is read only when the check passes. On failure response may be
            // unusable, so null is passed on instead.
            ArrayList<Integer> days = ResponseChecker.check(activity, response, ex) ? response.days : null;

            Intent intent = new Intent(activity, CreateCardByHandActivity.class);
            intent.putExtra("task_setting_key", workcellArgu);
            intent.putExtra("work_cell_day", days);
            IntentExtras.put(intent, workcellListener);

            if (callback != null) {
                activity.startForResult(intent, callback);
                activity.finish();
            } else {
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card_hand);

        h.a((ImageView) findView(R.id.base_root_img), R.drawable.ls_new_style_universe_bg
        );

        workcellListener = IntentExtras.get(getIntent(), WorkcellActionHelper.class);
        workcellArgu = (SWorkcellArgu) getIntent().getSerializableExtra("task_setting_key");

        // The operators are created before the null check below, so they exist even on the path
        // that finishes immediately.
        taskSyncHelper = new SerialWorkcellOperator(getActivity(), this);
        customTaskHelper = new CustomTaskOperator(getActivity(), this);
        examPaperHelper = new ExamPaperOperator(getActivity(), this);
        // Almost every method here reads workcellArgu, so without it the screen is closed before
        // any view is set up.
        if (workcellArgu == null) {
            finish();
            return;
        }

        // 绑定的days
        assignedDays = getIntent().getIntegerArrayListExtra("work_cell_day");

        // The picker must exist before initBottomButtons, which reads getTypes().length to decide
        // whether the preview button shows.
        taskTypePicker = new HomeworkTypeSelector();
        taskTypePicker.selectTypes(false);

        // The order matters. initBottomButtons creates serialLessonList, and initCategoryList
        // creates categoryTypeAdapter. Both are used by the reloadAssignments call that onResume
        // makes right after onCreate.
        initLessonList();
        initBottomButtons();

        initCategoryList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, for example back from the page picker or a task editor,
        // refetches the current day, unless skipNextReload has been set by an edit.
        reloadAssignments();
    }

    private void initLessonList() {
        // lessons
        lessonsView = (RecyclerView) findView(R.id.lessonlist_lessons_view);
        lessonAdapter = new LectureAdapter<>(this, lessonsView, null, 1, 1);
        lessonAdapter.setup(this, this, -1);
        // Raw pixel padding on all four sides of the card list.
        lessonsView.setPadding(10, 10, 10, 10);
        lessonsView.setVisibility(View.VISIBLE);

        addTaskView = (ColorFiltImageView) findView(R.id.edit_task_add_view);
        addTaskView.setOnClickListener(this::onAddTaskClick);
        addTaskContainer = (AutoLinearLayout) findView(R.id.add_task_container);
        addTaskContainer.setOnClickListener(this::onAddTaskContainerClick);
        addTaskMessage = (TextView) findView(R.id.add_task_message);

        final TaskSyncPopUtils taskSyncPopUtils = new TaskSyncPopUtils(this.getActivity(), findView(R.id.layout_bookview_backgroud));
        AutoLinearLayout task_sync_des_container = (AutoLinearLayout) findView(R.id.task_sync_des_container);
        taskSyncDesText = (TextView) findView(R.id.task_sync_des_tv);
        // The sync hint names the day whose tasks would be copied. It is rewritten each time a day
        // is selected.
        taskSyncDesText.setText(String.format(h.c(R.string.description_tbdtnrz), currentDay));
        task_sync_des_container.setVisibility(View.VISIBLE);
        task_sync_des_container.setOnClickListener(v -> showSyncDialog(taskSyncPopUtils, v));
    }

    /**
     * Adds a card of the currently selected category type, starting from an empty setting. The
     * content itself is chosen in fetchTasksFor, as with the other add paths.
     */
    private void onAddTaskClick(View v) {
        // 新建课件
        addTaskSetting(STaskSetting.getEmptyTaskSetting(getCurrentTaskType()));
    }

    /**
     * Same action as the small add icon, for the large empty-state prompt that replaces it when
     * the day has no cards.
     */
    private void onAddTaskContainerClick(View v) {
        addTaskSetting(STaskSetting.getEmptyTaskSetting(getCurrentTaskType()));
    }

    private void showSyncDialog(TaskSyncPopUtils taskSyncPopUtils, View v) {
        // A day with no cards cannot be synced, so only a toast is shown and the sync popup never
        // opens.
        if (lessonAdapter.getCount() == 0){
            showToast("当前任务为空，不能同步");
            return;
        }
        // The popup gets the current day, the workcell length and the strip's labels and checked
        // flags. It reports the source day and the chosen target days. The server call happens
        // only after the confirmation dialog's left button is pressed; the right button just
        // dismisses it.
        taskSyncPopUtils.show(currentDay, workcellArgu.duration, serialLessonList.getLabels(), serialLessonList.getChecked(), new TaskSyncPopUtils.OnSyncListener() {
            @Override
            public void onSync(int day, List<Integer> days) {
                final MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setTitleText(h.c(R.string.title_t_shi));
                dialog.setMessageText(String.format(h.c(R.string.description_qrtbdtdnrzsxtsm), currentDay));
                dialog.setMessageColor(R.color.black_text_color_2);
                dialog.setTipText(String.format(h.c(R.string.description_tbh_nryz), currentDay));
                dialog.setTipGravity(Gravity.CENTER);
                dialog.setRightButton(h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setLeftButtonDefault(h.c(R.string.button_qrtb), new MessageDialog.DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        syncTasks(workcellArgu.workcellId, day, days);
                    }
                });
                dialog.show();
            }
        });
    }

    /*
    * 同步任务
    * */
    private void syncTasks(String workcellId, int day, List<Integer> days) {
        // Copies one day's tasks to the listed days on the server. Only on a successful check are
        // the target days marked as having tasks in the strip. Because days are one-based, days
        // [2, 5] check strip indexes 1 and 4. A null or empty list checks nothing.
        ServiceApi.workcellService.syncDayTasks(workcellId, day, days, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, "同步任务", true, true)) {
                    if (days != null && days.size() > 0) {
                        for (int i = 0; i < days.size(); i++) {
                            serialLessonList.setChecked(days.get(i) - 1, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches between the large add prompt, whose message names the current day, and the small
     * add icon. Exactly one of the two is visible at a time.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            // 显示添加课件提示
            addTaskContainer.setVisibility(View.VISIBLE);
            addTaskView.setVisibility(View.GONE);
            addTaskMessage.setText(String.format(h.c(R.string.message_edit_task_no_data_serial), currentDay));
        } else {
            // 显示添加课件按钮
            addTaskContainer.setVisibility(View.GONE);
            addTaskView.setVisibility(View.VISIBLE);
        }
    }

    private void initCategoryList() {
        categoryContainer = (AutoLinearLayout) findView(R.id.activity_edit_task_category_rv_container);

        AutoRelativeLayout addCategoryLayout = (AutoRelativeLayout) findView(R.id.activity_edit_task_add_category);
        addCategoryLayout.setOnClickListener(this::onAddCategoryClick);

        AutoLinearLayout categoryListContainer = (AutoLinearLayout) findView(R.id.edit_task_category_rv_container);
        // Heights are only known after layout, so the measurement is posted. For a 600 px column
        // with a 100 px add button, the category list may grow to at most 500 px.
        categoryListContainer.post(new Runnable() {
            @Override
            public void run() {
                final int maxHeight = categoryListContainer.getHeight() - addCategoryLayout.getHeight();
                // The listener stays registered and runs on every layout pass. It caps the list
                // height only once it exceeds maxHeight, so shorter lists keep their natural
                // height.
                categoryContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (categoryContainer.getHeight() > maxHeight) {
                            ViewGroup.LayoutParams params = categoryContainer.getLayoutParams();
                            params.height = maxHeight;
                            categoryContainer.getLayoutParams().height = maxHeight;
                            categoryContainer.setLayoutParams(params);
                        }
                    }
                });
            }
        });

        categoryRecycler = (RecyclerView) findView(R.id.activity_edit_task_category_rv);
        categoryAdapter = new LectureAdapter<eTaskType, TaskTypeViewHolder>(getActivity(), categoryRecycler,
                new DefDividerItemDecoration(getActivity(), 1, AppContext.AppModules.layoutScaler.scale(7)),
                2,
                1);
        // The category requester ignores start and count and hands over the whole live taskTypes
        // list. Refreshing the adapter after taskTypes changes is therefore enough to redraw the
        // column.
        categoryAdapter.setup(new PagedRequester<eTaskType>() {
            @Override
            public void onRequesterData(int start, int count, ArrayReceiver<eTaskType> receiver) {
                receiver.receiveArray(taskTypes, null);
            }
        }, categoryTypeAdapter = new TaskTypeBinder(), -1);
        // The workcell's own task type starts selected. getCurrentTaskType also falls back to it
        // whenever nothing is selected.
        categoryTypeAdapter.setSelectedType(workcellArgu.taskType);
        categoryAdapter.setOnItemClickListener((holder, position, data) -> onCategorySelected(holder, position, data));
    }

    /**
     * Plays the click sound, then opens the type picker. The chosen type is added as a new card
     * through addTaskOfType.
     */
    private void onAddCategoryClick(View v) {
        AppContext.clickEffect.play();
        taskTypePicker.showTypePicker(this.getActivity(), false, this::addTaskOfType);
    }

    private void addTaskOfType(eTaskType taskType) {
        addTaskSetting(STaskSetting.getEmptyTaskSetting(taskType));
    }

    /**
     * Marks the tapped type as selected and points currentTasks at that type's list from
     * tasksByType. It then redraws the cards and scrolls to the last one without animation.
     */
    private void onCategorySelected(TaskTypeViewHolder holder, int position, eTaskType taskType) {
        categoryTypeAdapter.setSelectedType(taskType);
        categoryAdapter.notifyDataChanged();

        // 显示当前类型的课程资源
        currentTasks = tasksByType.get(taskType);
        lessonAdapter.refresh();
        lessonAdapter.scrollToPosition(lessonAdapter.getItems().size() - 1, false);
    }

    /**
     * Shows the serial header instead of the general one and hides the finish and add-type
     * buttons. It also wires preview, assign, workcell length and the day strip.
     */
    private void initBottomButtons() {
        findView(R.id.lesson_general_header).setVisibility(View.GONE);
        findView(R.id.lesson_serial_header).setVisibility(View.VISIBLE);

        findView(R.id.lessonlist_back_btn).setOnClickListener(this::onBackClick);

        finishButton = (ColorFilterTextView) findView(R.id.create_card_finish_btn);
        finishButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(this::onFinishClick);

        (findView(R.id.add_tasktype_btn)).setVisibility(View.GONE);

        // preview
        ColorFiltButton checkWorkCellBtn = (ColorFiltButton) findView(R.id.iv_preview_work_cell);
        // The preview button appears only when the type picker offers more than one type.
        if (taskTypePicker.getTypes().length > 1) {
            checkWorkCellBtn.setVisibility(View.VISIBLE);
        } else {
            checkWorkCellBtn.setVisibility(View.GONE);
        }
        checkWorkCellBtn.setOnClickListener(this::onPreviewClick);

        // assign
        ColorFiltButton assignWorkCellBtn = (ColorFiltButton) findView(R.id.iv_assign_work_btn);
        // Text size depends on the app language: font_text_t4 for eLan.ch and font_text_t6 for
        // every other language.
        float assginwidth = ViewUtils.getDimension(assignWorkCellBtn.getContext(), AppContext.settings.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t6);
        assignWorkCellBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, assginwidth);
        assignWorkCellBtn.setVisibility(View.VISIBLE);
        assignWorkCellBtn.setOnClickListener(this::onAssignClick);

        // 定制天数
        AutoRelativeLayout serialDaysContainer = (AutoRelativeLayout) findView(R.id.serial_days_container);
        // The workcell length row is always shown here, and tapping it opens the duration dialog.
        serialDaysContainer.setVisibility(View.VISIBLE);
        serialDaysText = (TextView) findView(R.id.serial_days_tv);
        refreshSerialDaysText();
        serialDaysContainer.setOnClickListener(this::onSerialDaysClick);

        // days
        RecyclerView daysRecycler = (RecyclerView) findView(R.id.serial_lesson_title);
        View preDays = findView(R.id.serial_pre_days);
        View nextDays = findView(R.id.serial_next_days);
        // The strip has one entry per day of workcellArgu.duration. showDurationDialog rebuilds it
        // through resetSerialDay when the duration changes.
        serialLessonList = new LessonDayAdapter(getActivity(), preDays, nextDays, daysRecycler, workcellArgu.duration, null, true);
        // Days bound on the server start checked. An empty or null list leaves every day
        // unchecked.
        if (assignedDays != null && assignedDays.size() > 0) {
            serialLessonList.setCheckedDays(assignedDays);
        }

        // The listener receives a zero-based day index.
        serialLessonList.setListener((day, daily) -> onLessonDaySelected(day, daily));
    }

    /**
     * The view argument is not read, so onKeyDown can pass null. For a workcell already being
     * edited, the screen just closes and posts messages 34 and 49. Otherwise a dialog offers save
     * or delete first.
     */
    private void onBackClick(View v) {
        if (workcellArgu.isEditWeorkcell) {
            finish();
            AppContext.AppModules.messenger.send(34, null);
            AppContext.AppModules.messenger.send(49, null);
        } else {
            // 弹出编辑框，提示用户保存/删除/取消并返回
            final EditWorkcellDialog dialog = new EditWorkcellDialog(getActivity(), workcellArgu);
            dialog.setListener(new EditWorkcellDialog.Listener() {
                @Override
                public void onTemplateSave(boolean ok) {
                    dialog.dismiss();
                    if (ok) {
                        // 保存并返回
                        saveWorkcell(new FinishCallback() {
                            // This finish runs whether or not the save succeeded, so a failed save
                            // still leaves the screen.
                            @Override
                            public void onFinish(boolean ok) {
                                finish();
                            }
                        });
                    } else {
                        // A negative answer closes the screen without saving.
                        finish();
                    }
                }

                /**
                 * delete
                 */
                @Override
                public void onTemplateStart() {
                    dialog.dismiss();
                    // The finish and the two messages run on any response, including a failed
                    // delete.
                    deleteWorkcell(workcellArgu.workcellId, new ServiceCallback<ServiceResponse>() {
                        @Override
                        public void onFinish(ServiceResponse response, Exception exception) {
                            finish();
                            AppContext.AppModules.messenger.send(34, null);
                            AppContext.AppModules.messenger.send(49, null);
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    private void onFinishClick(View v) {
        showEditInfoDialog();
    }

    /**
     * Opens the workcell by id and title through the navigator with the flag false, passing along
     * the listener received in the launch extras.
     */
    private void onPreviewClick(View v) {
        HomeworkNavigator.loadWorkcellAndOpenWithFlag(this.getActivity(), false, workcellListener, workcellArgu.workcellId, workcellArgu.title);
    }

    /**
     * Fetches the latest workcell before assigning. loadWorkcell passes a null response on
     * failure, and showWorkcellPreview then does nothing.
     */
    private void onAssignClick(View v) {
        loadWorkcell(workcellArgu.workcellId, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                showWorkcellPreview(v, response != null ? response.workcell : null, EShowViewType.left);
            }
        });
    }

    private void onSerialDaysClick(View v) {
        showDurationDialog();
    }

    /**
     * Converts the zero-based strip index to currentDay, reloads that day and rewrites the sync
     * hint. Selecting the first day sets currentDay to 1.
     */
    private void onLessonDaySelected(Integer day, DailyTask dailyTask) {
        // 显示当前任务天下的任务
        currentDay = day + 1;
        // 刷新数
        reloadAssignments();
        // 设置同步提示
        taskSyncDesText.setText(String.format(h.c(R.string.description_tbdtnrz), currentDay));
    }

    /**
     * The workcell length text is formatted with workcellArgu.duration and has to be refreshed
     * after every duration change.
     */
    private void refreshSerialDaysText() {
        String serialDaysTxt = String.format(h.c(R.string.description_gxt_enq_sub_s), workcellArgu.duration);
        serialDaysText.setText(serialDaysTxt);
    }

    /**
     * Prefills the current duration. Empty input is ignored. Otherwise the new duration is stored
     * in workcellArgu before the save. Because the save callback ignores ok, the strip reset, the
     * text refresh and the reload happen even when the save failed.
     */
    public void showDurationDialog() {
        final ModifyDaysDialog dialog = new ModifyDaysDialog(getActivity());
        dialog.setDaysText(String.valueOf(workcellArgu.duration));
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String daysStr) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(daysStr)) {
                    workcellArgu.duration = Integer.valueOf(daysStr);
                    saveWorkcell(new FinishCallback() {
                        @Override
                        public void onFinish(boolean ok) {
                            // reload
                            resetSerialDay();
                            refreshSerialDaysText();
                            reloadAssignments();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The checked flags are first gathered into a new list, then the strip is rebuilt for the new
     * duration with those flags, and selection goes back to day 1.
     */
    private void resetSerialDay() {
        List<Boolean> checks = new ArrayList<>();
        checks.addAll(serialLessonList.getChecked());
        serialLessonList.reset(workcellArgu.duration, checks);
        currentDay = 1;
    }

    private void deleteWorkcell(String workcellId, final ServiceCallback<ServiceResponse> callback) {
        ServiceApi.workcellService.deleteWorkcell(workcellId, callback);
    }

    /**
     * The check may show a message built from the given string. On failure the caller receives a
     * null response, so callers test the response for null instead of reading the exception.
     */
    private void loadWorkcell(String workcellId, final ServiceCallback<WorkcellResponse> callback) {
        ServiceApi.workcellService.getWorkcell(workcellId, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_hqzynr))) {
                    callback.onFinish(response, exception);
                } else {
                    callback.onFinish(null, exception);
                }
            }
        });
    }

    /**
     * Does nothing unless both the listener from the launch extras and a loaded workcell are
     * present. The actionTracker field is created on first use, and the action name recorded with
     * assign depends on whether the workcell type is plan.
     */
    private void showWorkcellPreview(View view, SWorkcell workcell, EShowViewType previewViewType) {
        // 预览作业单
        if (workcellListener != null && workcell != null) {
            workcellListener.confirmAndAssign(getActivity(), view, workcell, previewViewType);
            String actionName = null;
            if (actionTracker == null) {
                actionTracker = ActionTracker.create(getActivity(), getActivity().getClass().getSimpleName());
            }
            actionName = workcell.workcellType == eWorkcellType.plan ? SoundEffectIds.plan : SoundEffectIds.workcell;
            actionTracker.track(actionName, SoundEffectIds.assign);
        }
    }

    /**
     * save
     */
    private void saveWorkcell(final FinishCallback callback) {
        // Sends the whole workcellArgu and reduces the outcome to a boolean. This is the
        // ResponseChecker overload without an activity argument.
        ServiceApi.workcellService.updateWorkcell(workcellArgu, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception exception) {
                if (ResponseChecker.check(response, exception, "", false, true)) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * Prefills title, description and remark from workcellArgu. On confirm, message 34 is posted
     * before the update starts. Text from the dialog's rule field is stored as the remark.
     */
    private void showEditInfoDialog() {
        final RenameWorkcellDialog dialog = new RenameWorkcellDialog(getActivity());
        dialog.setInitialName(workcellArgu.title);
        dialog.setDescVisible(true);
        dialog.setRemarkVisible(true);
        dialog.setDesc(workcellArgu.desc);
        dialog.setRemark(workcellArgu.remark);
        dialog.setCardTitleEdit(true);
        dialog.setListener(new RenameWorkcellDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String name) {
                dialog.dismiss();
                AppContext.AppModules.messenger.send(34, null);
                updateWorkcellInfo(name, dialog.getDescText(), dialog.getRuleText());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The new values are written into workcellArgu before the request, so they stay in memory even
     * if the update fails.
     */
    private void updateWorkcellInfo(String name, String desc, String rule) {
        workcellArgu.title = name;
        workcellArgu.desc = desc;
        workcellArgu.remark = rule;

        ServiceApi.workcellService.updateWorkcell(workcellArgu, (response, exception) -> onWorkcellSaved(response, exception));
    }

    private void onWorkcellSaved(WorkcellResponse response, Exception exception) {
        // Only a successful check posts the messages and closes the screen. On failure the user
        // stays here and can retry.
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_modify), false)) {
            AppContext.AppModules.messenger.send(34, null);
            AppContext.AppModules.messenger.send(49, null);
            finish();
        }
    }

    @Override
    protected void onQuit() {
        // Every quit path posts message 34.
        super.onQuit();
        AppContext.AppModules.messenger.send(34, null);
    }

    /**
     * The hardware back key does what the back button does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 只有返回键关闭页面
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Keys other than back keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
        onBackClick(null);
        return true;
    }

    /**
     * Set by onCardEditClick. The first reloadAssignments call after that returns without fetching
     * and clears the flag, so exactly one reload is skipped.
     */
    private boolean skipNextReload;
    private void reloadAssignments() {
        if (skipNextReload){
            skipNextReload = false;
            return;
        }
        // Requests start 0 with count 999 for the current day, passing the day number as a string.
        ServiceApi.workcellService.getDayAssignments(workcellArgu.workcellId, String.valueOf(currentDay), 0, 999, new ServiceCallback<AssignmentsResponse>() {
            @Override
            public void onFinish(AssignmentsResponse response, Exception exception) {
                // taskTypes is emptied before the check. If the request fails, the category column
                // shows a load failure instead of the old types.
                taskTypes.clear();
                if (ResponseChecker.check(getActivity(), response, exception)) {

                    // Builds one list per assignment, in response order, and turns each element
                    // into a task setting from its task, content id and content type.
                    List<List<STaskSetting>> tasksLists = new ArrayList<>();
                    if (response.assignments != null && response.assignments.size() > 0) {
                        int index = 0;
                        for (SAssignment assignment : response.assignments) {
                            List<STaskSetting> tasks = null;
                            if (tasksLists.size() > index) {
                                tasks = tasksLists.get(index);
                            }
                            if (tasks == null) {
                                tasks = new ArrayList<>();
                                tasksLists.add(tasks);
                            }

                            for (SElement element : assignment.elements) {
                                String lessonId = element.contentId;
                                eContentType type = element.contentType;

                                STaskSetting setting = STaskSetting.createSTaskSetting(element.task, element, lessonId, type);
                                tasks.add(setting);
                            }
                            index++;
                        }
                    }

                    // 对task分组
                    groupTasksByType(tasksLists);
                    // Types are added from the grouped map. If the day has no tasks, the
                    // workcell's own type becomes the only category, so the add icon still has a
                    // type to use.
                    addTaskTypes(new ArrayList<eTaskType>(tasksByType.keySet()));
                    if (taskTypes.size() == 0) {
                        addTaskType(workcellArgu.taskType);
                    }
                    // The selection may still be a type from before the reload. In that case
                    // currentTasks becomes null and the empty state shows.
                    currentTasks = tasksByType.get(getCurrentTaskType());

                    // Updates the current day's mark in the strip before the lists are redrawn.
                    refreshLessonCount();
                    categoryAdapter.refresh();
                    lessonAdapter.refresh();
                    lessonAdapter.scrollToPosition(lessonAdapter.getItems().size() - 1, false);
                } else {
                    // On failure tasksByType and currentTasks are left as they were, so the card
                    // list redraws the previous day's cards.
                    categoryAdapter.showLoadFailed();
                    lessonAdapter.refresh();
                }
            }
        });
    }

    @Override
    public void onTasksCreated(List<STaskSetting> data) {

    }

    @Override
    public void onRequesterData(int start, int count, ArrayReceiver<STaskSetting> receiver) {
        receiver.receiveArray(currentTasks, null);
        showEmptyState(currentTasks == null || currentTasks.size() == 0);
        lessonAdapter.scrollToPosition(lessonAdapter.getItems().size() - 1, false);
    }

    /**
     * Falls back to the workcell's own type while the category adapter has no selection.
     */
    private eTaskType getCurrentTaskType() {
        return categoryTypeAdapter.getSelectedType() != null ? categoryTypeAdapter.getSelectedType() : workcellArgu.taskType;
    }

    /**
     * The map keeps types in the order they first appear in the response. taskTypes is the sorted
     * list shown as categories. It can contain a type, such as the workcell default, that has no
     * map entry.
     */
    private LinkedHashMap<eTaskType, List<STaskSetting>> tasksByType = new LinkedHashMap<>();
    private List<eTaskType> taskTypes = new ArrayList<>();

    /**
     * Flattens the per-assignment lists into one list per type, keeping order within each type.
     * Tasks [read A, listen B, read C] become read→[A, C] and listen→[B].
     */
    private void groupTasksByType(List<List<STaskSetting>> tasksLists) {
        tasksByType.clear();
        for (List<STaskSetting> tasks : tasksLists) {
            for (STaskSetting task : tasks) {
                List<STaskSetting> typeTasks = tasksByType.get(task.taskType);
                if (typeTasks == null) {
                    typeTasks = new ArrayList<>();
                    tasksByType.put(task.taskType, typeTasks);
                }
                typeTasks.add(task);
            }
        }
    }

    public CreateCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        return new CreateCardViewHolder(parent, viewType);
    }

    /**
     * Binds one card. Only exam cards of the topic type get the rename button, and every card gets
     * modify and delete buttons plus a tap action on its body.
     */
    public void bindCardViewHolder(CreateCardViewHolder holder, int position, final STaskSetting setting) {
        if (setting.examType != null) {
            if (setting.examType == eExamType.topic) {
                holder.changeTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.changeTitleView.setVisibility(View.GONE);
            }
        } else {
            holder.changeTitleView.setVisibility(View.GONE);
        }
        holder.changeTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename dialog starts with the current lesson title and accepts at most 100
                // characters. After a successful rename with non-empty text, the title is updated
                // and the day reloaded. An empty name changes nothing on screen.
                final InputDialog inputDialog = new InputDialog(CreateCardByHandActivity.this, setting.lessonTitle, "", new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(final String text) {
                        ServiceApi.contentService.renameContent(setting.contentId, workcellArgu.workcellId, text, new ServiceCallback<ServiceResponse>() {
                            @Override
                            public void onFinish(ServiceResponse response, Exception exception) {
                                if (ResponseChecker.check(getActivity(), response, exception, "", false)) {
                                    if (!TextUtils.isEmpty(text)) {
                                        holder.titleView.setText(text);
                                        reloadAssignments();
                                    }
                                }
                            }
                        });
                    }
                });
                inputDialog.setMaxLength(100).show();
            }
        });
        holder.containerView.setVisibility(View.VISIBLE);

        // pages
        // 根据前前一条的是不是一样page判断是否隐藏
        boolean showPageTitle = !TextUtils.isEmpty(setting.mediaTitle)
                && (position == 0 || !setting.mediaTitle.equals(lessonAdapter.getItem(position - 1).mediaTitle));
        // A media title is shown only on the first card of a run that shares it. Titles [U1, U1,
        // U2] show on cards 0 and 2 and are blank on card 1.
        holder.lessonTitleView.setText(showPageTitle ? String.format(" | %s", setting.mediaTitle) : "");

        holder.cyclerContainer.setVisibility(View.GONE);

        // pos
        holder.indexView.setText((position + 1) + "/" + lessonAdapter.getItems().size());

        // Uses a per-type default image when the snapshot cannot be shown.
        AppContext.imageLoader.load(setting.taskSanpShotUrl, holder.coverView,
                eTaskType.getDefaultImageId(setting.taskType));
        holder.titleView.setText(setting.lessonTitle);

        // edit
        holder.doTaskButton.setVisibility(View.VISIBLE);
        // delete
        holder.checkButton.setVisibility(View.VISIBLE);
        holder.doTaskButton.setText(h.c(R.string.button_x_gai));
        holder.checkButton.setText(h.c(R.string.button_s_chu));
        holder.essentialCourseView.setVisibility(View.GONE);
        holder.videoView.setVisibility(View.INVISIBLE);

        // Only listen and read cards get the cycle count text and a click handler on the repeat
        // area. The other types call setRepeatVisible(true) instead.
        if (setting.taskType == eTaskType.listen || setting.taskType == eTaskType.read) {
            holder.repeatTextView.setText(String.format(h.c(R.string.description_cfcs_sub), String.valueOf(setting.cycle)));
            holder.repeatContainer.setOnClickListener( v -> onCardSyncClick(setting, v));
            holder.setRepeatVisible(false);
        } else {
            holder.setRepeatVisible(true);
        }
        holder.controllerContainer.setVisibility(View.VISIBLE);

        // Tapping the card body opens or refreshes its content, modify goes to onCardEditClick and
        // delete goes to onCardDeleteClick. All three capture the position bound here.
        holder.containerView.setOnClickListener(v -> onCardSaveClick(holder, position, setting, v));
        holder.doTaskButton.setOnClickListener(v -> onCardEditClick(setting, position, v));
        holder.checkButton.setOnClickListener(v -> onCardDeleteClick(setting, position, v));
    }

    private void onCardSyncClick(STaskSetting setting, View v) {
        taskSyncHelper.editCycle(setting);
    }

    private void onCardSaveClick(CreateCardViewHolder holder, int position, STaskSetting setting, View v) {
        onCardClick(holder, position, setting);
    }

    /**
     * Page-assigned read and record cards open the page picker, whose result comes back in
     * onActivityResult. Other cards load their editor, keep the card's id and type, save the
     * result for currentDay and replace the card at the same position.
     */
    private void onCardEditClick(STaskSetting setting, int position, View v) {
        if ((setting.taskType == eTaskType.read || setting.taskType == eTaskType.record) && setting.pageAssign) {
            SelectLessonPagesActivity.start(this.getActivity(), setting, true);
        } else {
            // Whichever reload comes first after this point is skipped. That is the onResume
            // reload if the activity is paused in between, otherwise the reload at the end of this
            // chain.
            skipNextReload = true;
            loadTaskContent(setting, new ResultCallback<STaskSetting>() {
                @Override
                public void onFinish(final STaskSetting loadedTask) {
                    // 使用新的setting设置属性
                    loadedTask.isEmpty = false;
                    // The loaded task gets the original id and type, so the save updates this card
                    // instead of adding a new one.
                    loadedTask.taskType = setting.taskType;
                    loadedTask.id = setting.id;
                    // set selected
                    if (selectedTask == null || isPageBasedType(setting.taskType)) {
                        // A loaded task becomes the template for later adds when there is none yet
                        // or when its type is page-based.
                        selectedTask = loadedTask;
                    }

                    createSerialTask(loadedTask, new ResultCallback<STaskSetting>() {
                        @Override
                        public void onFinish(final STaskSetting createdTask) {
                            // Replaces the card in both the type list and the adapter items, then
                            // refetches the whole day.
                            currentTasks.remove(position);
                            currentTasks.add(position, createdTask);

                            lessonAdapter.getItems().remove(position);
                            lessonAdapter.getItems().add(position, createdTask);
                            // 重新加载所有
                            reloadAssignments();
                        }
                    });
                }
            });
        }
    }

    private void onCardDeleteClick(STaskSetting setting, int position, View v) {
        // This helper deletes the task setting by id within this workcell. The
        // lambda runs only after a checked success, so on failure the card stays.
        deleteTaskSetting(setting.id, workcellArgu.workcellId, (response) -> {
            // The card is removed locally only after the server accepted the delete.
            currentTasks.remove(position);

            if (currentTasks == null || currentTasks.size() == 0) {
                // 当前类型已清空
                tasksByType.remove(getCurrentTaskType());
                // When the last card of a type is deleted, the type leaves both the map and the
                // category column. If no type is left, the workcell's own type is restored. The
                // first category is then selected and shown, so deleting the only read card on a
                // day with listen cards switches to listen.
                taskTypes.remove(getCurrentTaskType());
                if (taskTypes.size() == 0) {
                    taskTypes.add(workcellArgu.taskType);
                }
                categoryTypeAdapter.setSelectedType(taskTypes.get(0));
                categoryAdapter.refresh();

                currentTasks = tasksByType.get(taskTypes.get(0));
            }
            // Redraws the cards and updates the day's mark in the strip.
            lessonAdapter.refresh();

            refreshLessonCount();
        });
    }

    /**
     * Saves the chosen settings one at a time, then merges the saved ones into the category of the
     * added setting.
     */
    private void applySetting(final STaskSetting setting, List<STaskSetting> existTasks) {
        createTasksSequentially(existTasks, (tasks) -> {
            addTasksToType(setting, tasks);
        });
    }

    /**
     * Add flow: fetchTasksFor lets the user pick content for the setting's type, applySetting
     * saves each pick for currentDay, and addTasksToType merges the saved picks and reloads.
     */
    private void addTaskSetting(final STaskSetting setting) {
        fetchTasksFor(setting, existTasks -> applySetting(setting, existTasks));
    }

    /**
     * Nothing changes when every save failed. A batch of another type switches the view to that
     * type, creating its list if needed. The workcell's default type is dropped from the
     * categories when it has no cards.
     */
    private void addTasksToType(STaskSetting setting, List<STaskSetting> newTasks) {
        // 保存添加的
        // 更新当前列表
        if (newTasks.size() <= 0) {
            return;
        }

        // 添加的不是当前显示的实例，先增加实例
        if(setting.taskType != getCurrentTaskType()){
            currentTasks = tasksByType.get(setting.taskType);
            if (currentTasks == null){
                currentTasks = new ArrayList<>();
                tasksByType.put(setting.taskType, currentTasks);
            }

            currentTasks.addAll(newTasks);

            addTaskType(setting.taskType);
            List<STaskSetting> currentTypeTaskSetting = tasksByType.get(workcellArgu.taskType);
            if(currentTypeTaskSetting == null || currentTypeTaskSetting.size() == 0){
                taskTypes.remove(workcellArgu.taskType);
            }
            categoryTypeAdapter.setSelectedType(setting.taskType);
            categoryAdapter.refresh();
        }else{
            if (currentTasks == null){
                currentTasks = new ArrayList<>();
                tasksByType.put(setting.taskType, currentTasks);
            }
            currentTasks.addAll(newTasks);
            // Ensures the type of the list being extended is listed among the categories.
            addTaskType(currentTasks.get(0).taskType);
        }
        lessonAdapter.refresh();

        // 保存成功列表和失败列表
        savedTasks.clear();
        // newTasks here is the savedTasks list itself, so it has to be added to currentTasks
        // before being cleared. Both lists are emptied so the next batch starts fresh.
        failedTasks.clear();
        // 刷新lesson count & addTask
        refreshLessonCount();

        // 重新加载显示所有
        reloadAssignments();
    }

    /**
     * The last loaded or saved task, used by fetchTasksFor as the template for the next add. A
     * page-based task always replaces it; any other type replaces it only when it is still null.
     */
    private STaskSetting selectedTask;
    /**
     * Spell, listen, read, record, exam, dubbing and examinationPaper count as page-based.
     */
    private boolean isPageBasedType(eTaskType t) {
        return t == eTaskType.spell || t == eTaskType.listen
                || t == eTaskType.read || t == eTaskType.record
                || t == eTaskType.exam || t == eTaskType.dubbing
                || t == eTaskType.examinationPaper
                ;
    }

    /**
     * Empty settings do nothing. Page-assigned read or record cards open the page picker, exam
     * papers open the H5 preview at examUrl, and other cards are loaded, saved and replaced in
     * place. The replacement then redraws and scrolls to that card without a full reload.
     */
    public void onCardClick(final CreateCardViewHolder holder, final int position, final STaskSetting setting) {
        if (!setting.isEmpty) {
            if ((setting.taskType == eTaskType.read
                    || setting.taskType == eTaskType.record)
                    && setting.pageAssign) {
                SelectLessonPagesActivity.start(this.getActivity(), setting, true);
            } else if (setting.taskType == eTaskType.examinationPaper) {
                Intent i = new Intent(this, ExamPreviewH5Activity.class);
                startActivity(i.putExtra("enterUrl", setting.examUrl));
            } else {
                // load detail
                loadTaskContent(setting, new ResultCallback<STaskSetting>() {
                    @Override
                    public void onFinish(final STaskSetting loadedTask) {
                        // 使用新的setting设置属性
                        loadedTask.isEmpty = false;
                        loadedTask.taskType = setting.taskType;
                        loadedTask.id = setting.id;
                        // set selected
                        if (selectedTask == null || isPageBasedType(setting.taskType)) {
                            selectedTask = loadedTask;
                        }

                        createSerialTask(loadedTask, new ResultCallback<STaskSetting>() {
                            @Override
                            public void onFinish(final STaskSetting createdTask) {
                                currentTasks.remove(position);
                                currentTasks.add(position, createdTask);

                                lessonAdapter.getItems().remove(position);
                                lessonAdapter.getItems().add(position, createdTask);
                                lessonAdapter.notifyDataChanged();
                                lessonAdapter.scrollToPosition(position, true);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Picks how content is chosen. Video and custom go to customTaskHelper, exam papers to
     * examPaperHelper. Other types use selectedTask as a template unless it is missing or is
     * custom, video, practice or lecture. Without a usable template, practice uses selectPractice
     * and everything else uses selectTasks.
     */
    private void fetchTasksFor(STaskSetting setting, ResultCallback<List<STaskSetting>> callback) {
        if (setting.taskType == eTaskType.video || setting.taskType == eTaskType.custom) {
            customTaskHelper.selectTasks(setting.taskType, callback);
        } else {
            if (setting.taskType == eTaskType.examinationPaper) {
                examPaperHelper.selectTasks(setting.taskType, callback);
            } else {
                // 获取默认的课件
                if (selectedTask != null && selectedTask.taskType != eTaskType.custom && selectedTask.taskType != eTaskType.video && selectedTask.taskType != eTaskType.practice && selectedTask.taskType != eTaskType.lecture) {
                    // For an Agc or word template the template is ignored and the new setting is
                    // chosen from scratch.
                    if (selectedTask.contentType == eContentType.Agc || selectedTask.taskType == eTaskType.word) {
                        taskSyncHelper.selectTasks(setting, callback);
                    } else {
                        if (setting.taskType == selectedTask.taskType) {
                            // Same type as the template: similar content is offered directly from
                            // the template.
                            taskSyncHelper.selectSimilar(selectedTask, callback);
                        } else {
                            if (setting.taskType == eTaskType.dubbing) {
                                taskSyncHelper.selectTasks(setting, callback);
                            } else {
                                // The type is changed on the object returned by clone(), not on
                                // selectedTask, and counts are reset for the new type. For a
                                // listen template with a read add, the read clone goes to
                                // selectSimilar. An exam paper template goes to selectTasks
                                // instead.
                                STaskSetting clne = selectedTask.clone();
                                if (clne.taskType == eTaskType.examinationPaper) {
                                    clne.taskType = setting.taskType;
                                    STaskSetting.defaultCount(clne);
                                    taskSyncHelper.selectTasks(clne, callback);
                                } else {
                                    clne.taskType = setting.taskType;
                                    STaskSetting.defaultCount(clne);
                                    // load detail
                                    taskSyncHelper.selectSimilar(clne, callback);
                                }
                            }
                        }
                    }
                } else {
                    if (setting.taskType == eTaskType.practice) {
                        taskSyncHelper.selectPractice(setting, true, callback);
                    } else {
                        taskSyncHelper.selectTasks(setting, callback);
                    }
                }
            }
        }
    }

    /**
     * Saves one setting for currentDay. On success a non-empty returned id is copied into newTask,
     * and newTask itself, not the server object, is passed on. On a failed check the callback
     * never runs, and loading is hidden either way.
     */
    private void createSerialTask(final STaskSetting newTask, final ResultCallback<STaskSetting> callback) {
        showLoading();
        ServiceApi.workcellService.saveSerialTaskSetting(new SerialCustomSettingArgu(newTask, currentDay), workcellArgu.workcellId, (setting, exception) -> {
            hideLoading();
            if (ResponseChecker.check(getActivity(), setting, exception, "", false, true)) {
                if (!TextUtils.isEmpty(setting.id)) {
                    newTask.id = setting.id;
                }
                callback.onFinish(newTask);
            }
        });
    }

    /**
     * Routes to an editor by type and content: video and custom to customTaskHelper, exam papers
     * to examPaperHelper, Agc practice to editPractice, other Agc content to editAgcTask, and
     * everything else to editTask.
     */
    private void loadTaskContent(STaskSetting task, ResultCallback<STaskSetting> callback) {
        if (task.taskType == eTaskType.video || task.taskType == eTaskType.custom) {
            customTaskHelper.editTask(task, callback);
        } else {
            if (task.taskType == eTaskType.examinationPaper) {
                examPaperHelper.editTask(task, callback);
                return;
            }
            if (task.contentType == eContentType.Agc) {
                if (task.taskType == eTaskType.practice) {
                    taskSyncHelper.editPractice(task, callback);
                } else {
                    taskSyncHelper.editAgcTask(task, callback);
                }
            } else {
                taskSyncHelper.editTask(task, callback);
            }
        }
    }

    /**
     * Operator callback for a changed setting, such as a new cycle count. It is saved for the
     * current day and the day is reloaded.
     */
    @Override
    public void onSettingChanged(STaskSetting setting) {
        showLoading();
        createSerialTask(setting, (newTask) -> {
            onTaskCreated(newTask);
        });
    }

    private void onTaskCreated(STaskSetting setting) {
        reloadAssignments();
    }

    /**
     * 可延续保存任务
     *
     * @param tasks
     * @param callback
     */
    private void createTasksSequentially(List<STaskSetting> tasks, ResultCallback<List<STaskSetting>> callback) {
        // Recursive, one request at a time. Each step takes the first task, blanks its id, saves
        // it for currentDay and records it in savedTasks with the returned id or in failedTasks.
        // The step then removes it and recurses. Three tasks mean three requests in order, and the
        // callback runs with savedTasks once the list is empty.
        showLoading();
        List<STaskSetting> newTasks = new ArrayList<>();
        if (tasks.size() > 0) {
            final STaskSetting task = tasks.get(0);
            task.isEmpty = false;
            // Each task started here can become the template for later adds, under the same rule
            // as a loaded task.
            if (selectedTask == null || isPageBasedType(task.taskType)) {
                selectedTask = task;
            }
            task.id = "";
            ServiceApi.workcellService.saveSerialTaskSetting(new SerialCustomSettingArgu(task, currentDay), workcellArgu.workcellId, (setting, exception) -> {

                hideLoading();
                if (ResponseChecker.check(getActivity(), setting, exception, "", false, true)) {
                    task.id = setting.id;
                    savedTasks.add(task);
                } else {
                    failedTasks.add(task);
                }

                // The caller's list is emptied as the batch proceeds, so its contents cannot be
                // relied on after the call.
                tasks.remove(task);
                // 下一个
                createTasksSequentially(tasks, callback);
            });
        } else {
            // The callback gets the shared savedTasks field, which is why addTasksToType must use
            // it before clearing.
            callback.onFinish(savedTasks);
            if (failedTasks.size() > 0) {
                handleEmptyList(newTasks);
            }
            hideLoading();
        }
    }

    private void handleEmptyList(List<STaskSetting> newTasks) {
    }

    /**
     * The first argument is the task setting's id, as passed by onCardDeleteClick. The callback
     * runs only on a successful check.
     */
    private void deleteTaskSetting(String workcellId, String toWorkcellId, ResultCallback<ServiceResponse> callback) {
        showLoading();
        ServiceApi.workcellService.deleteTaskSetting(workcellId, toWorkcellId, (response, e) -> {
            hideLoading();
            if (ResponseChecker.check(getActivity(), response, e)) {
                callback.onFinish(response);
            }
        });
    }

    /**
     * Adds up the cards of every type for the current day. Read 2 plus listen 1 gives 3, so the
     * day is checked; 0 unchecks it.
     */
    public void refreshLessonCount() {
        int size = 0;
        for (eTaskType t : tasksByType.keySet()) {
            List<STaskSetting> settings = tasksByType.get(t);
            if (settings != null && settings.size() > 0) {
                size += settings.size();
            }
        }

        if( size < 1 ) {
            serialLessonList.setChecked(currentDay - 1, false);
        } else {
            serialLessonList.setChecked(currentDay - 1, true);
        }
    }

    /**
     * Adding a type already listed is ignored. Otherwise the list is re-sorted so the column order
     * stays stable.
     */
    private void addTaskType(eTaskType type) {
        if (!taskTypes.contains(type)) {
            taskTypes.add(type);
            sortTaskTypes();
        }
    }

    /**
     * Sorts once more after the loop, so even an empty input leaves taskTypes sorted.
     */
    private void addTaskTypes(List<eTaskType> types) {
        for (eTaskType type : types) {
            addTaskType(type);
        }
        sortTaskTypes();
    }

    /**
     * Ascending by each type's index field. Comparing index 3 with index 1 gives 2, so the type
     * with index 1 is placed first.
     */
    private void sortTaskTypes() {
        Collections.sort(taskTypes, new Comparator<eTaskType>() {
            @Override
            public int compare(eTaskType o1, eTaskType o2) {
                return o1.index - o2.index;
            }
        });
    }

    /**
     * Saves a task returned by the page picker for currentDay and reloads the day only on success.
     */
    private void saveSerialTask(final STaskSetting newTask) {
        showLoading();
        SerialCustomSettingArgu argu = new SerialCustomSettingArgu(newTask, currentDay);
        ServiceApi.workcellService.saveSerialTaskSetting(argu, workcellArgu.workcellId, new ServiceCallback<STaskSetting>() {
            @Override
            public void onFinish(STaskSetting setting, Exception exception) {
                hideLoading();
                if (ResponseChecker.check(getActivity(), setting, exception, "", false, true)) {
                    // reload all.
                    reloadAssignments();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful page picker result is handled. Its "updatePages" setting is saved for
        // the current day, and other request codes fall through unhandled here.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SelectLessonPagesActivity.REQUEST_CODE:
                    STaskSetting newTask = (STaskSetting) data.getSerializableExtra("updatePages");
                    saveSerialTask(newTask);
                    break;
            }
        }
    }
}
