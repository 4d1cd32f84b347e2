/*
 * Lets the user pick members of one group. The member list is fetched in one unpaged request
 * through onRequesterData, which runs either the admin-and-teacher query or the schoolmate query,
 * depending on the query type in the launch parameters. Each tap on a row or on the select-all
 * toggle changes the selection object, copies its selected users into groupList under the current
 * groupId, redraws the rows and rebuilds the bottom bar from groupList. groupList is the shared
 * state: the caller may pass it in holding picks from other groups, the selected-members screen
 * can replace it, and it is returned on back or handed to the selection on confirm.
 */
package com.quanevan.tyty.qpinst.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.qpinst.customView.SelectedMemberBottomView;
import com.quanevan.tyty.qpinst.ui.adapter.cell.SelectUserCell;
import com.quanevan.tyty.qpinst.ui.select.CommonSelectedMembersActivity;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.select.user.UserSelectCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

//人员选择的总界面
public class SelectUserInGroupActivityPort extends ViewBaseActivity implements PagedRequester<SUser> {

    /**
     * Built from the launch parameters in onCreate; its selected-users map, looked up by userId,
     * decides which rows show as chosen.
     */
    private UserSelectCallback selection;
    private ListController<SUser, ListView, SelectUserCell> userList;
    private String groupId;
    private eGroupQueryType queryType;
    /**
     * Selected users per group id. It may hold other groups' picks passed in by the caller, and
     * stays null until the first pick or the members screen when none was passed.
     */
    private UserGroupList groupList;
    private View bottomLayout;
    private SelectedMemberBottomView bottomView;

    /**
     * The group list is optional and only stored when present. The parameter object is always
     * stored, and onCreate uses it without a null check, so p must not be null; the result is
     * delivered to cb.
     */
    public static void start(BaseActivity activity, String subHeadTitle, String groupId, UserGroupList groupList, SelectUserParameterQP p, ActivityResultCallback cb) {
        Intent intent = new Intent(activity, SelectUserInGroupActivityPort.class);
        if (groupList != null) {
            IntentExtras.put(intent, groupList);
        }
        IntentExtras.put(intent, p);
        intent.putExtra("title", subHeadTitle);
        intent.putExtra("groupId", groupId);
        activity.startForResult(intent, cb);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        final SelectUserInGroupActivityPort self = this;
        groupId = getIntent().getStringExtra("groupId");
        groupList = IntentExtras.get(getIntent(), UserGroupList.class);
        SelectUserParameterQP p = IntentExtras.get(getIntent(), SelectUserParameterQP.class);
        this.selection = p.create(activityLauncher);
        this.queryType = p.getQueryType();
        // Seeds the selection with the users already picked for this group, so their rows start
        // out as chosen once the list loads.
        if (groupList != null && groupList.mUsersMap != null) {
            UserGroupList selectedUsers = new UserGroupList(this.groupList.mUsersMap.get(groupId));
            selection.setSelectedGroup(selectedUsers);
        }

        String title = getIntent().getStringExtra("title");
        // Falls back to a default title when the caller passed none or an empty one.
        title = TextUtils.isEmpty(title) ? h.c(R.string.title_xzxy) : title;
        TitleHeader titleHeader = new TitleHeader(title, true);
        setHeader(titleHeader);
        // The header's back button returns the selection result instead of just closing.
        titleHeader.setOnBackListener(() -> self.finishWithResult());
        titleHeader.setTitlePadding(0, 0, 40, 0);
        PullToRefreshListView pullListView = getPullListView();
        pullListView.setDividerHeight(0);
        addTopLayout(R.layout.include_selected_member_select_all);
        View layoutSelectAll = findViewById(R.id.layout_select_all);
        TextView radioBtnText = (TextView) findViewById(R.id.radio_btn_tv);
        ImageView radioBtnSelect = (ImageView) findViewById(R.id.radio_btn_selected);
        radioBtnText.setText(h.c(R.string.button_all_selected));//全选
        layoutSelectAll.setOnClickListener(v -> self.toggleSelectAll(radioBtnText, radioBtnSelect, v));
        // Select-all takes userList.getItems(), so it covers only the rows loaded so far; loading
        // without pages is what lets it reach the whole group.
        this.userList = new ListController<>(this, this, SelectUserCell.getFactory(), pullListView, -1);//注意这里不要搞分页
        // Starts the fetch; this activity is passed above as the PagedRequester, so rows come from
        // onRequesterData.
        this.userList.reload();
        this.userList.setOnItemClickListener((position, entity) -> self.toggleUser(position, entity));
        // Each row redraw asks bindUserCell for its chosen or unchosen look.
        this.userList.setCellUpdateListener((position, user, cell) -> self.bindUserCell(position, user, cell));
        //底部视图
        setupBottomView();
    }

