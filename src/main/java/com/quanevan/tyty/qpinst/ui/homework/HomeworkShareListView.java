/*
 * Shows a paged pull-to-refresh list of homework shares for one group, filtered by workcell type
 * and an optional search key. ListController asks onRequesterData for each page, which queries the
 * category service and hands back either the shares or a ResponseError. Each cell opens the
 * homework detail, and its operate area opens a sheet menu whose items depend on ownership, share
 * type and end date. Assignments, time or title edits, removals and an event-center notification
 * all end in a list refresh, as does becoming visible or resuming. onDestroy nulls the list and
 * cancels the event registration, so late callbacks skip the refresh.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SGroupWorkcellArgu;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ShareDeleter;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.BookLauncher;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.CheckHomeworkNewActivity;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;
import com.quanevan.tyty.inst.ui.homework.HomeworkNavigator;
import com.quanevan.tyty.inst.ui.homework.dialog.HomeworkDatePicker;
import com.quanevan.tyty.inst.ui.homework.dialog.SerialDatePicker;
import com.quanevan.tyty.qpinst.ui.adapter.cell.PublishedTaskCell;
import com.quanevan.tyty.qpinst.ui.group.homework.CheckHomeworkStatusActivityPort;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialogFragment;

import solid.ren.skinlibrary.b.h;

public class HomeworkShareListView extends BaseListFragment implements PagedRequester<SShare>, ItemClickListener {
    private SGroupInfo groupInfo;
    /**
     * Owns paging, cell binding and the empty view; it is null after onDestroy, so every async
     * callback checks it before refreshing.
     */
    private ListController<SShare, ListView, PublishedTaskCell> shareList;

    private eWorkcellType workcellType;
    private boolean hasPendingReload = false;
    /**
     * Passed unchanged as the search argument of every page query.
     */
    private String searchKey = null;

    private ColorFiltButton addButton;
    private ActionTracker eventLogger;
    /**
     * Registered in initView and cancelled in onDestroy, so refresh events stop reaching a
     * destroyed view.
     */
    private NotifyHandle refreshHandle;


    public HomeworkShareListView(BaseActivity activity, eWorkcellType workcellType, SGroupInfo groupInfo, String searchKey) {
        super(activity, R.layout.layout_bottom_floating_list_subview);
        this.workcellType = workcellType;
        this.groupInfo = groupInfo;
        this.searchKey = searchKey;
    }

    @Override
    protected void initView() {
        super.initView();
        //---- ExtraHeader ----
        ExtraHeaderHolder extraHeaderHolder = new ExtraHeaderHolder();
        addExtraHeader(extraHeaderHolder);
        // The header's action button becomes the entry point for assigning new homework.
        addButton = extraHeaderHolder.getActionButton();
        addButton.setOnClickListener(this::onAddClick);

        //---- List init ----
        PullToRefreshListView listView = (PullToRefreshListView) initContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Dividers are removed and padding is added. The large bottom value leaves room below the
        // last row, and setClipToPadding(false) lets rows scroll through that padding instead of
        // being cut off.
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setPadding(com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(10),
                com.zhy.autolayout.c.b_2.a(22), com.zhy.autolayout.c.b_2.d(120));
        listView.getRefreshableView().setClipToPadding(false);

        // 20 is the page size that ListController passes to onRequesterData as pageSize.
        shareList = new ListController<>(hostActivity, this, PublishedTaskCell.getFactory(), listView, 20);
        shareList.setOnItemClickListener(this);
        // Runs on every cell bind, so the click lambdas capture the data and index currently shown
        // in that cell rather than stale ones.
        shareList.setCellUpdateListener((index, data, cell) -> bindShareCell(index, data, cell));
        // Event 33 triggers onRefreshEvent, which reloads the list from the first page through
        // ListController.
        refreshHandle = AppContext.AppModules.eventCenter.register(33, this::onRefreshEvent);

        eventLogger = ActionTracker.create(getBaseActivity());
        eventLogger.track(SoundEffectIds.HOMEWORK_LIST_SHOWN);

        shareList.setEmptyView(R.drawable.ls_default_homework_icon,
                R.string.nodata_message_header_no_homework_in_class_yet,
                R.string.nodata_message_content_no_homework_in_class_yet,
                new int[]{R.string.nodata_message_content_arrange_stx});

    }

    /**
     * The dialog is requested before the click is tracked; if the access guard fails, the click is
     * still tracked.
     */
    private void onAddClick(View view) {
        showAssignTaskDialog();
        eventLogger.track(SoundEffectIds.ASSIGN_HOMEWORK_CLICKED);
    }

    private void bindShareCell(int index, SShare data, PublishedTaskCell cell) {

        cell.operateLayout.setVisibility(View.VISIBLE);
        // The operate area is forced visible on every bind and opens the menu anchored to this
        // cell.
        cell.operateLayout.setOnClickListener((v) -> showShareMenu(data, cell, index));

        cell.container.setOnClickListener(v -> openHomeworkDetail(data));
    }

    /**
     * Both arguments are ignored; any event just reloads the list if it still exists.
     */
    private void onRefreshEvent(int errorCode, Object o) {
        if (shareList != null) {
            shareList.refresh();
        }
    }

    /**
     * Returns at once if the video-access guard fails. An existing dialog is found by its
     * class-name tag and reused, and the listener is set only on a newly made fragment. The
     * isAdded check stops a second show when the dialog is already up.
     */
    private void showAssignTaskDialog() {
        if (!AccessGuard.requireVideoAccess(getBaseActivity())) return;

        SelectAssignTaskDialogFragment fragment = (SelectAssignTaskDialogFragment) getBaseActivity().getSupportFragmentManager()
                .findFragmentByTag(SelectAssignTaskDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectAssignTaskDialogFragment();
            fragment.setListener(new SelectAssignTaskDialogFragment.OnTaskSelectListener() {
                @Override
                public void onTaskSelected(int index) {
                    // Index 0 starts normal assignment with a null task type for this group, with
                    // onAssignResult as the result callback; any other index opens the model
                    // library.
                    if (index == 0) {
                        //---- 普通布置作业 ----
                        AssignTaskMainActivity.startWithTaskType(getBaseActivity(), (eTaskType) null, groupInfo.id, HomeworkShareListView.this::onAssignResult);
                    } else {
                        HomeworkModelLibActivity.launch(getBaseActivity());
                    }
                }
            });
        }
        if (!fragment.isAdded()) {
            fragment.show(getBaseActivity().getSupportFragmentManager(), SelectAssignTaskDialogFragment.class.getName());
        }
    }

    /**
     * Only RESULT_OK reloads the list; a cancelled assignment leaves it as is.
     */
    private void onAssignResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && shareList != null) {
            shareList.refresh();
        }
    }

    @Override
    public boolean onClickItem(int position, Object data) {
        // The list only holds SShare items, so the cast follows from the controller's type; the
        // false return comes from onItemClick.
        SShare shareArticle = (SShare) data;
        return onItemClick(position, shareArticle);
    }

    //---- shareArticle 点击项目 ----
    public boolean onItemClick(int position, SShare shareArticle) {
        openHomeworkDetail(shareArticle);
        return false;
    }


    //---- 操作菜单 ----
    private void showShareMenu(SShare shareArticle, PublishedTaskCell cell, int index) {

        if (!AccessGuard.requireAudioAccess(getBaseActivity())) return;

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();

        // 详情
        if (canManageShare(shareArticle.user.userId)) {
            builder.addItem(h.c(R.string.button_j_cha), (view) -> onDetailMenuClick(shareArticle, view));
        }

        // 预览/批阅作业或者浏览系列作业
        builder.addItem(h.c(R.string.button_y_lan), (view) -> onOpenMenuClick(shareArticle, view));

        // 打卡
        if (shareArticle.workcellType == eWorkcellType.serial && !AppContext.isPunchCardDisabled()) {
            builder.addItem(h.c(R.string.button_share_punch_card),
                    view -> onPunchCardClick(shareArticle, view));
        }

        // 编辑可改时间
        if (!DateUtils.instance.isPast(shareArticle.endDate) && canManageShare(shareArticle.user.userId)) {
            builder.addItem(h.c(R.string.button_change_title_time), (view) -> onChangeTimeClick(shareArticle, view));
        }

        // 移除教室
        if (canManageShare(shareArticle.user.userId)) {
            builder.addItem(h.c(R.string.button_s_chu), (view) -> onRemoveClick(shareArticle, view));
        }

        builder.setStyle(LSSheetMenuPort.Style.itemStyle);
        builder.setWidth(260);
        // The menu stays open after a selection.
        builder.setDismissOnSelect(false);
        builder.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
        builder.setAnchor(getBaseActivity(), cell.operateLayout);
        builder.showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onDetailMenuClick(SShare shareArticle, View view) {
        openHomeworkDetail(shareArticle);
    }

    private void onOpenMenuClick(SShare shareArticle, View view) {
        openShareByType(shareArticle);
    }

    private void onPunchCardClick(SShare shareArticle, View view) {
        BookLauncher.showWorkcellRuleDialog(getBaseActivity(), shareArticle.getID(), true, true);
    }

    private void onChangeTimeClick(SShare shareArticle, View view) {
        editShareTime(shareArticle);
    }

    private void onRemoveClick(SShare shareArticle, View view) {
        removeShare(shareArticle);
    }

    /**
     * True for managers or the share's own author; this gates check, time editing and removal.
     */
    private boolean canManageShare(String userId) {
        return AppConfig.isManager() || AppContext.UserRole.isSelf(userId);
    }


    private void openShareByType(SShare shareArticle) {
        // A null type opens nothing; any type other than serial, plan or custom also falls through
        // the switch without action.
        if (shareArticle.workcellType == null) {
            return;
        }

        switch (shareArticle.workcellType) {
            case serial:
                openSerialShare(shareArticle);
                break;
            case plan:
            case custom:
                openPlanShare(shareArticle);
                break;
        }
    }

    private void openPlanShare(SShare shareArticle) {
        HomeworkNavigator.openPreviewTask(getBaseActivity(), shareArticle.shareId, shareArticle.mediaId, shareArticle.title);
    }

    private void openSerialShare(SShare shareArticle) {
        HomeworkNavigator.openAssignmentTask(getBaseActivity(), shareArticle.shareId, shareArticle.mediaId, shareArticle.title);
    }

    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<SShare> receiver) {
        ServiceApi.categoryService.queryShares(groupInfo.id, eQueryMeidaType.workcell, page, pageSize, searchKey, workcellType, (response, exception) -> {
            if (ResponseChecker.check(hostActivity, response, exception, h.c(R.string.description_hqzy))) {
                receiver.receiveArray(response.shares, null);
            } else {
                receiver.receiveArray(null, new ResponseError(response, exception));
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (null != shareList) {
            // Refreshes before passing the visibility change on to the controller, so a shown tab
            // always reloads.
            if (isVisibleToUser) {
                shareList.refresh();
            }
            shareList.setUserVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (shareList != null) {
            shareList.refresh();
        }
    }

    /**
     * A null workcellType opens no dialog.
     * Serial shares fetch their day count first, and the dialog opens only if that query succeeds.
     * Plan and custom use the same date dialog. The click is tracked at once, even before the
     * async query returns.
     */
    private void editShareTime(SShare selected) {
        String fav = h.c(R.string.title_xgzysj);
        if (selected.workcellType == null) {
            return;
        }
        switch (selected.workcellType) {
            case serial:
                querySerialDays(selected.shareId, (days) -> showSerialEditDialog(fav, selected, days));
                break;
            case plan:
                // Two spaces are appended to the dialog's label text.
                String title = h.c(R.string.description_xgzysjw_sub) + "  ";

                HomeworkDatePicker dialog = new HomeworkDatePicker(getBaseActivity());
                dialog.show(fav, title, selected.title, true, selected.startDate, selected.endDate,
                        (updatedTitle, startDate, endDate) ->
                                applyPlanEdit(selected, updatedTitle, startDate, endDate));
                break;
            // Custom shares use the same date dialog and apply path as plan shares.
            case custom:
                title = h.c(R.string.description_xgzysjw_sub) + "  ";
                dialog = new HomeworkDatePicker(getBaseActivity());
                dialog.show(fav, title, selected.title, true, selected.startDate, selected.endDate,
                        (updatedTitle, startDate, endDate) -> applyPlanEdit(selected, updatedTitle, startDate, endDate));
                break;
        }
        // Reached for every non-null type, because only a null type returns early.
        eventLogger.track(SoundEffectIds.EDIT_HOMEWORK_TIME_CLICKED);
    }

    private void applyPlanEdit(SShare updated, String title, String startDate, String endDate) {
        // A title change and a date change are sent as separate requests. Example: editing both
        // fires two updates, so the list refreshes twice and two toasts appear; editing neither
        // sends nothing.
        if (!updated.title.equals(title)) {
            updateTitle(updated, title);
        }
        if (!updated.startDate.equals(startDate) || !updated.endDate.equals(endDate)) {
            updateDates(updated, startDate, endDate);
        }
    }

    /**
     * days comes from querySerialDays and is passed to the serial picker along with the current
     * start and end dates.
     */
    private void showSerialEditDialog(String fav, SShare selected, Integer days) {
        SerialDatePicker dialog = new SerialDatePicker(getBaseActivity());
        dialog.show(fav, selected.title, true, days, selected.startDate, selected.endDate,
                (updatedTitle, startDate, endDate) -> applySerialEdit(selected, updatedTitle, startDate, endDate));
    }

    private void applySerialEdit(SShare updated, String title, String startDate, String endDate) {
        // Same split as applyPlanEdit: each changed part goes out as its own request.
        if (!updated.title.equals(title)) {
            updateTitle(updated, title);
        }
        if (!updated.startDate.equals(startDate) || !updated.endDate.equals(endDate)) {
            updateDates(updated, startDate, endDate);
        }
    }


    /**
     * The callback runs only when ResponseChecker accepts the response, so a failed query opens no
     * dialog and ends at ResponseChecker's handling.
     */
    private void querySerialDays(String shareId, ResultCallback<Integer> callback) {
        ServiceApi.categoryService.getSerialDays(shareId, (response, exception) -> {
            if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.description_hqxlzyts))) {
                callback.onFinish(response.days);
            }
        });
    }

    private void removeShare(SShare selected) {
        // ShareDeleter reports success to onModifyResult, which reloads the list only when the
        // delete succeeded.
        ShareDeleter.delete(getBaseActivity(), selected.shareId, selected.title, this::onModifyResult);
        eventLogger.track(SoundEffectIds.DELETE_HOMEWORK_CLICKED);
    }

    private void onModifyResult(boolean success) {
        if (success && shareList != null) {
            shareList.refresh();
        }
    }

    private void updateTitle(SShare selected, String title) {
        // The date fields are left null, and notifyGroup is false, so the plain success toast is
        // used.
        updateShareInfo(selected, title, null, null, false);
    }

    private void updateDates(SShare selected, String startDate, String endDate) {
        // The title is left null, and notifyGroup selects the group date-change toast.
        updateShareInfo(selected, null, startDate, endDate, true);
    }

    public void updateShareInfo(SShare shareArticle, String title, String startDate, String endDate, boolean notifyGroup) {

        // Returns without a request only when all three are empty. Fields passed as null are
        // simply left null in the request argument.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
            return;
        }

        SGroupWorkcellArgu argu = new SGroupWorkcellArgu();
        argu.shareId = shareArticle.shareId;
        argu.startDate = startDate;
        argu.endDate = endDate;
        argu.title = title;

        ServiceApi.workcellService.updateGroupWorkcell(argu, (response, exception) -> {
            // On success the list reloads before the toast; on failure nothing here runs beyond
            // ResponseChecker.
            if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.description_xgzy))) {
                if (shareList != null) {
                    shareList.refresh();
                }
                int message = notifyGroup ? R.string.message_tst_assignworkcelltogroup_modifieddatesuccess : R.string.message_tst_successfully_modified;
                ToastUtils.makeText(getBaseActivity(), h.c(message), 1).show();
            }
        });
    }

    private void openHomeworkDetail(SShare shareArticle) {
        if (!AccessGuard.requireAudioAccess(getBaseActivity())) return;

        String stateDate = null;
        // Compared as strings against the enum's string form. An ongoing share passes a null state
        // date; any other status passes its start date.
        if (!String.valueOf(eWorkcellStatus.ongoing).equals(shareArticle.workcellStatus)) {
            stateDate = shareArticle.startDate;
        }

        DataItem dataItem = new DataItem(shareArticle.shareId, shareArticle.title, shareArticle.workcellType,
                shareArticle.date, shareArticle.endDate, stateDate, UserNameFormatter.format(shareArticle.user), shareArticle.user.userId);
        dataItem.setStartDate(shareArticle.startDate);

        // The status-check page and the newer check page receive the same DataItem.
        if (AppContext.useStatusCheckPage()) {
            CheckHomeworkStatusActivityPort.launch(hostActivity, dataItem);
        } else {
            CheckHomeworkNewActivity.start(hostActivity, dataItem);
        }
    }

    @Override
    public void onDestroy() {
        // Runs the superclass teardown first, then nulls shareList and refreshHandle so pending
        // callbacks and events see nulls and skip their refreshes.
        super.onDestroy();

        if (shareList != null) {
            shareList.release();
            shareList = null;
        }
        if (refreshHandle != null) {
            refreshHandle.cancel();
            refreshHandle = null;
        }
    }

}
