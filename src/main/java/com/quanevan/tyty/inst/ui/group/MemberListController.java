/*
 * Drives the paged member grid of one group. A PagedListController pulls pages of 40 through
 * onRequesterData and draws each cell through bindCell, while this class keeps the query type,
 * search key, grid mode and picked users. In a mode other than normal, a tap toggles a pick and
 * notifies the selection listener. setMode tells the change listener whether the grid is back to
 * normal. noteCount compares first-page sizes across unfiltered loads to flag a change in
 * membership. release comes last, since it drops the list and both listeners.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.UserCell;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * The member grid of a class or group: its members (of the query type, filtered by the search
 * key), 40 a page. In add or delete mode a tap picks a member (several when multiSelect), and the
 * listeners hear when the grid turns read-only or editable and when the selection empties.
 */
public class MemberListController implements PagedRequester<SUser>, CellBinder<SUser> {

    private final BaseActivity activity;
    private final SGroupInfo groupInfo;
    private final boolean isClass;
    private eGroupQueryType queryType;
    private String searchKey;
    private PagedListController<SUser, GridView> userList;
    private final List<SUser> selectedUsers = new ArrayList<>();
    private ValidityChangeListener changeListener;
    private SelectionListener selectionListener;
    /**
     * Size of the first unfiltered first page seen for the current query type, or -1 until one
     * arrives.
     */
    private int firstCount = -1;
    private boolean changed;

    public boolean multiSelect;
    /**
     * The grid loads as soon as it shows (otherwise at reload).
     */
    public boolean autoLoad;
    public eGridMode mode = eGridMode.normal;

    public MemberListController(BaseActivity activity, PullToRefreshGridView gridView, SGroupInfo groupInfo, eGroupQueryType queryType, boolean isClass) {
        this.activity = activity;
        this.groupInfo = groupInfo;
        this.queryType = queryType;
        this.isClass = isClass;
        // 40 is the page size, and this object serves as both the requester and the cell binder.
        userList = new PagedListController<>(activity, this, this, gridView, 40);
        userList.setOnItemClickListener((position, user) -> onMemberClick(user));
    }

    public void setChangeListener(ValidityChangeListener listener) {
        this.changeListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setQueryType(eGroupQueryType queryType) {
        if (this.queryType != queryType) {
            // Only a real change of type resets the baseline, so a different list is never
            // compared against the old count; reloading the same type keeps it.
            firstCount = -1;
        }
        this.queryType = queryType;
        reload();
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        reload();
    }

    /**
     * Changes what a tap does; leaving add or delete mode drops the selection.
     */
    public void setMode(eGridMode mode, boolean reload) {
        this.mode = mode;
        // Entering add or delete mode keeps any earlier picks; only normal mode clears them.
        if (mode == eGridMode.normal) {
            selectedUsers.clear();
        }
        if (changeListener != null) {
            changeListener.onChanged(mode == eGridMode.normal);
        }
        if (reload) {
            reload();
        } else if (userList != null) {
            userList.notifyDataChanged();
        }
    }

    public List<SUser> getSelectedUsers() {
        return selectedUsers;
    }

    public void clearSelection() {
        selectedUsers.clear();
        refreshSelection();
    }

    public void cancelSelection() {
        clearSelection();
    }

    /**
     * Redraws the picks and tells the selection listener whether any is left.
     */
    public void refreshSelection() {
        if (userList != null) {
            userList.notifyDataChanged();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(!selectedUsers.isEmpty());
        }
    }

    public void reload() {
        if (userList != null) {
            userList.reload();
        }
    }

    /**
     * Whether the number of members changed since the grid first loaded.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * After this, reload, refreshSelection and setMode skip the list, because each of them checks
     * it for null.
     */
    public void release() {
        if (userList != null) {
            userList.release();
            userList = null;
        }
        changeListener = null;
        selectionListener = null;
    }

    private boolean onMemberClick(SUser user) {
        if (mode == eGridMode.normal) {
            return false;
        }
        // Toggling relies on SUser equality. With multiSelect false, a new pick replaces the old
        // one, so at most one member stays picked.
        if (selectedUsers.contains(user)) {
            selectedUsers.remove(user);
        } else {
            if (!multiSelect) {
                selectedUsers.clear();
            }
            selectedUsers.add(user);
        }
        refreshSelection();
        return true;
    }

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<SUser> receiver) {
        ServiceCallback<UserListResponse> callback = (response, e) -> {
            if (ResponseChecker.checkResponse(activity, response, e, h.c(R.string.description_hqstxy))) {
                noteCount(pos, response.users);
                receiver.receiveArray(response.users, null);
            } else {
                // On failure the receiver gets a null array together with a ResponseError wrapping
                // e.
                receiver.receiveArray(null, new ResponseError(e));
            }
        };
        // groupMember goes to the member endpoint with every active state. Any other type goes
        // through the query endpoint, with the class flag sent as "1" or "0".
        if (queryType == eGroupQueryType.groupMember) {
            ServiceApi.socialService.getGroupMembers(groupInfo.id, searchKey, pos, pageCount, eQueryActiveType.all, callback);
        } else {
            ServiceApi.socialService.queryGroupMembers(groupInfo.id, queryType, pos, pageCount, searchKey, isClass ? "1" : "0", callback);
        }
    }

    private void noteCount(int pos, List<SUser> users) {
        // Only first pages of loads with a null search key count, since a later page or a search
        // result differs in size anyway. Example: the first load returns 12 members and a later
        // one returns 11, so changed becomes true and stays true.
        if (pos != 0 || searchKey != null) {
            return;
        }
        int count = users == null ? 0 : users.size();
        if (firstCount < 0) {
            firstCount = count;
        } else if (count != firstCount) {
            changed = true;
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return UserCell.create(activity, parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SUser data) {
        if (cellView.getTag() instanceof UserCell) {
            ((UserCell) cellView.getTag()).bind(position, data);
        }
        // Set on every bind, so a reused cell view never keeps the pick state of another member.
        cellView.setActivated(selectedUsers.contains(data));
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }
}
