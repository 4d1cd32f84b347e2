/*
 * Shows a pageable, searchable list of workcells of one type and handles the actions on each row:
 * open, assign, share as template, edit, rename, change remark and delete. The host first calls
 * bindArguments to fix the type, filter button and helper. onLoad then builds the search bar and a
 * ListController, which asks onRequesterData for each page and calls bindItem for every cell.
 * searchKeyword is shared between the search callbacks and the requester, so a new search only
 * changes which query the next reload sends. Creating a workcell runs through the operator, which
 * calls back onTasksCreated; that leads to a create request, a task save and then the editor.
 * Successful changes refresh or reload the list, and onViewDestroyed releases the list and the
 * event subscription.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.WorkcellsResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.HomeworkTypeSelector;
import com.quanevan.tyty.inst.ui.homework.WorkcellActionHelper;
import com.quanevan.tyty.inst.ui.homework.dialog.WorkcellOperateDialog;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.PlanWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.SerialWorkcellOperator;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellActionListener;
import com.quanevan.tyty.inst.ui.homework.workcell.operator.WorkcellOperator;
import com.quanevan.tyty.qpinst.ui.adapter.cell.HomeworkItemCell;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.CreateCardByHandQPActivity;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;
import solid.ren.skinlibrary.b.h;

import java.util.List;

/**
 * Acts as the list's PagedRequester for page data, as the operators' WorkcellActionListener and as
 * the search bar's SearchListener.
 */
public class AssignWorkcellFragment extends BaseSubview implements PagedRequester<SWorkcell>, WorkcellActionListener, SearchListener {
    /**
     * Set by bindArguments and dereferenced by bindItem and the assign and share paths, so it must
     * be bound before the list binds any cell; it is also handed to every editor and navigator
     * launch.
     */
    private WorkcellActionHelper homeworkHost;
    /**
     * Picked in bindArguments from the type; onAddHomework and showAssignDialog use whichever
     * operator the last call chose.
     */
    private WorkcellOperator workcellOperator;
    private ListController<SWorkcell, ListView, HomeworkItemCell> workcellList; //任务列表
    private ColorFiltButton filterButton;
    private PullToRefreshListView pullRefreshListView;
    /**
     * Selects the service call in onRequesterData and is passed to the editors and to
     * createNewTask.
     */
    public eWorkcellType workcellType;
    /**
     * Null when no search is active; it is forwarded unchanged to both list requests.
     */
    public String searchKeyword;
    private String listTitle;
    /**
     * Subscription made in onLoad and cancelled in onViewDestroyed.
     */
    protected NotifyHandle eventHandle;
    /**
     * True whenever searchKeyword is non-null, which includes an empty keyword.
     */
    private boolean isSearching;
    private ActionTracker eventLogger;
    private String pageName;
    public boolean pendingRefresh = false;

    /**
     * Stores the state that the list and the click handlers read; bindItem and the action handlers
     * dereference homeworkHost and eventLogger, so this must run before cells are bound or tapped.
     */
    public void bindArguments(eWorkcellType workcellType, String listTitle, ColorFiltButton filterButton, WorkcellActionHelper homeworkHost) {
        this.workcellType = workcellType;
        this.listTitle = listTitle;
        this.filterButton = filterButton;
        // The tracker and pageName are built only while eventLogger is null, so a repeat call with
        // another type keeps the first pageName; after onViewDestroyed clears eventLogger, the
        // next call builds them again.
        if (eventLogger == null) {
            this.eventLogger = ActionTracker.create(getActivity(), getActivity().getClass().getSimpleName());
            if (workcellType == eWorkcellType.plan)
                this.pageName = SoundEffectIds.PLAN_PAGE;
            else
                this.pageName = SoundEffectIds.CUSTOM_PAGE;

        }
        // Unlike the tracker, the operator is rebuilt on every call: plan gets
        // PlanWorkcellOperator and every other type gets SerialWorkcellOperator, each with this
        // fragment as listener.
        if (this.workcellType == eWorkcellType.plan) {
            this.workcellOperator = new PlanWorkcellOperator(getActivity(), this);
        } else {
            this.workcellOperator = new SerialWorkcellOperator(getActivity(), this);
        }
        this.homeworkHost = homeworkHost;
    }

    public AssignWorkcellFragment(BaseActivity context) {
        super(context, R.layout.fragment_assign_port);
    }

