/*
 * Lists shares, filtered by shareFilter, in a paged pull-to-refresh list. The page acts as both
 * the data requester and the row binder for its controller. For teachers, an optional bottom
 * button opens a selection dialog that leads either to task assignment or to the homework library;
 * an assignment that returns RESULT_OK refreshes the list. Tapping a row opens TaskDetailActivity
 * when the share has a workcell type.
 */
package com.quanevan.tyty.qpinst.ui.mine.taskhistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eWorkcellStatus;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.TaskDetailActivity;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialogFragment;
import com.zhy.autolayout.c.b_2;

import solid.ren.skinlibrary.b.h;

/**
 *  老师发布任务历史
 *
 */
public class TaskHistoryListPage extends BaseListFragment implements PagedRequester<SShare>, CellBinder<SShare>{

    /**
     * Created in onInitialize; callbacks check it for null before refreshing.
     */
    private PagedListController<SShare, ListView> listHelper;

    /**
     * Passed unchanged to getShares for every page.
     */
    String shareFilter = null;
    boolean showAddButton = true;

    public TaskHistoryListPage(BaseActivity activity, String shareFilter, boolean showAddButton) {
        super(activity, R.layout.layout_bottom_floating_list_subview);

        this.shareFilter = shareFilter;
        this.showAddButton = showAddButton;
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Non-teachers never get the bottom button; for teachers, showAddButton decides.
        if (AppConfig.isTeacher())
            initBottomButton();

        PullToRefreshListView pullListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // The large bottom padding, with clipping to padding turned off, lets rows scroll through
        // the padded area while the list's end stays clear of the bottom.
        pullListView.getRefreshableView().setPadding(b_2.a(22), b_2.d(10), b_2.a(22), b_2.d(120));
        pullListView.getRefreshableView().setClipToPadding(false);

        pullListView.getRefreshableView().setDivider(null);

        // This page is passed twice, once as the requester and once as the binder; pages hold 20
        // items.
        listHelper = new PagedListController<>(getFragmentActivity(), this, this, pullListView, 20);
        listHelper.init();

        listHelper.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_yet), "");
    }

    private void initBottomButton() {
        if (!showAddButton) return;
        ExtraHeaderHolder bottomButtonHolder = new ExtraHeaderHolder();
        addBottomView(bottomButtonHolder);

        bottomButtonHolder.getButton().setOnClickListener(view -> onAddButtonClick(view));
    }

    private void onAddButtonClick(View view) {
        showSelectTaskDialog();
    }

    private void showSelectTaskDialog() {
       // Stops before any dialog is created when the access check fails.
       if (!AccessGuard.requireVideoAccess(getFragmentActivity())) {
            return;
        }
        // An existing dialog is looked up by tag and reused. The listener is set only on a newly
        // created one, and the isAdded check keeps the dialog from being shown twice.
        SelectAssignTaskDialogFragment fragment = (SelectAssignTaskDialogFragment) getFragmentActivity().getSupportFragmentManager().findFragmentByTag(SelectAssignTaskDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new SelectAssignTaskDialogFragment();
            fragment.setListener(new SelectAssignTaskDialogFragment.OnTaskSelectListener() {
                @Override
                public void onTaskSelected(int type) {
                    // Type 0 opens the assignment screen; any other value opens the homework
                    // library.
                    if (type == 0) {
                        AssignTaskMainActivity.start(getFragmentActivity(), (resultCode, data) -> onAssignResult(resultCode, data));
                    } else {
                        HomeworkModelLibActivity.launch(getFragmentActivity());
                    }
                }

                private void onAssignResult(int resultCode, Intent data) {
                    // Refreshes only for RESULT_OK and while the controller still exists.
                    if (resultCode == Activity.RESULT_OK && listHelper != null) {
                        listHelper.refresh();
                    }
                }
            });
        }

        if (!fragment.isAdded()) {
            fragment.show(getFragmentActivity().getSupportFragmentManager(), SelectAssignTaskDialogFragment.class.getName());
        }
    }

    @Override
    public void onRequesterData(int pageIndex, int pageSize, final ArrayReceiver<SShare> receiver) {
        ServiceApi.categoryService.getShares(pageIndex, pageSize, shareFilter, new ServiceCallback<SharesResponse>() {
            @Override
            public void onFinish(SharesResponse sharesResponse, Exception e) {
                // Any failed check delivers an error and no rows, so the controller stops loading
                // that page.
                if (ResponseChecker.checkResponse(getFragmentActivity(), sharesResponse, e, h.c(R.string.tst_q_qiu), false, true)) {
                    receiver.receiveArray(sharesResponse.shares, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return TaskHistoryCell.class;
    }

    @Override
    public View createCellView(ViewGroup viewGroup) {
        return new TaskHistoryCell().createView(getInflater(), viewGroup);
    }

    @Override
    public void bindCell(int nIndex, View cell, SShare share) {
        // Rows whose tag is not a TaskHistoryCell are left unbound.
        if(cell.getTag() instanceof TaskHistoryCell) {
            final TaskHistoryCell taskHistoryCell = (TaskHistoryCell) cell.getTag();
            taskHistoryCell.bindData(nIndex, share, false);
            taskHistoryCell.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on shares without a workcellType do nothing.
                    if(share.workcellType == null){
                        return;
                    }
                    // startDate is passed only when the status text differs from "ongoing"; an
                    // ongoing share passes null.
                    String finishStatusDate = !String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus) ? share.startDate : null;
                    TaskDetailActivity.start(getFragmentActivity(), share.workcellType, share.title, share.shareId, finishStatusDate, share.date, UserNameFormatter.format(share.user));
                }
            });
        }
    }

    @Override
    public void setCellVisible(View cell, boolean bVisible) {

    }
}
