/*
 * Lists incoming friend requests in a pull-to-refresh list and lets the user approve or refuse
 * each one. A `PagedListController` drives the list and calls back into this class, through
 * `CellCallback`, for data, cell creation, binding and visibility. `onRequesterData` fetches every
 * request and resyncs the app-wide friend-request count. `bindCell` wires each row's buttons to
 * `handleRequest`, which sends the reply, updates the cached users and the count, then reloads the
 * list. The controller exists only after `onCreate`, which `reloadRequests` checks for.
 */
package com.quanevan.tyty.inst.ui.friends;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.FriendRequestResponse;
import com.quanevan.service.social.model.SRequest;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.RequestCell;

import solid.ren.skinlibrary.b.h;

public class FriendRequestFragment extends BaseSubview implements CellCallback {
    
    /**
     * A new dialog is created for each reply, and it is dismissed in that reply's callback.
     */
    protected LoadingDialog progressDialog;
    private PagedListController<SRequest, ListView> requestList;
    private PullToRefreshListView listView;

    @Override
    public void bindCell(int position, View view, Object entry) {
        bindCell(position, view, (SRequest) entry);
    }

    public FriendRequestFragment(BaseActivity activity) {
        super(activity, R.layout.fragment_friends_message_child);
    }
    
    @Override
    protected void onCreate() {
        h.a((TextView) findView(R.id.fragment_friends_message_child_title), R.string.description_hyqq);
        listView = (PullToRefreshListView) findView(R.id.fragment_friends_message_child_list);
        listView.setDividerHeight(0);
        listView.setLayoutTransition(new LayoutTransition());
        
        // The controller is given this fragment as its callback, so `reload` leads to
        // `onRequesterData` and to the cell methods.
        requestList = new PagedListController<>(getActivity(), this, listView, -1);
        requestList.setEmptyView(R.drawable.ls_default_news_icon,
            R.string.nodata_message_header_do_not_receive_friend_request_yet, 0, 0);
        // Starts the first fetch as soon as the views are ready.
        requestList.reload();
    }
    
    @Override
    public boolean onClickItem(int position, Object entry) {
        SRequest request = (SRequest) entry;
        return onRequestClick(position, request);
    }
    
    /**
     * Called for every row click through `onClickItem`. It returns false here, and a subclass can
     * override it to react.
     */
    public boolean onRequestClick(int position, SRequest request) {
        return false;
    }
    
    /**
     * 同意或拒绝好友请求
     * 
     * @param request
     * @param action
     */
    private void handleRequest(final SRequest request, final String action) {
        // Shows the loading dialog while the reply is pending. The callback dismisses it on
        // success and on failure alike.
        progressDialog = new LoadingDialog(getActivity(), false);
        progressDialog.show();
        ServiceApi.socialService.replyFriendRequest(request.requestId, action, new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                handleResult((ServiceResponse) result, e);
            }
            
            public void handleResult(ServiceResponse response, Exception e) {
                progressDialog.dismiss();
                // The message string depends on the action: one string for "approve", another for
                // "refuse".
                if (ResponseChecker.check(getActivity(), response, e,
                    h.c("approve".equals(action) ? R.string.description_tytjhy
                        : R.string.description_jjtjhy))) {
                    // Only an approval adds the requester to the cached users. Both actions lower
                    // the pending-request count by 1, and only when the call succeeded.
                    if ("approve".equals(action)) {
                        AppContext.AppModules.users.add(request.user);
                    }
                    AppContext.AppModules.messages.friendRequests.decrease(1);
                }
                // The list reloads even after a failure, so the rows follow the server state
                // rather than the local guess.
                requestList.reload();
            }
        });
    }
    
    @Override
    public void onRequesterData(int startIndex, int pageSize, final ArrayReceiver receiver) {
        // `startIndex` and `pageSize` are ignored, and the full request list is fetched every
        // time. On success the badge count is set to the list size (0 when the list is null),
        // which corrects any drift caused by the local `decrease` calls. For example, after two
        // approvals the count drops by 2 and is then reset here to the server's size. On failure
        // the error is built from the exception when there is one, otherwise from the response.
        ServiceApi.socialService.getFriendRequests(new ServiceCallback() {
            @Override
            public void onFinish(Object result, Exception e) {
                handleRequests((FriendRequestResponse) result, e);
            }
            
            public void handleRequests(FriendRequestResponse response, Exception e) {
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.description_hqhyxx))) {
                    AppContext.AppModules.messages.friendRequests.setCount(
                        response.reqList == null ? 0 : response.reqList.size());
                    receiver.receiveArray(response.reqList, null);
                } else if (e != null) {
                    receiver.receiveArray(null, new ResponseError(e));
                } else {
                    receiver.receiveArray(null, new ResponseError(response));
                }
            }
        });
    }
    
    public void bindCell(int position, View view, final SRequest request) {
        // The view's tag must hold a `RequestCell`; views created by `createCellView` are the ones
        // bound here.
        RequestCell cell = (RequestCell) view.getTag();
        cell.bindData(request);
        // Listeners are replaced on every bind, so a recycled view always acts on the request it
        // currently shows.
        cell.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRequest(request, "approve");
            }
        });
        cell.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRequest(request, "refuse");
            }
        });
    }
    
    @Override
    public void setCellVisible(View view, boolean visible) {
        // Views whose tag is not an `AdapterItemView` are left unchanged.
        if (view.getTag() instanceof AdapterItemView) {
            AdapterItemView cell = (AdapterItemView) view.getTag();
            cell.setVisible(visible);
        }
    }
    
    @Override
    public View createCellView(ViewGroup parent) {
        return RequestCell.create(getActivity().getLayoutInflater(), parent);
    }
    
    public void reloadRequests() {
        // Does nothing when called before `onCreate` has built the controller.
        if (requestList != null) {
            requestList.reload();
        }
    }
    
    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Visibility changes need no work for this tab.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        
    }
    
    @Override
    public Class<?> getCellClass() {
        return RequestCell.class;
    }
    
}
