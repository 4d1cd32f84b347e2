/*
 * Lists users in a paging grid. After a confirm dialog, it either adds the tapped user to a group
 * on the server or returns that user to the caller. Intent extras supply the group id, the group
 * type that picks which query fills the list, a title string that also switches teacher mode, and
 * the select-only flag. users and items are parallel lists kept in the same order, so one grid
 * position indexes both. Paging starts with loadPage(0, 19) and continues when the grid is
 * scrolled to its last row.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.adapter.GroupClassAdapter;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

public class AddUsersActivity extends ViewBaseActivity {
    private String groupId;

    private String groupType;
    private boolean addTeachers;
    /**
     * When true, a confirmed tap sends the user back with result code 161 instead of calling
     * addMember.
     */
    private boolean onlySelectUser;//只是选择传回当前选择用户

    private MessageDialog confirmDialog;
    private LoadingDialog loadingDialog;

    private PullToRefreshGridView gridView;
    private GroupClassAdapter adapter;

    /**
     * users and items must stay aligned by index, and both loaders append the same response users
     * to each.
     */
    private final List<SUser> users = new ArrayList();
    private List<GroupClassAdapter.Item> items = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String titleTeachers = null;
        if (getIntent().getExtras() != null) {
            groupId = getIntent().getExtras().getString("groupId");
            groupType = getIntent().getExtras().getString("groupType");
            titleTeachers = getIntent().getExtras().getString("isAddTeachers");

            onlySelectUser = getIntent().getBooleanExtra("onlySelectuser", false);


            // Teacher mode is on only when the passed title equals the title_xzls string. It
            // switches the query type, the dialog texts and the success toast.
            addTeachers = solid.ren.skinlibrary.b.h.c(R.string.title_xzls).equals(titleTeachers);
        }
        setHeader(new TitleHeader(titleTeachers));

        initViews();

        // Later calls pass users.size() and users.size() + 19, so with 20 users loaded the next
        // request is (20, 39).
        loadPage(0, 19);
    }

    private void initViews() {
        setContentLayout(R.layout.fragment_add_user);
        loadingDialog = new LoadingDialog(this);

        setupListeners();

        // gridView is assigned inside setupListeners, so that call must come before applyTypeface.
        ViewUtils.applyTypeface(this, gridView);
    }


    private void setupListeners() {
        gridView = (PullToRefreshGridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    int lastVisibleItem = gridView.getRefreshableView()
                            .getLastVisiblePosition();
                    // Paging triggers only when scrolling stops with the last loaded row visible
                    // and at least 20 users loaded. If the first page returns fewer than 20, no
                    // more pages are requested.
                    if (lastVisibleItem == users.size() - 1 && users.size() >= 20) {
                        loadPage(users.size(), users.size() + 19);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        // Selected items ignore taps. onAddUserResult sets the flag after a successful add, which
        // blocks adding the same user twice.
        if (items.get(position).selected)
            return;

        confirmDialog = new MessageDialog(this);
        confirmDialog
                .setTitle(solid.ren.skinlibrary.b.h.c(addTeachers ? R.string.title_xzls : R.string.title_tjcy))
                .setMessage(String.format(solid.ren.skinlibrary.b.h.c(addTeachers? R.string.message_dig_add_teacher_enq_s : R.string.message_dia_add_member_enqs_yin_enq_s), UserNameFormatter.format(users.get(position))));
        confirmDialog.setNegativeText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
        // The confirm button hands the tapped position to onConfirmAdd, which picks the add or
        // return path.
        confirmDialog.setLeftButtonDefault(solid.ren.skinlibrary.b.h.c(R.string.button_q_ding), v -> onConfirmAdd(position, v));
        confirmDialog.show();
    }

    private void onConfirmAdd(int position, View v) {
        if (!onlySelectUser) {
            addUserToGroup(position) ;
        } else {
            returnSelectedUser(position);
        }
    }

    private void loadPage(int position, int length) {
        // A type equal to eGroupType.group uses the all-users listing. Every other type queries
        // users of the profile's group.
        if (groupType.equals(eGroupType.group.toString())) {
            loadAllUsers(position, length);
        } else {
            loadPagedUsers(position, length);
        }
    }

    private void loadPagedUsers(int position, int length) {
        loadingDialog.show();

        // Both branches send the same query; the institution-role call uses the overload with four
        // extra null arguments.
        if (AppContext.UserRole.isInstRole()) {
            ServiceApi.groupService.queryUsers(AppContext.UserRole.profile.groupId,
                    addTeachers ? eGroupQueryType.adminAndTeacher : eGroupQueryType.notInClassUsers,
                    position, length, null, null, null, null, (response, ex) -> onUsersLoaded(response, ex));
        } else {
            ServiceApi.groupService.queryUsers(AppContext.UserRole.profile.groupId,
                    addTeachers ? eGroupQueryType.adminAndTeacher : eGroupQueryType.notInClassUsers,
                    position, length, null, (response, ex) -> onUsersLoaded(response, ex));
        }
    }

    private void onUsersLoaded(UserListResponse response, Exception ex) {
        loadingDialog.dismiss();

        // On a failed check the loading dialog is already closed and nothing is appended.
        if (!ResponseChecker.check(this, response, ex)) {
            return;
        }

        if (response.users != null)
            users.addAll(response.users);

        // On the first successful load the adapter is built from all of users. Later loads convert
        // only the new response users and append them to items, which keeps them aligned with
        // users.
        if (adapter == null) {
            items = GroupClassAdapter.createItems(users, SUser.class.getName());
            adapter = new GroupClassAdapter(AddUsersActivity.this, groupType, items, false);
            gridView.setAdapter(adapter);
        } else {
            List<GroupClassAdapter.Item> list = GroupClassAdapter.createItems(response.users, SUser.class.getName());
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }

            adapter.updateItems(items);
        }
    }

    private void loadAllUsers(int position, int length) {
        loadingDialog.show();

        //如果是重新载入则清理缓存的用户
        if (position == 0) {
            // The shared userCache is cleared only for the first page and is refilled as pages
            // arrive.
            AppContext.AppModules.userCache.clear();
        }

        ServiceApi.userService.listAllUsers(position, length, (response, ex) -> onAllUsersLoaded(response, ex));
    }

    private void onAllUsersLoaded(UserListResponse response, Exception ex) {
        loadingDialog.dismiss();

        if (!ResponseChecker.check(this, response, ex)) {
            return;
        }

        if (response.users != null) {
            users.addAll(response.users);
            // Each loaded page is also appended to the shared userCache.
            AppContext.AppModules.userCache.append(response.users);
        }

        if (adapter == null) {
            items = GroupClassAdapter.createItems(users, SUser.class.getName());
            adapter = new GroupClassAdapter(this, groupType, items, false);
            gridView.setAdapter(adapter);
        } else {
            List<GroupClassAdapter.Item> list = GroupClassAdapter.createItems(response.users, SUser.class.getName());
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }
            adapter.updateItems(items);
        }
    }

    private void returnSelectedUser(int position) {
        SUser user = users.get(position);
        Intent data = new Intent();
        IntentExtras.put(data, user);
        // 161 is the result code this class sets both for a returned selection and after a
        // successful add.
        setResult(161, data);
        finish();
    }

    // 添加用户到班级
    private void addUserToGroup(final int position) {

        // item and user are read at the same position before the asynchronous call, so the
        // callback marks the row that was tapped.
        final GroupClassAdapter.Item item = items.get(position);
        SUser user = users.get(position);

        loadingDialog.show();
        ServiceApi.groupService.addMember(groupId, user.userId, (serviceResponse, ex) -> onAddUserResult(item, serviceResponse, ex));
    }

    private void onAddUserResult(GroupClassAdapter.Item item, ServiceResponse serviceResponse, Exception ex) {
        loadingDialog.dismiss();

        if (ResponseChecker.check(this, serviceResponse, ex, solid.ren.skinlibrary.b.h.c(R.string.description_tjcy), false)) {
            // On success the row is marked selected, the result becomes 161, a toast matching the
            // mode is shown, and the grid redraws.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            item.selected = true;
            setResult(161);

            showToast(solid.ren.skinlibrary.b.h.c(addTeachers ? R.string.message_tst_add_teacher_success : R.string.message_tst_add_student_success));
            adapter.notifyDataSetChanged();
        }
    }

    public void showToast(String s) {
        ToastUtils.show(this, s, Toast.LENGTH_LONG);
    }
}