    /**
     * Returns groupList with result code 1, including picks for other groups; with no groupList
     * the result intent carries no list.
     */
    private void finishWithResult() {

        Intent i = new Intent();
        if (groupList != null) {
            IntentExtras.put(i, groupList);
        }
        setResult(1, i);
        finish();
    }

    /**
     * Flipped only by the select-all toggle; single-row taps leave it unchanged.
     */
    boolean allSelected = false;

    private void toggleSelectAll(TextView radioBtnText, ImageView radioBtnSelect, View layoutSelectAll) {
        allSelected = !allSelected;
        radioBtnText.setText(h.c(allSelected ? R.string.button_q_xiao : R.string.button_all_selected));
        radioBtnSelect.setImageResource(allSelected ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        // Selecting all puts every loaded row into the selection, and clearing passes null instead
        // of a list.
        selection.replaceUsers(allSelected ? userList.getItems() : null);
        // Mirrors the selection into groupList for this group, the same step toggleUser takes.
        mergeUsers(new ArrayList<>(selection.getSelectedUsers().values()));
        userList.refresh();
        refreshBottomView();
    }

    /**
     * Flips one user in the selection, copies the whole selection into groupList, then redraws the
     * rows and the bottom bar.
     */
    private boolean toggleUser(int position, SUser user) {
        selection.toggle(user, null);
        mergeUsers(new ArrayList<>(selection.getSelectedUsers().values()));
        userList.refresh();
        refreshBottomView();
        return false;
    }

    /**
     * Chosen users get the add action, the others the waiting action, and the action view is made
     * visible on every row.
     */
    private void bindUserCell(int position, SUser user, SelectUserCell cell) {
        cell.bindStatus(user);
        if (selection.getSelectedUsers().containsKey(user.userId)) {
            cell.setActionType(PhotoWithActionCell.eActionType.add);
        } else {
            cell.setActionType(PhotoWithActionCell.eActionType.waiting);
        }
        cell.actionView.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom layout is inflated only on the first call; the click listener and the bar's
     * contents are set on every call.
     */
    private void setupBottomView() {
        final SelectUserInGroupActivityPort self = this;
        if (bottomLayout == null) {
            bottomLayout = addBottomLayout(R.layout.include_selected_member_bottom_layout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bottomLayout.setLayoutParams(layoutParams);
            bottomView = (SelectedMemberBottomView) bottomLayout.findViewById(R.id.bottom_view);
        }
        bottomView.setOnBottomViewClickListener(new SelectedMemberBottomView.BottomViewClickListener() {
            @Override
            public void onMemberClick() {
                // With nothing merged yet, builds groupList from the current selection so the
                // members screen has a list; an empty selection gives a list built from a null
                // map.
                if (groupList == null) {
                    List<SUser> selectList = new ArrayList<>(selection.getSelectedUsers().values());
                    groupList = new UserGroupList(toUsersMap(selectList));
                }
                // On RESULT_OK the returned list replaces groupList outright and its users replace
                // the selection, so removals made on that screen show up here.
                CommonSelectedMembersActivity.start(getBaseActivity().getLauncher(), groupList, groupId, false, (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        UserGroupList groupList = IntentExtras.get(data, UserGroupList.class);
                        self.groupList = groupList;
                        self.selection.replaceUsers(groupList.users);
                        self.userList.refresh();
                        self.refreshBottomView();
                    }
                });
            }

            @Override
            public void onConfirm() {
                // Hands the per-group list to the selection; with no picks and no list from the
                // caller, groupList is still null here.
                selection.returnGroup(groupList);
            }
        });
        refreshBottomView();
    }

    /**
     * 合并选中的用户
     */
    private void mergeUsers(List<SUser> selectList) {
        // The first pick creates groupList holding only this group; after that the selection is
        // passed to addUsers under groupId.
        if (groupList == null) {
            groupList = new UserGroupList(toUsersMap(selectList));
        } else {
            groupList.addUsers(groupId, selectList);
        }
    }

    private void refreshBottomView() {
        List<SUser> selectList = new ArrayList<>();
        // Flattens every group's users into one list, so picks from other groups show too; e.g.
        // {g1:[u1,u2], g2:[u3]} gives [u1,u2,u3] in map order. No map, or an empty one, gives an
        // empty bar.
        if (groupList != null && groupList.mUsersMap != null && !groupList.mUsersMap.isEmpty()) {
            for (String key : groupList.mUsersMap.keySet()) {
                if (groupList.mUsersMap.containsKey(key)) {
                    List<SUser> usersList = groupList.mUsersMap.get(key);
                    if (usersList != null && !usersList.isEmpty()) {
                        selectList.addAll(usersList);
                    }
                }
            }
        }
        bottomView.setData(selectList);
    }

    /**
     * 把List转成map
     */
    private Map<String, List<SUser>> toUsersMap(List<SUser> selectList) {
        // Returns null for a null or empty list. Otherwise it stores the list under groupId in
        // groupList's existing map, changing that map in place, or in a new HashMap: groupId g1
        // with [u1] and no groupList gives {g1:[u1]}.
        Map<String, List<SUser>> usersMap = null;
        if (selectList != null && !selectList.isEmpty()) {
            usersMap = (groupList != null) ? groupList.mUsersMap : null;
            if (usersMap == null) {
                usersMap = new HashMap<>();
            }
            usersMap.put(groupId, selectList);
        }
        return usersMap;
    }

    @Override
    public void onRequesterData(int pageOffset, int countPerPage, ArrayReceiver<SUser> arrayReceiver) {
        // adminAndTeacher goes to queryGroupUsers; every other type, null included, goes to
        // getGroupUsers with the same paging values.
        if (queryType == eGroupQueryType.adminAndTeacher) {
            queryAdminTeacher(pageOffset, countPerPage, arrayReceiver);
            return;
        }
        querySchoolMate(pageOffset, countPerPage, arrayReceiver);
    }

    private void queryAdminTeacher(int pageOffset, int countPerPage, final ArrayReceiver<SUser> arrayReceiver) {
        final SelectUserInGroupActivityPort self = this;
        // Requests all active states, with the remaining filters left null or false.
        ServiceApi.socialService.queryGroupUsers(groupId, queryType, eQueryActiveType.all, null, false, null, null, pageOffset, countPerPage, (response, e) -> {
            self.onAdminTeacherResult(arrayReceiver, response, e);
        });
    }

    private void onAdminTeacherResult(ArrayReceiver<SUser> arrayReceiver, UserListResponse response, Exception e) {
        // On failure the error is built from both the response and the exception.
        if (ResponseChecker.check(getActivityContext(), response, e, h.c(R.string.description_hqcy))) {
            arrayReceiver.receiveArray(response.users, null);
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(response, e));
        }
    }

    private void querySchoolMate(int pageOffset, int countPerPage, final ArrayReceiver<SUser> arrayReceiver) {
        final SelectUserInGroupActivityPort self = this;
        ServiceApi.socialService.getGroupUsers(groupId, null, this.queryType, pageOffset, countPerPage, (response, e) -> {
            self.onSchoolmateResult(arrayReceiver, response, e);
        });
    }

    private void onSchoolmateResult(ArrayReceiver<SUser> arrayReceiver, UserListResponse response, Exception e) {
        if (ResponseChecker.check(this, response, e, h.c(R.string.message_tst_get_schoolmate))) {
            arrayReceiver.receiveArray(response.users, null);
        } else {
            // Unlike the admin path, the error carries only the exception when there is one,
            // otherwise only the response.
            if (e != null) {
                arrayReceiver.receiveArray(null, new ResponseError(e));
            } else {
                arrayReceiver.receiveArray(null, new ResponseError(response));
            }
        }
    }

}
