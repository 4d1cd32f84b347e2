/*
 * Shows a paged, pull-to-refresh list of a class's shared tasks, and on phones adds a header
 * button that opens a dialog for assigning a new task. initContent builds the list. The
 * PagedListController then calls onRequesterData for each page and createCellView and bindCell for
 * each row, with TaskCellHolder supplying the row views. classId and autoLoad are package-visible
 * fields read inside initContent, so they must be set before it runs. Tapping a row opens the task
 * detail screen, and a successful result from the assign-task screen refreshes the list.
 */
package com.quanevan.tyty.inst.ui.mine.task;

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
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.homework.TaskDetailActivity;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.dialog.SelectAssignTaskDialogFragment;

import solid.ren.skinlibrary.b.h;

public class MyTaskListFragment extends BaseListFragment implements PagedRequester<SShare>, CellBinder<SShare> {

    private PagedListController<SShare, ListView> pagedList;
    /**
     * Passed unchanged to getSharesPage, so null requests shares without a class filter. The phone
     * add button also appears only when this is non-null and autoLoad is true.
     */
    String classId = null;
    boolean autoLoad = true;
    public MyTaskListFragment(BaseActivity parent){
        super(parent);
    }

    @Override
    protected void initContent() {
        super.initContent();


        // On tablets the list gets column headers. Each weight is read index by index from the
        // same array TaskCellHolder uses for its cells (10, 8, 8, 5), so the headers line up with
        // the row cells.
        if(!AppContext.isPhone()) {
            addColumnTitle(R.string.title_zymc, TaskCellHolder.getColumnWeights()[0]);
            addColumnTitle(R.string.description_d_xiang, TaskCellHolder.getColumnWeights()[1]);
            addColumnTitle(R.string.description_qzrq, TaskCellHolder.getColumnWeights()[2]);
            addColumnTitle(R.string.title_zyzt, TaskCellHolder.getColumnWeights()[3]);
        }
        else if(classId != null && autoLoad){
            showAddMenu();
        }
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        if(AppContext.isPhone()){
            pullToRefreshListView.getRefreshableView().setDivider(null);
            setContentPadding(0, 10, 0, 0);
        }
        // The fragment serves as both the page requester and the cell binder, with 20 rows per
        // page.
        pagedList = new PagedListController<>(getBaseActivity(), this, this, pullToRefreshListView, 20);
        pagedList.reload();
        pagedList.setEmptyView(R.drawable.ls_default_homework_icon, h.c(R.string.nodata_message_header_no_homework_yet), "", new String[0]);
    }

    private void showAddMenu(){
        ExtraHeaderHolder menuHolder = new ExtraHeaderHolder();
        addHeaderView(menuHolder);
        menuHolder.getActionButton().setOnClickListener((view)->{
            onAddClicked(view);
        });
    }

    private void onAddClicked(View view){
        showSelectTaskDialog();
    }

    private void showSelectTaskDialog() {
        // When the access check fails, the method returns without showing any dialog.
        if (!AccessGuard.requireVideoAccess(getBaseActivity()))
            return;

        // Reuses a dialog already registered under the class-name tag. The listener is attached
        // only to a newly created dialog, so a reused one keeps the listener it was given before.
        SelectAssignTaskDialogFragment selectTaskTypeDialogFragment = (SelectAssignTaskDialogFragment) getBaseActivity().getSupportFragmentManager()
                .findFragmentByTag(SelectAssignTaskDialogFragment.class.getName());
        if (selectTaskTypeDialogFragment == null) {
            selectTaskTypeDialogFragment = new SelectAssignTaskDialogFragment();

            selectTaskTypeDialogFragment.setListener(new SelectAssignTaskDialogFragment.OnTaskSelectListener() {
                @Override
                public void onTaskSelected(int type) {
                    // Type 0 opens the assign-task screen with a result callback that can refresh
                    // this list. Any other type opens the model library, and nothing is refreshed
                    // when it returns.
                    if (type == 0)
                        AssignTaskMainActivity.start(getBaseActivity(), (requestCode, data) -> {
                            onTaskResult(requestCode, data);
                        });
                    else
                        HomeworkModelLibActivity.launch(getBaseActivity());
                }

                private void onTaskResult(int requestCode, Intent data) {
                    // The refresh runs only when the first callback argument equals RESULT_OK and
                    // the list controller has already been created.
                    if (requestCode == Activity.RESULT_OK && pagedList != null) {
                        pagedList.refresh();
                    }
                }
            });
        }
        // The isAdded check keeps a second show call from adding the same dialog fragment again.
        if (!selectTaskTypeDialogFragment.isAdded()) {
            selectTaskTypeDialogFragment.show(getBaseActivity().getSupportFragmentManager(), SelectAssignTaskDialogFragment.class.getName());
        }
    }

    @Override
    public void onRequesterData(int page, int pageSize, final ArrayReceiver<SShare> receiver) {
        ServiceApi.categoryService.getSharesPage(page, pageSize, classId, new ServiceCallback<SharesResponse>() {
            @Override
            public void onFinish(SharesResponse sharesResponse, Exception error) {
                if (ResponseChecker.isSuccessWithOptions(getBaseActivity(), sharesResponse, error, h.c(R.string.tst_q_qiu), false, true)) {
                    // A null error tells the receiver that the page loaded. A null shares list is
                    // passed through as it is.
                    receiver.receiveArray(sharesResponse.shares, null);
                } else {
                    // On failure the receiver gets no data and the service exception wrapped in a
                    // ResponseError.
                    receiver.receiveArray(null, new ResponseError(error));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return TaskCellHolder.class;
    }

    @Override
    public View createCellView(ViewGroup listView) {
        return new TaskCellHolder().createView(getInflater(), listView);
    }

    @Override
    public void bindCell(int position, View cellView, SShare data) {
        // Only views built by createCellView carry a TaskCellHolder tag. Any other view is left
        // unbound.
        if (cellView.getTag() instanceof TaskCellHolder) {
            TaskCellHolder holder = (TaskCellHolder) cellView.getTag();
            holder.bindData(position, data, false);
            // The listener is replaced on every bind so that a recycled row opens the share it
            // currently shows rather than an earlier one.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SShare share = data;
                    // Taps on shares without a workcell type do nothing.
                    if (share.workcellType == null)
                        return;

                    // Compares the string form of the ongoing enum constant with the status
                    // string. Ongoing tasks pass a null start date to the detail screen; all
                    // others pass share.startDate.
                    String startDate = String.valueOf(eWorkcellStatus.ongoing).equals(share.workcellStatus) ? null : share.startDate;
                    TaskDetailActivity.start(getBaseActivity(), share.workcellType, share.title, share.shareId, startDate, share.date, UserNameFormatter.format(share.user));
                }
            });
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }
}