    @Override
    public void onLoad() {
        showDescription();
        initList();
        // refresh the list whenever event 34 is posted
        eventHandle = AppContext.AppModules.eventBus.register(34, (what, arg) -> onDataChanged(what, arg));
    }

    /**
     * Ignores what and arg; the null check makes it a no-op once onViewDestroyed has released the
     * list.
     */
    private void onDataChanged(int what, Object arg) {
        if (workcellList != null) {
            workcellList.refresh();
        }
    }

    private void showDescription() {
        // This fragment is bound as the SearchListener, so submitting or clearing the bar lands in
        // onSearchSubmitted or onSearchCleared.
        SearchBarHelper searchBarHelper = new SearchBarHelper();
        searchBarHelper.bindSearchViewSimple(getContentView(), h.c(R.string.description_qsrzymc), this);
    }
    /**
     * 初始化作业(老师电教)
     */
    private void initList() {
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.assign_listview);
        pullRefreshListView.setDividerHeight(com.zhy.autolayout.c.b_2.d(5));
        ViewUtils.applyTypeface(this.getActivity(), pullRefreshListView);

        // Passing this fragment as the requester means every page the controller needs comes from
        // onRequesterData; cells are built by HomeworkItemCell's factory.
        workcellList = new ListController<>(this.getActivity(), AssignWorkcellFragment.this, HomeworkItemCell.getFactory(), pullRefreshListView, 20);
        // The Qp build gets a no-data view whose button opens AssignTaskMainActivity. Only a
        // RESULT_OK return refreshes the list, and the null check skips the refresh if the list
        // was released in the meantime.
        if (AppContext.isQpVersion()) {
            NoDataView noDataView = new NoDataView(getActivity(), true);
            noDataView.setShowButton(true);
            workcellList.setNoDataView(noDataView, false);
            noDataView.setIcon(R.drawable.ls_default_homework_icon);
            noDataView.setMessage(R.string.sale_nodata_message_creattasktotemplate);
            noDataView.setButton(R.string.sale_button_creat_now, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssignTaskMainActivity.start(getActivity(), (resultCode, data) -> {
                        if (resultCode == Activity.RESULT_OK) {
                            if (workcellList != null) {
                                workcellList.refresh();
                            }
                        }
                    });
                }
            });
        } else {
            // Other builds get a static empty view made of an icon and three strings, with no
            // action attached here.
            workcellList.setEmptyView(R.drawable.ls_default_homework_icon, R.string.nodata_message_header_no_homework_module_yet, R.string.nodata_message_content_no_homework_module_yet, R.string.nodata_message_content_create_stx);
        }

        // Routes taps the same way as onOpenWorkcell: custom and plan open the homework page,
        // serial opens the workcell detail, and any other value does nothing. Returns false on
        // every path.
        workcellList.setOnItemClickListener((index, item) -> {
            // A switch on a null enum throws in Java, so null types return before reaching it.
            if (null == item.workcellType) {
                return false;
            }
            switch (item.workcellType) {
                case custom:
                case plan:
                    openHomeworkPage(item);
                    break;
                case serial:
                    openWorkcellDetail(item);
                    break;
            }
            return false;
        });
        // reload starts the first request through onRequesterData; the cell listener then sends
        // each cell bind to bindItem.
        workcellList.reload();
        workcellList.setCellUpdateListener(this::bindItem);
    }

    public boolean isSearchMode() {
        return isSearching;
    }

    @Override
    public void onSearchSubmitted(String keyword) {
        this.searchKeyword = keyword;
        isSearching = this.searchKeyword != null;
        workcellList.setPullEnabled(!isSearching);
        workcellList.reload();
    }

    @Override
    public void onSearchCleared() {
        // Leaves search mode only when one is active, so clearing an idle bar causes no extra
        // reload.
        if (this.searchKeyword != null) {
            this.onSearchSubmitted(null);
        }
    }

    /**
     * Each condition below sets the view state and the listener on both of its branches, so
     * anything set for an earlier item on the same cell is overwritten. The item data itself is
     * bound last through bindData.
     */
    public void bindItem(int index, SWorkcell item, HomeworkItemCell itemView) {
        itemView.itemView.setOnClickListener(v -> onOpenWorkcell(item, v));
        // Template items show favImage. Otherwise compact mode removes it with GONE, while other
        // modes hide it with INVISIBLE and keep its space.
        itemView.favImage.setVisibility(item.hasTemplate ? View.VISIBLE : (AppContext.isCompactMode() ? View.GONE : View.INVISIBLE));
        // TextUtils.isEmpty treats both null and empty remarks as absent and hides descText.
        // Otherwise the remark gets a resource prefix and a trailing link that opens a dialog with
        // the full remark, left-aligned, whose single button only dismisses it.
        if (TextUtils.isEmpty(item.remark)) {
            itemView.descText.setVisibility(View.GONE);
        } else {
            String  remark  = item.remark;
            String content = String.format("%s%s", h.c(R.string.description_b_zhu_sub), remark);
            String titleButton =  h.c(R.string.button_c_kan) + ">>";
            StringUtil.setTextWithLink(content, itemView.descText, h.a(R.color.ls_color_theme), 1, titleButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle(h.c(R.string.title_bzxx));
                    confirmDialog.setMessage(remark);
                    confirmDialog.setMessageGravity(Gravity.LEFT);
                    confirmDialog.setPositiveButton(h.c(R.string.button_q_ding), view -> confirmDialog.dismiss());
                    confirmDialog.show();
                }
            });
            itemView.descText.setVisibility(View.VISIBLE);
        }

        // operateView opens the more menu, and the arrow image is passed so the menu can rotate it
        // and later reset it.
        itemView.operateView.setOnClickListener(v -> onActionClick(item, itemView, v));
        // The assign icon drawable marks items that needsEditFirst. Tapping still reaches
        // onAssignTask, which shows a toast for those items; assignButton and assignText share
        // that handler.
        if (homeworkHost.needsEditFirst(item)) {
            h.a(itemView.assignButton, R.drawable.icon_apply_s_portrait);
        } else {
            h.a(itemView.assignButton, R.drawable.icon_apply_n_portrait);
        }
        itemView.assignButton.setOnClickListener(v -> onAssignIconClick(item, v));
        itemView.assignText.setOnClickListener(v -> onSendIconClick(item, v));
        // With a template, the share icon shows its selected drawable and a tap only toasts that
        // the template exists. Without one, a tap starts the share flow.
        if (item.hasTemplate) {
            h.a(itemView.collectButton, R.drawable.icon_share_sel_portrait);
            itemView.collectButton.setOnClickListener(v-> showTemplateExists(v));
        } else {
            h.a(itemView.collectButton, R.drawable.icon_share_def_portrait);
            itemView.collectButton.setOnClickListener(v -> onShareIconClick(item, v));
        }
        itemView.bindData(index, item, false);
    }

    /**
     * Row tap, routed like the list item listener; the early return again keeps a null type out of
     * the switch.
     */
    private void onOpenWorkcell(SWorkcell item, View v) {
        if (item.workcellType == null) {
            return;
        }
        switch (item.workcellType) {
            case custom:
            case plan:
                openHomeworkPage(item);
                break;
            case serial:
                openWorkcellDetail(item);
                break;
        }
    }

    private void onActionClick(SWorkcell item, HomeworkItemCell itemView, View v) {
        // The menu is anchored to the cell's operateView rather than the tapped view v.
        showMoreMenu(item, itemView.operateView, itemView.operateArrowsImage);
    }

    private void onAssignIconClick(SWorkcell item, View v) {
        onAssignTask(item, v);
    }

    private void onSendIconClick(SWorkcell item, View v) {
        onAssignTask(item, v);
    }

    private void showTemplateExists(View v) {
        ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_task_model_exist), Toast.LENGTH_SHORT).show();
    }

    private void onShareIconClick(SWorkcell item, View v) {
        // Sharing is blocked with a toast while the item needsEditFirst; otherwise the
        // confirmation dialog decides.
        if (homeworkHost.needsEditFirst(item)) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
        } else {
            showShareConfirm(item);
        }
    }

    /**
     * Checks run in this order: needsEditFirst shows a toast, a partly valid serial item asks for
     * confirmation, the Qp build opens AssignTaskMainActivity, and other builds show the assign
     * menu. ASSIGN is logged on every path, including the blocked one.
     */
    private void onAssignTask(SWorkcell item, View v) {
        if (homeworkHost.needsEditFirst(item)) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
        } else {

            // a serial workcell with only some days valid asks for confirmation first
            if (item.workcellType == eWorkcellType.serial && item.days != item.validDays) {
                MessageDialog messageDialog = new MessageDialog(getActivity());
                // Example: days 7 and validDays 5 put 2 and 5 into the message. Confirming goes to
                // openAssignDialog, which shows the assign menu on every build, Qp included.
                messageDialog.setMessage(String.format(h.c(R.string.message_dig_partially_completed_serial_custom_2s), item.days - item.validDays, item.validDays));
                messageDialog.setNegativeText(h.c(R.string.button_q_xiao));
                messageDialog.setPositiveButton(h.c(R.string.button_q_ding), v1 -> {
                    openAssignDialog(v, item, v1);
                });
                messageDialog.show();
            } else {
                if (AppContext.isQpVersion()) {
                    // The third argument is true only when the item has no template; the last one
                    // is null.
                    AssignTaskMainActivity.startWithWorkcell(getActivity(), item.workcellId, !item.hasTemplate,null);
                } else {
                    homeworkHost.showAssignMenu(v, getActivity(), item);
                }
            }

        }
        eventLogger.log(pageName, SoundEffectIds.ASSIGN);
    }

    private void openAssignDialog(View v, SWorkcell item, View v1) {
        // The menu is anchored to the original icon view v, not to the dialog button v1.
        homeworkHost.showAssignMenu(v, getActivity(), item);
    }

    /**
     * An item with a template gets only Delete. Without one, serial items get edit-task and
     * update-description, while other types get edit (onEditCustomClick), rename (onRecallClick,
     * which calls editTitle) and remark (onSerialActionClick, which calls editRemark). Delete is
     * always the last entry.
     */
    private void showMoreMenu(SWorkcell workcell, View anchorView, ImageView ivMoreArrow) {
        SheetMenuPresenter.SheetMenuBuilder sheetMenuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        if (!workcell.hasTemplate) {
            if (eWorkcellType.serial == workcell.workcellType) {
                sheetMenuBuilder.addItemRes(R.string.button_edit_task, v -> onEditTaskClick(workcell, v));
                sheetMenuBuilder.addItemRes(R.string.button_update_desc, v -> onUpdateDescClick(workcell, v));
            } else {
                sheetMenuBuilder.addItem(h.c(R.string.button_b_ji_bian), v -> onEditCustomClick(workcell, v));

                sheetMenuBuilder.addItem(h.c(R.string.button_g_ming), v -> onRecallClick(workcell, v));
                sheetMenuBuilder.addItem(h.c(R.string.button_xgbz), v -> onSerialActionClick(workcell, v));
            }
        }
        sheetMenuBuilder.addItem(h.c(R.string.button_s_chu), v -> onDeleteClick(workcell, v));
        sheetMenuBuilder.setStyle(LSSheetMenuPort.Style.itemStyle);
        // The width is 220 when the app language is Chinese and 260 for any other language.
        int menuWidth = AppContext.settings.language == eLan.ch ? 220 : 260;
        sheetMenuBuilder.setWidth(menuWidth);
        sheetMenuBuilder.setGravity(LSSheetMenuPort.PopwindowGravity.Left);
        sheetMenuBuilder.setAnchor(getActivity(), anchorView);

        // The arrow turns to 180 degrees once the menu is shown, and the dismiss listener set
        // before showing turns it back to 0.
        sheetMenuBuilder.setDismissListener(() -> resetArrow(ivMoreArrow));
        sheetMenuBuilder.showPopupAt(LSPopupContainerPort.eDirection.eBottomLeft);
        ivMoreArrow.setRotation(180f);
    }

    private void onEditTaskClick(SWorkcell workcell, View v) {
        // Custom items are flagged with isEditWeorkcell and open the hand-made card editor for the
        // current build. Other items are fetched first and continue in onEditTaskLoaded.
        if (workcell.CheckIsCustom()) {
            workcell.isEditWeorkcell = true;
            if (AppContext.isQpVersion()) {
                CreateCardByHandQPActivity.open(getActivity(), homeworkHost, workcell, null);
            } else {
                CreateCardByHandActivity.launch(getActivity(), homeworkHost, workcell, null);
            }
        } else {
            ServiceApi.socialService.getWorkcell(workcell.workcellId, (response, e) -> onEditTaskLoaded(workcell, response, e));
        }
    }

    private void onEditTaskLoaded(SWorkcell workcell, WorkcellResponse response, Exception e) {
        // A failed check does nothing further. A non-null workcell opens the task editor for the
        // current build and logs EDIT. A null workcell opens CreateCardPracticeActivity in add
        // mode and logs nothing.
        if (true == ResponseChecker.verifyWithOptions(getActivity(), response, e, "", false, true)) {
            boolean hasTasks = response.workcell != null;
            if (hasTasks) {
                if (AppContext.isQpVersion()) {
                    EditTaskActivityPort.startEditTask(getActivity(), homeworkHost, workcellType, workcell.workcellId, workcell.title, false);
                } else {
                    EditTaskActivity.startEditTask(getActivity(), homeworkHost, workcellType, workcell.workcellId, workcell.title, false);
                }
                eventLogger.log(pageName, SoundEffectIds.EDIT);
            } else {

                CreateCardPracticeActivity.startCreateForAdd(getActivity(), homeworkHost, workcell.workcellId, workcell, null);
            }
        }
    }

    private void onUpdateDescClick(SWorkcell target, View v) {
        // Fetches the workcell so its taskSettings and count are copied onto target before the
        // info editor opens. hasTasks is false when the workcell is null or the count is 0; for
        // example, a count of 0 passes true as !hasTasks. The result callback refreshes for any
        // result code.
        ServiceApi.socialService.getWorkcell(target.workcellId, new ServiceCallback<WorkcellResponse>() {
            @Override
            public void onFinish(WorkcellResponse response, Exception e) {
                if (true == ResponseChecker.verifyWithOptions(getActivity(), response, e, "", false, true)) {
                    boolean hasTasks = response.workcell != null && response.workcell.taskSettingsCount > 0;
                    if (response.workcell != null) {
                        target.taskSettings = response.workcell.taskSettings;
                        target.taskSettingsCount = response.workcell.taskSettingsCount;
                    }
                    CreateCardPracticeActivity.startEditInfo(getActivity(), homeworkHost, false, target, target.CheckIsCustom(), !hasTasks, new ActivityLauncher.ActivityResultCallback() {
                        @Override
                        public void onActivityForResult(int resultCode, Intent data) {
                            workcellList.refresh();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as onEditTaskClick for custom items. Any other item opens the task editor directly,
     * without a fetch, and logs EDIT.
     */
    private void onEditCustomClick(SWorkcell workcell, View v) {
        if (workcell.CheckIsCustom()) {
            workcell.isEditWeorkcell = true;
            if (AppContext.isQpVersion()) {
                CreateCardByHandQPActivity.open(getActivity(), homeworkHost, workcell, null);
            } else {
                CreateCardByHandActivity.launch(getActivity(), homeworkHost, workcell, null);
            }
        } else {
            if (AppContext.isQpVersion()) {
                EditTaskActivityPort.startEditTask(getActivity(), homeworkHost, workcellType, workcell.workcellId, workcell.title, false);
            } else {
                EditTaskActivity.startEditTask(getActivity(), homeworkHost, workcellType, workcell.workcellId, workcell.title, false);
            }
            eventLogger.log(pageName, SoundEffectIds.EDIT);
        }
    }

    private void onRecallClick(SWorkcell workcell, View v) {
        // Uses a newly created helper rather than homeworkHost. The list refreshes only when the
        // rename reports success, but RENAME is logged at once, whatever the outcome.
        WorkcellActionHelper workcellActionHelper = WorkcellActionHelper.create();
        workcellActionHelper.editTitle(getActivity(), workcell, new FinishCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                if (isSuccess) {
                    workcellList.refresh();
                }
            }
        });
        eventLogger.log(pageName, SoundEffectIds.RENAME);
    }

    private void onSerialActionClick(SWorkcell workcell, View v) {
        onSelectFromHomework(workcell);
    }

    private void onDeleteClick(SWorkcell workcell, View v) {
        showDeleteConfirm(workcell);
    }

    /**
     * Undoes the 180 degree rotation applied in showMoreMenu.
     */
    private static void resetArrow(ImageView ivMoreArrow) {
        ivMoreArrow.setRotation(0);
    }

    @Override
    public void onRequesterData(int pageOffset, int pageSize, ArrayReceiver<SWorkcell> arrayReceiver) {
        // Plan lists call getPlanWorkcells with the type; every other type calls getWorkcells
        // without it. The controller's pageOffset and pageSize, plus the current keyword (null
        // outside search), are passed through unchanged.
        if (workcellType == eWorkcellType.plan) {
            ServiceApi.socialService.getPlanWorkcells(workcellType, searchKeyword, pageOffset, pageSize, (response, e) -> onPlanDataLoaded(arrayReceiver, response, e));
        } else {
            ServiceApi.socialService.getWorkcells(searchKeyword, pageOffset, pageSize, (response, e) -> onListDataLoaded(arrayReceiver, response, e));
        }
    }

    private void onPlanDataLoaded(ArrayReceiver arrayReceiver, WorkcellsResponse response, Exception e) {
        // The receiver gets exactly one result per page: the workcells with a null error on
        // success, or a null array with a ResponseError built from the response and exception on
        // failure. The failure message is a resource prefix plus listTitle.
        if (true == ResponseChecker.verify(this.getActivity(), response, e, h.c(R.string.message_tst_get) + listTitle)) {
            arrayReceiver.receiveArray(response.workcells, null);
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(response, e));
        }
    }

    private void onListDataLoaded(ArrayReceiver arrayReceiver, WorkcellsResponse response, Exception e) {
        // Handles the non-plan list exactly as onPlanDataLoaded does.
        if (true == ResponseChecker.verify(this.getActivity(), response, e, h.c(R.string.message_tst_get) + listTitle)) {
            arrayReceiver.receiveArray(response.workcells, null);

        } else {
            arrayReceiver.receiveArray(null, new ResponseError(response, e));
        }
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // filterButton stays null until bindArguments supplies one, and then only the superclass
        // handler runs.
        if (filterButton == null) {
            return;
        }
        filterButton.refreshState();
    }

    private void onSelectFromHomework(SWorkcell workcell) {
        WorkcellActionHelper workcellActionHelper = WorkcellActionHelper.create();
        // The list refreshes only when editRemark's callback reports true.
        workcellActionHelper.editRemark(getActivity(), workcell, (refreshed) -> {
            refreshIfNeeded(refreshed);
        });
    }

    private void refreshIfNeeded(boolean refreshed) {
        if (refreshed) {
            this.workcellList.refresh();
        }
    }

    public void onAddHomework() {
        // With the simple-homework setting on, a custom task is added straight through the
        // operator. Otherwise the type picker passes the chosen type to startCreateTask. ADD is
        // logged on entry, before any type is chosen.
        if (AppContext.settings.isSimpleHomework()) {
            this.workcellOperator.addTask(eTaskType.custom);
        } else {
            HomeworkTypeSelector homeworkTypeSelector = new HomeworkTypeSelector();
            homeworkTypeSelector.showTypePicker(this.getActivity(), false, this::startCreateTask);
        }

        eventLogger.log(pageName, SoundEffectIds.ADD);
    }

    private void startCreateTask(eTaskType homeworkType) {
        this.workcellOperator.addTask(homeworkType);
    }

    /**
     * Reached from onTasksCreated. It creates a workcell of the current type with an empty
     * description and a default title; the loading shown here is hidden in onWorkcellCreated.
     */
    private void createNewTask(List<STaskSetting> items) {
        this.showLoading();
        SWorkcellArgu options = new SWorkcellArgu();
        options.desc = "";
        options.title = h.c(R.string.description_untitle_task);
        options.workcellType = workcellType;
        ServiceApi.socialService.createWorkcell(options, (response, e) -> onWorkcellCreated(options, items, response, e));
    }

    private void onWorkcellCreated(SWorkcellArgu options, List<STaskSetting> items, WorkcellResponse response, Exception e) {
        this.hideLoading();
        // Only a verified response with a non-null workcell continues to openEditTask. A failure
        // or a null workcell stops here with loading already hidden.
        if (ResponseChecker.verifyWithToast(this.getActivity(), response, e, h.c(R.string.tst_c_jian), true)) {
            if (response.workcell != null) {
                this.openEditTask(options.title, response.workcell.workcellId, items);
            }
        }
    }

    private void openEditTask(String title, String workcellId, List<STaskSetting> items) {
        // A second loading phase covers EditTaskActivity.saveTasksSequentially for the new
        // workcell id; its callback continues in onEditorOpened.
        this.showLoading();
        EditTaskActivity.saveTasksSequentially(getActivity(), workcellId, items, null, (response) -> {
            onEditorOpened(workcellId, title, response);
        });
    }

    private void onEditorOpened(String workcellId, String title, WorkcellResponse response) {
        this.hideLoading();
        // Opens EditTaskActivityPort on every build with the last flag true, while the other edit
        // paths choose by build and pass false.
        EditTaskActivityPort.startEditTask(getActivity(), homeworkHost, workcellType, workcellId, title, true);
    }

    private void deleteWorkcell(SWorkcell workcell, View v) {
        // The loading dialog is dismissed before the response is checked, so it closes on both
        // success and failure; only success reloads the list.
        LoadingDialog loadingDialog = new LoadingDialog(this.getActivity());
        loadingDialog.show();
        ServiceApi.socialService.deleteWorkcell(workcell.workcellId, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception e) {
                loadingDialog.dismiss();
                if (ResponseChecker.verifyWithToast(getActivity(), response, e, h.c(R.string.message_tst_delete), true)) {
                    workcellList.reload();
                }
            }
        });
    }


    private void showDeleteConfirm(SWorkcell workcell) {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(h.c(R.string.title_t_shi));
        // The workcell title is formatted into the message, and the positive button leads to
        // deleteWorkcell. DELETE is logged when the dialog is shown, whether or not the user
        // confirms.
        messageDialog.setMessage(String.format(h.c(R.string.message_dig_delete_homework_enq_s), workcell.title));
        messageDialog.setNegativeText(h.c(R.string.button_q_xiao));
        messageDialog.setPositiveButton(h.c(R.string.button_q_ding), v -> deleteWorkcell(workcell, v));
        messageDialog.show();

        eventLogger.log(pageName, SoundEffectIds.DELETE);
    }

    private void showShareConfirm(SWorkcell workcell) {
        // Confirming leads to onShareConfirmed, then shareWorkcell, then onShareResult.
        MessageDialog.showConfirm(getActivity(), h.c(R.string.title_share_to_school_homework_enq), String.format(h.c(R.string.description_are_u_sure_share_it_as_school_homework_template), workcell.title), h.c(R.string.button_q_xiao), h.c(R.string.button_q_ding), v -> onShareConfirmed(workcell, v));
    }

    private void onShareConfirmed(SWorkcell workcell, View v) {
        ServiceApi.socialService.shareWorkcell(workcell.workcellId, (response, e) -> onShareResult(response, e));
    }

    private void onShareResult(ServiceResponse response, Exception e) {
        if (true == ResponseChecker.verifyWithToast(this.getActivity(), response, e, h.c(R.string.message_zygx), true)) {
            // Posts event 49 with no argument on success. This fragment registers only for 34, so
            // the post does not refresh its own list.
            AppContext.AppModules.eventBus.post(49, null);
        }
    }

    private void openHomeworkPage(SWorkcell item) {
        // The flag is true only when the item has no template; the last argument is always true.
        HomeworkNavigator.openPlanTask(this.getActivity(), homeworkHost, !item.hasTemplate, item.workcellId, item.title, true);
    }

    private void openWorkcellDetail(SWorkcell item) {
        // The flag is true only when workcellModel equals "normal"; calling equals on the literal
        // turns a null model into false instead of an exception.
        HomeworkNavigator.loadWorkcellAndOpenWithFlag(this.getActivity(),"normal".equals(item.workcellModel),homeworkHost, item.workcellId, item.title);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Nulling workcellList after release makes the null-checked callbacks skip it. Clearing
        // eventLogger makes the next bindArguments build a new tracker and pageName.
        if (workcellList != null) {
            workcellList.release();
            workcellList = null;
        }
        if (eventHandle != null) {
            eventHandle.cancel();
            eventHandle = null;
        }
        eventLogger = null;
    }

    @Override
    public void onSettingChanged(STaskSetting taskSetting) {
    }

    @Override
    public void onTasksCreated(List<STaskSetting> settings) {
        // The operators created in bindArguments take this fragment as listener, so a finished
        // task list they report starts createNewTask here.
        createNewTask(settings);
    }

    public void showAssignDialog() {
        // The dialog gets the helper and the operator chosen by the last bindArguments call.
        WorkcellOperateDialog confirmDialog = new WorkcellOperateDialog(getActivity(), homeworkHost, workcellOperator);
        confirmDialog.show();

    }

    public WorkcellOperator getWorkcellOperator() {
        return workcellOperator;
    }
}
