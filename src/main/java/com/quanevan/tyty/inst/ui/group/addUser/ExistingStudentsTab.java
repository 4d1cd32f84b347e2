/*
 * A paged grid fragment that lists users fetched by queryUsers for groupId, 20 per page, and adds
 * the tapped one to the group. It is both the requester and the cell binder of its own
 * PagedListController, which initView creates. A tap hands the user to GroupUserAdder, whose
 * status is ORed into dataChanged before the grid refreshes. Subclasses replace only
 * onRequesterData and reuse listCallback to feed the grid.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ActionHeader;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import solid.ren.skinlibrary.b.h;

/**
 * The institution's students, to add to the class by a tap (seats are checked and the add is
 * confirmed first). dataChanged tells whether any student was added.
 */
public class ExistingStudentsTab extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    /**
     * Protected so that subclass queries can send the same group id.
     */
    protected final String groupId;
    /**
     * Only ever ORed with true here and never reset, so once one add reports success it stays
     * true.
     */
    public boolean dataChanged;
    private AddUserCallbacks.OnHelpListener helpListener;
    /**
     * Null until initView runs; the add callback in addStudent refreshes it.
     */
    protected PagedListController<SUser, GridView> userList;

    public ExistingStudentsTab(BaseActivity activity, String groupId) {
        super(activity);
        this.groupId = groupId;
    }

    public void setOnHelpListener(AddUserCallbacks.OnHelpListener helpListener) {
        this.helpListener = helpListener;
    }

    @Override
    protected void initView() {
        super.initView();
        ActionHeader actionHeader = new ActionHeader(activity, h.c(R.string.title_tjxy));
        setHeader(actionHeader);
        ColorFiltButton helpButton = actionHeader.addActionButton(R.string.button_help);
        // helpListener is read at tap time, so setting it after initView still works; while it is
        // null the tap does nothing.
        helpButton.setOnClickListener(v -> {
            if (helpListener != null) {
                helpListener.onHelp();
            }
        });
        PullToRefreshGridView gridView = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        // this is passed twice, as the page requester and as the cell binder; pages hold 20 users.
        userList = new PagedListController<>(getActivity(), this, this, gridView, 20);
        userList.init();
        userList.setOnItemClickListener((position, data) -> addStudent(data));
        userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), h.c(R.string.nodata_message_header_no_member_yet), "");
    }

    /**
     * Every click handler call returns false from here, whatever the add's outcome.
     */
    private boolean addStudent(SUser user) {
        new GroupUserAdder(getActivity()).addStudentToGroup(groupId, user, status -> {
            // With |= an earlier true survives a later false (true then false stays true); the
            // refresh runs whatever the status.
            dataChanged |= status;
            userList.refresh();
        });
        return false;
    }

    @Override
    public void onRequesterData(int index, int count, ArrayReceiver<SUser> receiver) {
        // The controller's index and count go straight to the query, so paging follows the
        // controller.
        ServiceApi.socialService.queryUsers(groupId, null, eUserType.TYPE_BOTH, index, count, listCallback(receiver));
    }

    /**
     * On success the users go to the receiver with a null error; on failure a null array goes with
     * a ResponseError built from e.
     */
    protected ServiceCallback<UserListResponse> listCallback(ArrayReceiver<SUser> receiver) {
        return (response, e) -> {
            if (ResponseChecker.checkResponse(getActivity(), response, e, h.c(R.string.description_hqstxy))) {
                receiver.receiveArray(response.users, null);
            } else {
                receiver.receiveArray(null, new ResponseError(e));
            }
        };
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCell.create(getContext(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SUser data) {
        // Views whose tag is not a UserCell are left unbound rather than failing on the cast.
        if (cellView.getTag() instanceof UserCell) {
            UserCell cell = (UserCell) cellView.getTag();
            cell.bind(position, data);
            cell.bindDetail(data, 0);
            cell.bindState(data, true);
        }
    }

    /**
     * Deliberately empty: visibility changes need no work for these cells.
     */
    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
