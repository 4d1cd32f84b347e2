/*
 * Shows a supplied list of users for multi-selection and returns or submits the chosen ones. The
 * start overloads pack a UserList, a title and an optional action type into the intent, and
 * onCreate reads them to build the header, a select-all row, the list and a bottom bar. The
 * selector is the source of truth for the selection, keyed by userId. After every change the
 * selection is copied into selectedUserList, the rows are redrawn and the bottom bar is refreshed
 * from that copy. Confirming either submits at once or, in the batch delete and batch remove
 * modes, asks first. Back finishes with RESULT_FIRST_USER and the current selection.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.qpinst.customView.SelectedMemberBottomView;
import com.quanevan.tyty.qpinst.ui.adapter.cell.SelectUserCell;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.eOrganizationSchemaActionType;
import com.quanevan.tyty.qpinst.ui.select.user.SelectedUserStore;
import com.quanevan.tyty.qpinst.ui.select.user.UserSelectCallback;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectUserListActivity extends ViewBaseActivity implements PagedRequester<SUser> {

    private ListController<SUser, ListView, SelectUserCell> listHelper;
    /**
     * The complete user list from the intent; onRequesterData hands the whole of it back for every
     * page request.
     */
    private List<SUser> users;
    private View bottomLayout;
    private SelectedMemberBottomView bottomView;
    private eOrganizationSchemaActionType actionType;
    /**
     * Copy of the current selection that feeds the bottom bar, the review screen and the back
     * result. It stays null until the first change, click on the bottom bar or confirm.
     */
    private UserList selectedUserList;
    /**
     * Holds the selected users in a map keyed by userId. Every selection change goes through this
     * object, and the other views are rebuilt from its values.
     */
    private UserSelectCallback selector = new SelectedUserStore(getCurrentActivity());

    /**
     * Starts without a title or action type, so onCreate falls back to the default title and no
     * batch-mode rules apply.
     */
    public static void start(BaseActivity activity, UserList userList, ActivityLauncher.ActivityResultCallback callback) {
        start(activity, null, userList, callback);
    }

    public static void start(BaseActivity activity, String title, UserList userList, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectUserListActivity.class);

        // A null list is simply not stored, yet onCreate reads users from this extra, so callers
        // are expected to pass one.
        if (userList != null) {
            IntentExtras.put(intent, userList);
        }
        intent.putExtra("title", title);
        activity.startForResult(intent, callback);
    }

    public static void start(BaseActivity activity, String title, UserList userList, eOrganizationSchemaActionType actionType, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectUserListActivity.class);

        if (userList != null) {
            IntentExtras.put(intent, userList);
        }

        // The action type is stored under its class, and onCreate reads it back the same way; the
        // other overloads leave it out, so it is null there.
        IntentExtras.put(intent, actionType);
        intent.putExtra("title", title);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserList userList = IntentExtras.get(getIntent(), UserList.class);
        users = userList.users;
        String title = getIntent().getStringExtra("title");
        actionType = IntentExtras.get(getIntent(), eOrganizationSchemaActionType.class);
        // A null or empty title passed to start falls back to the default string here.
        if (TextUtils.isEmpty(title)) {
            title = h.c(R.string.title_qxz);
        }

        TitleHeader titleHeader = new TitleHeader(title, true);
        setHeader(titleHeader);

        // Back does not cancel: it always returns the current selection through
        // finishWithSelection.
        titleHeader.setOnBackClickListener(()->SelectUserListActivity.this.finishWithSelection());
        titleHeader.setTitlePadding(0, 0, 40, 0);
        PullToRefreshListView grid = getRefreshListView();
        grid.setDividerHeight(0);

        addTopLayout(R.layout.include_selected_member_select_all);
        View layout_select_all = findViewById(R.id.layout_select_all);
        TextView radio_btn_tv = (TextView) findViewById(R.id.radio_btn_tv);
        ImageView radio_btn_selected = (ImageView) findViewById(R.id.radio_btn_selected);

        radio_btn_tv.setText(h.c(R.string.button_all_selected));

        layout_select_all.setOnClickListener(v -> toggleSelectAll(radio_btn_tv, radio_btn_selected, v));

        // This activity is passed in as the PagedRequester, so the rows come from onRequesterData,
        // which always returns the full users list.
        listHelper = new ListController<>(this, this, SelectUserCell.getFactory(), grid, -1);
        listHelper.refresh();
        listHelper.setOnItemClickListener((index, data) -> onUserClicked(index, data));
        // Each cell is redrawn from the selector's state, which is why every selection change ends
        // with notifyDataChanged.
        listHelper.setCellUpdateListener((position, data, cell) -> bindUserCell(position, data, cell));
        // This must run in onCreate, because every later selection change calls refreshBottomView,
        // which needs bottomView.
        setupBottomView();
    }

    private void finishWithSelection() {
        Intent res = new Intent();

        // The extra is left out when nothing has been selected yet, so the caller then gets a
        // result with no UserList.
        if (selectedUserList != null && selectedUserList.users != null) {
            IntentExtras.put(res, selectedUserList);
        }

        setResult(RESULT_FIRST_USER, res);
        finish();
    }

    /**
     * Tracks only the select-all toggle; single-row clicks do not update it, so it can differ from
     * the real selection.
     */
    private boolean allSelected = false;

    /**
     * The first tap selects every selectable loaded user and shows the cancel label; the second
     * tap passes null to the selector to clear it and restores the select-all label.
     */
    private void toggleSelectAll(TextView radio_btn_tv, ImageView radio_btn_selected, View v) {
        allSelected = !allSelected;
        radio_btn_tv.setText(h.c(allSelected ? R.string.button_q_xiao : R.string.button_all_selected));
        radio_btn_selected.setImageResource(allSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);

        // Selecting all copies the currently loaded users into the selector, without the sample
        // users in batch delete mode. Clearing passes null.
        selector.setSelectedUsers(allSelected ? selectableUsers() : null);
        // Rebuilds the snapshot from the selector, so the bottom bar matches exactly what was
        // stored.
        addSelectedUsers(new ArrayList<>(selector.getSelectedUsers().values()));
        listHelper.notifyDataChanged();
        refreshBottomView();
    }

    /**
     * Sample users are left out only in batchDelUser mode. For example, loaded items A (sample), B
     * and C give [B, C] in that mode and [A, B, C] in any other.
     */
    private List<SUser> selectableUsers() {
        List<SUser> result = new ArrayList<>();
        for (SUser u : listHelper.getItems()) {
            if (actionType != eOrganizationSchemaActionType.batchDelUser || !u.isSample()) {
                result.add(u);
            }
        }
        return result;
    }

    private boolean onUserClicked(int nIndex, SUser data) {
        // Sample users cannot be picked in batch delete mode; their action view is also hidden in
        // bindUserCell. The method always returns false.
        if (actionType == eOrganizationSchemaActionType.batchDelUser && data.isSample()) {
            return false;
        }
        selector.selectUser(data, null);

        addSelectedUsers(new ArrayList<>(selector.getSelectedUsers().values()));
        listHelper.notifyDataChanged();
        refreshBottomView();
        return false;
    }

    private void bindUserCell(int position, SUser data, SelectUserCell cell) {
        cell.setUser(data);

        // Selected users show the add action and all others show waiting.
        if (selector.getSelectedUsers().containsKey(data.userId)) {
            cell.setActionType(PhotoWithActionCell.eActionType.add);
        } else {
            cell.setActionType(PhotoWithActionCell.eActionType.waiting);
        }

        if (actionType == eOrganizationSchemaActionType.batchDelUser) {
            // INVISIBLE rather than GONE keeps the row layout aligned while hiding the action for
            // sample users.
            cell.actionView.setVisibility(data.isSample() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /*
    *  lays out the bottom view for the selected members
    * */
    private void setupBottomView() {
        // The bottom layout is inflated only once, but the click listener below is set again on
        // every call.
        if (bottomLayout == null) {
            bottomLayout = addBottomLayout(R.layout.include_selected_member_bottom_layout);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLayout.setLayoutParams(layoutParams);
            bottomView = (SelectedMemberBottomView) bottomLayout.findViewById(R.id.bottom_view);
        }

        bottomView.setOnBottomViewClickListener(new SelectedMemberBottomView.BottomViewClickListener() {
            @Override
            public void onMemberClick() {
                // Before the first selection change the snapshot is null, so it is built from the
                // selector before the review screen opens.
                if (selectedUserList == null) {
                    List<SUser> ilks = new ArrayList<>(selector.getSelectedUsers().values());
                    selectedUserList = new UserList(ilks);

                }
                // Opens the review screen with the current snapshot; its result comes back through
                // onUsersReturned.
                CommonSelectedUsersActivity.start(SelectUserListActivity.this.getBaseActivity().getLauncher(), selectedUserList, (resultCode, data) -> onUsersReturned(resultCode, data));
            }

            private void onUsersReturned(int resultCode, Intent data) {
                // Only an OK result is applied. The returned list then replaces both the snapshot
                // and the selector's contents, so removals made on the review screen carry back
                // here.
                if (resultCode == RESULT_OK) {
                    UserList selectedUserList = IntentExtras.get(data, UserList.class);

                    SelectUserListActivity.this.selectedUserList = selectedUserList;
                    selector.setSelectedUsers(selectedUserList.users);
                    listHelper.notifyDataChanged();
                    refreshBottomView();
                }
            }

            @Override
            public void onConfirm() {
                // Builds the snapshot if no change has happened yet, so it can be submitted in
                // every mode.
                if (selectedUserList == null) {
                    selectedUserList = new UserList(new ArrayList<>(selector.getSelectedUsers().values()));
                }
                // Both batch modes ask for confirmation first; the cancel button has a null
                // listener, so it only closes the dialog.
                if (SelectUserListActivity.this.actionType == eOrganizationSchemaActionType.batchDelUser) {
                    final ConfirmDialog dlg = new ConfirmDialog(getCurrentActivity());
                    dlg.setTitleText(h.c(R.string.title_t_shi));
                    dlg.setMessage(h.c(R.string.description_course_delete_yhjcappzcdsc));
                    dlg.setNegativeButton(h.c(R.string.button_q_xiao), null);
                    dlg.setPositiveButton(h.c(R.string.button_q_ding), v -> confirmDelete(v));
                    dlg.show();
                }
                else if (SelectUserListActivity.this.actionType == eOrganizationSchemaActionType.batchRemoveUserInDepartment) {
                    final ConfirmDialog dlg = new ConfirmDialog(getCurrentActivity());
                    dlg.setTitleText(h.c(R.string.title_t_shi));
                    dlg.setMessage(h.c(R.string.description_cdqbmsc));
                    dlg.setNegativeButton(h.c(R.string.button_q_xiao), null);
                    dlg.setPositiveButton(h.c(R.string.button_q_ding), v -> confirmRemove(v));
                    dlg.show();
                }
                else {
                    // With any other action type, including none, the selection is submitted at
                    // once.
                    selector.submitUsers(selectedUserList.users, null);
                }
            }

            private void confirmDelete(View v) {
                // Delete and remove submit the same way; only the dialog text shown before them
                // differs.
                selector.submitUsers(selectedUserList.users, null);
            }

            private void confirmRemove(View v) {
                selector.submitUsers(selectedUserList.users, null);
            }
        });

        refreshBottomView();
    }

    /**
     * Each call replaces the list with the given users.
     */
    private void addSelectedUsers(List<SUser> users) {
        selectedUserList = new UserList(users);
    }

    private void refreshBottomView() {
        // Hands the bottom bar its own copy, or an empty list when nothing has been selected, so
        // it never receives null.
        List<SUser> users = new ArrayList<>();
        if (selectedUserList != null && selectedUserList.users != null) {
            users = new ArrayList<>(selectedUserList.users);
        }

        bottomView.setData(users);

    }

    @Override
    public void onRequesterData(int page, int pageSize, ArrayReceiver<SUser> arrayReceiver) {
        arrayReceiver.receiveArray(users, null);
    }
}
