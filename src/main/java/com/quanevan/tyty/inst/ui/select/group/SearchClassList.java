/*
 * Shows one user's groups in a pull-to-refresh grid and reports a tapped group to a
 * GroupSelectListener. The constructor stores the user id and the listener. initView then builds a
 * PagedListController with this object as its CellCallback and starts a refresh. The controller
 * calls back into onRequesterData for data, createCellView and bindCell for cells, and onClickItem
 * for taps. release frees the controller and nulls it.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.GroupCell;

public class SearchClassList extends BaseSubview implements CellCallback {

    PullToRefreshGridView listView;

    private PagedListController<SGroupInfo, GridView> pagedController;

    private String userId;

    private GroupSelectListener selectListener;

    public SearchClassList(BaseActivity baseActivity, String userId, GroupSelectListener selectListener) {
        super(baseActivity, R.layout.layout_search_class);

        this.userId = userId;
        this.selectListener = selectListener;
    }

    @Override
    protected void initView() {
        listView = (PullToRefreshGridView) findView(R.id.gridview_fbr);



        // Built in initView, after listView has been found, because the controller is handed the
        // grid; refresh then starts the first load.
        pagedController = new PagedListController<SGroupInfo, GridView>(getBaseActivity(), this, listView, -1);

        pagedController.refresh();
    }


    @Override
    public void bindCell(int index, View cell, Object data) {
        // The cast relies on the controller holding only SGroupInfo items, as its type parameter
        // declares.
        bindGroupCell(index, cell, (SGroupInfo) data);
    }

    @Override
    public boolean onClickItem(int index, Object data) {
        return selectGroup(index, (SGroupInfo) data);
    }

    /**
     * The view tag must be a GroupCell, or the cast throws ClassCastException. The cell is bound
     * with its third flag false, and its extra view, when present, is always hidden here.
     */
    public void bindGroupCell(int pos, View cell, SGroupInfo data) {
        GroupCell groupCell = (GroupCell) cell.getTag();
        groupCell.bind(pos, data, false);
        if (groupCell.extraView != null) {
            groupCell.extraView.setVisibility(View.GONE);
        }
    }

    /**
     * With a listener, the host activity's result code is set to 171 before onSelectGroup runs, so
     * the code is already in place if the listener finishes the activity. Without a listener a tap
     * does nothing. The method always returns false.
     */
    public boolean selectGroup(int index, SGroupInfo group) {
        if (selectListener != null) {

            getBaseActivity().setResult(171);
            selectListener.onSelectGroup(group);
        }


        return false;
    }

    @Override
    public void onRequesterData(int startIndex, int count, final ArrayReceiver receiver) {
        // startIndex and count are not forwarded, so every request fetches the user's whole group
        // list. The receiver gets either the groups or a ResponseError, never both.
        ServiceApi.socialService.getUserGroups(userId, new ServiceCallback<GroupsResponse>() {
            @Override
            public void onFinish(GroupsResponse response, Exception error) {
                if (ResponseChecker.isSuccess(getBaseActivity(), response, error,"", false, true)) {
                    receiver.receiveArray(response.groups, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(error));
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return GroupCell.create(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return GroupCell.class;
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // Only tags that implement AdapterItemView are told about visibility; any other tag is
        // left unchanged.
        if (cellView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void release() {

        // super.release runs first. The controller is then released and nulled, so a repeat call
        // skips the controller step.
        super.release();
        if (this.pagedController != null) {
            this.pagedController.release();
            this.pagedController = null;
        }
    }
}
