/*
 * Shows the members of one group as a paged, searchable, swipeable list and runs the member
 * actions: adding, transferring and removing users, plus group-level actions handed to the hosting
 * GroupManageActivityPort. The fragment is both the requester and the cell binder of its
 * PagedListController, which calls onRequesterData for each page and bindCell for each row. Search
 * text sets searchKeyword and refreshes the list, and each page query reads that keyword. After an
 * add or delete, loadGroupInfo refetches the group and refreshGroupInfo pushes new member counts
 * to the activity. The selectedUsers and pendingUsers maps carry a selection across reloads.
 */
package com.quanevan.tyty.qpinst.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.KeyboardUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.GroupManagerHelper;
import com.quanevan.tyty.inst.ui.group.addUser.GroupUserAdder;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.ExchangeGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.group.list.selectGroup.ExchangeForGroup;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.select.user.UserGroupList;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.group.CommonBottomSheetDialogFragment.ItemData;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;
import com.quanevan.tyty.qpinst.ui.organizationSchema.UserInfoQPActivity;
import com.quanevan.tyty.qpinst.ui.select.user.SelectUserParameterQP;
import com.quanevan.tyty.qpinst.ui.user.SelectUserInGroupActivityPort;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Passes itself twice to the PagedListController. As the requester it feeds pages through
 * onRequesterData, and as the binder it creates and fills the rows.
 */
public class GroupMemberManager extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    /**
     * Replaced by the first group of a successful loadGroupInfo response, so lambdas that run
     * later read the refreshed object.
     */
    protected SGroupInfo groupInfo;
    /**
     * Decides which query overload onRequesterData uses, which labels and empty-view texts appear,
     * and which transfer path transferSelected takes.
     */
    protected eGroupQueryType queryType;

    /**
     * Only sent with the adminAndTeacher query in onRequesterData.
     */
    protected eQueryActiveType activeType = eQueryActiveType.all;
    /**
     * Null means no filter. startSearch sets it and resetSearch clears it; each page request reads
     * it at the moment it runs.
     */
    protected String searchKeyword;
    /**
     * Users chosen for an action, keyed by user id. It is emptied when the first page is requested
     * and rebuilt from pendingUsers as pages arrive.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();
    private TitledListPopup dialog;
    private GroupManagerHelper groupManagerHelper;
    private boolean searching = false;
    protected PagedListController<SUser, ListView> listHelper;
    private PullToRefreshListView listView;
    protected boolean loading = false;
    private View footerView;
    private TextView departmentCountView;
    /**
     * Tracks whether footerView is attached, so updateMemberCount never adds the footer twice.
     */
    private boolean footerShown = true;
    /**
     * Holds selections saved when a reload starts, until a fetched page holds a user with the same
     * id.
     */
    protected Map<String, SUser> pendingUsers = new ArrayMap<>();

    /**
     * Only stores the arguments; views, the list controller and the helper are built later in
     * initViews.
     */
    public GroupMemberManager(BaseActivity activity, SGroupInfo groupInfo, eGroupQueryType queryType) {
        super(activity);
        this.groupInfo = groupInfo;
        this.queryType = queryType;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The bottom bar is set up before the content style, and its search input must exist
        // before any list callback can refer to it.
        setupBottomBar();
        listView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        int padding = com.zhy.autolayout.c.b_2.a(getActivity().getResources().getDimensionPixelOffset(R.dimen.constructure_margin_left_port));
        listView.getRefreshableView().setPadding(padding, 0, 0, 0);
        listView.getRefreshableView().setClipToPadding(false);
        listView.getRefreshableView().setDividerHeight(com.zhy.autolayout.c.b_2.d(1));
        // The controller gets this fragment as both requester and binder; reload starts the first
        // page request through onRequesterData.
        listHelper = new PagedListController<>(getActivity(), this, this, listView, -1);
        listHelper.reload();

        //footer of listview
        footerView = getInflater().inflate(R.layout.listview_footer_organization_schema, null);
        departmentCountView = footerView.findViewById(R.id.department_count);
        listView.getRefreshableView().addFooterView(footerView);

        // Picks the count shown in the footer. With an organization schema it is userCount; for
        // groupMember it is studentCount; otherwise it is the difference, e.g. userCount "12" and
        // studentCount "9" give 3. A value that fails to parse leaves the footer text unset.
        int userCount = 0;
        try {
            if (AppContext.PermissionConfig.hasOrganizationSchema()) {
                userCount = Integer.parseInt(groupInfo.userCount);
            } else if (queryType == eGroupQueryType.groupMember) {
                userCount = Integer.parseInt(groupInfo.studentCount);
            } else {
                userCount = Integer.parseInt(groupInfo.userCount) - Integer.parseInt(groupInfo.studentCount);
            }
            setDepartmentCount(userCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        listView.getRefreshableView().setFooterDividersEnabled(false);

        // The helper gets the list controller and a flag that is true only for the adminAndTeacher
        // query type.
        groupManagerHelper = new GroupManagerHelper(activity, groupInfo, listHelper, queryType == eGroupQueryType.adminAndTeacher);
        // The header text depends on the query type; both branches of the last argument give the
        // same array.
        listHelper.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), queryType == eGroupQueryType.adminAndTeacher ? R.string.nodata_message_header_no_teacher_yet : R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet,
                queryType == eGroupQueryType.adminAndTeacher ? new int[]{R.string.nodata_message_content_add_stx} : new int[]{R.string.nodata_message_content_add_stx});
    }


    /**
     * Every user gets the search input. The add and more buttons exist only when
     * AppConfig.canManageMembers() allows it, and setBottomLayout must run before findView can
     * find them.
     */
    private void setupBottomBar() {
        ButtonBar bottomBar = new ButtonBar();
        this.addButtonBar(bottomBar);
        //所有人都可以查询
        searchInput = bottomBar.addSearchInput(h.c(R.string.description_qsryhnchsj), v -> clearSearch(v));
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        if (AppConfig.canManageMembers()) {
            setBottomLayout(R.layout.include_group_management_bottom_layout);
            TextView addButton = (TextView) findView(R.id.btn_add);
            addButton.setText(h.c(queryType == eGroupQueryType.adminAndTeacher ? R.string.button_tjls : R.string.button_tjxy));
            addButton.setOnClickListener(v -> onAddClick(v));
            findView(R.id.btn_more).setOnClickListener(v -> onMoreClick(v));
        }
    }


    private TextView searchInput;

    /**
     * Text is cleared only when present. The list refreshes only when a search was actually
     * applied (searchKeyword non-null), so clearing text that was never submitted causes no
     * reload.
     */
    private void clearSearch(View v) {
        if (!TextUtils.isEmpty((searchInput.getText().toString()))) {
            searchInput.setText("");
        }
        if (searchKeyword != null) {
            resetSearch();
            searchInput.clearFocus();
        }
    }

    /**
     * Text made only of whitespace shows a prompt instead of searching; otherwise the trimmed text
     * is used, e.g. "  ann " searches for "ann". The method always returns true so the editor
     * action counts as handled.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (TextUtils.getTrimmedLength(searchInput.getText().toString()) > 0) {
            searchInput.clearFocus();
            startSearch(searchInput.getText().toString().trim());
            KeyboardUtils.hideKeyboard(searchInput);
        } else {
            showMessage(h.c(R.string.description_qsryhnchsj));
        }
        return true;
    }


    private void onAddClick(View v) {
        showAddMenu();
    }

    private void onMoreClick(View v) {
        showBatchMenu();
    }

    /**
     * Fills the footer's format string with the given count.
     */
    private void setDepartmentCount(int count) {
        departmentCountView.setText(String.format(h.c(R.string.title_department_user_count), count));
    }

    /**
     * Stops at the access check; otherwise it offers the invite-code item and the
     * add-from-organization item.
     */
    private void showAddMenu() {
        if (!AccessGuard.requireSocialAccess(getActivity())) {
            return;
        }

        List<ItemData> items = new ArrayList<>(2);
        items.add(new ItemData(h.c(R.string.button_fsxzyqm), CommonBottomSheetDialogFragment.eItemActionType.GROUP_INVITE_CODE));
        items.add(new ItemData(getAddUserLabel(), CommonBottomSheetDialogFragment.eItemActionType.ADD_USER_FROM_ORGANIZATION));

        showActionSheet(items);
    }

    /**
     * With an organization schema one label is used for both query types; without it the label
     * depends on whether members or teachers are listed.
     */
    private String getAddUserLabel() {
        String tip;
        if (AppContext.PermissionConfig.hasOrganizationSchema()) {
            tip = h.c(R.string.button_czzjgtj);
        } else {
            tip = h.c(queryType == eGroupQueryType.groupMember ? R.string.button_tgllxy : R.string.button_tgllls);
        }
        return tip;
    }

    /**
     * The transfer and delete items are always offered; the delete-group item is added only when
     * canDeleteGroup passes.
     */
    private void showBatchMenu() {
        if (!AccessGuard.requireGroupAccess(getActivity())) {
            return;
        }

        List<ItemData> items = new ArrayList<>(5);
        items.add(new ItemData(h.c(R.string.button_plhz), CommonBottomSheetDialogFragment.eItemActionType.BATCH_TRANSFER_USER));
        items.add(new ItemData(h.c(R.string.button_plsc), CommonBottomSheetDialogFragment.eItemActionType.BATCH_DELETE_USER));

        if (canDeleteGroup()) {
            items.add(new ItemData(h.c(R.string.button_jsxz), CommonBottomSheetDialogFragment.eItemActionType.DELETE_GROUP, R.color.ls_qipei_warn_color));
        }

        showActionSheet(items);
    }


    /**
     * Reuses a sheet already registered under the class-name tag. A new sheet gets the click
     * listener, while an existing one only swaps its items and keeps the listener it had. show is
     * called only when the sheet is not yet added, so repeated taps don't stack sheets.
     */
    private void showActionSheet(List<CommonBottomSheetDialogFragment.ItemData> items) {
        CommonBottomSheetDialogFragment fragment = (CommonBottomSheetDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommonBottomSheetDialogFragment.class.getName());
        if (fragment == null) {
            fragment = new CommonBottomSheetDialogFragment(getActivity(), items);
            fragment.setOnItemClickListener(actionType -> onActionSelected(actionType));
        } else {
            fragment.updateItems(items);
        }
        if (!fragment.isAdded())
            fragment.show(getActivity().getSupportFragmentManager(), CommonBottomSheetDialogFragment.class.getName());
    }


    /**
     * Group-level actions cast the host activity to GroupManageActivityPort and delegate to it;
     * member actions stay in this fragment.
     */
    private void onActionSelected(CommonBottomSheetDialogFragment.eItemActionType actionType) {
        switch (actionType) {
            case GROUP_INVITE_CODE:
                ((GroupManageActivityPort) getActivity()).showInviteCodeOptions();
                break;
            case ADD_USER_FROM_ORGANIZATION:
                addUserFromOrganization();
                break;
            case EDIT_GROUP_NAME:
                ((GroupManageActivityPort) getActivity()).editGroup();
                break;
            case EDIT_GROUP_PIC:
                ((GroupManageActivityPort) getActivity()).changeGroupImage();
                break;
            // Batch actions first open the in-group user picker, then pass the picked users to the
            // transfer or delete flow.
            case BATCH_TRANSFER_USER: {
                selectUsersInGroup(userGroupList -> transferUsers(userGroupList));
                break;
            }
            case BATCH_DELETE_USER:
                selectUsersInGroup(userGroupList -> deleteUsers(userGroupList));
                break;
            case DELETE_GROUP:
                ((GroupManageActivityPort) getActivity()).onDeleteClick();
                break;
        }
    }

    private void transferUsers(UserGroupList userGroupList) {
        transferSelected(userGroupList.users);
    }

    private void deleteUsers(UserGroupList userGroupList) {
        deleteSelectedUsers(true, AppContext.AppModules.removeReason, userGroupList.users);
    }

    /**
     * The callback runs only on RESULT_OK with result data; a cancelled picker ends the flow
     * silently.
     */
    private void selectUsersInGroup(ResultCallback<UserGroupList> callback) {
        SelectUserParameterQP selectUserParameterQP = new SelectUserParameterQP(SelectUserParameterQP.eSelectorType.eAssignTaskDelegate, queryType);
        SelectUserInGroupActivityPort.start(getActivity(), h.c(queryType == eGroupQueryType.groupMember ? R.string.title_xzxy : R.string.title_xzls), groupInfo.id, null, selectUserParameterQP,
                (resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        UserGroupList info = IntentExtras.get(data, UserGroupList.class);
                        callback.onFinish(info);
                    }
                });

    }

    /**
     * Loading is hidden only while the activity still exists. On success the first returned group
     * replaces groupInfo, the list refreshes and the callback runs. An empty or null groups list
     * leaves everything unchanged and the callback is never called.
     */
    private void loadGroupInfo(ResultCallback<SGroupInfo> callback) {
        getActivity().showLoading();
        ServiceApi.socialService.queryGroupInfo(groupInfo.id, (rsp, error) -> {
            if (getActivity() != null) getActivity().hideLoading();
            if (ResponseChecker.check(getActivity(), rsp, error, h.c(R.string.description_b_ji_ban))) {
                if (getActivity() == null) return;
                if (rsp.groups != null && rsp.groups.size() > 0) {
                    groupInfo = rsp.groups.get(0);
                    if (listHelper != null) listHelper.refresh();
                    if (callback != null) callback.onFinish(groupInfo);
                }
            }
        });
    }

    /**
     * Refreshing makes the controller request the first page again, this time without a keyword.
     */
    private void resetSearch() {
        searchKeyword = null;
        searching = false;
        listHelper.refresh();
    }

    /**
     * The keyword is stored before the refresh, so the new first-page request already filters by
     * it.
     */
    private void startSearch(String keyword) {
        searchKeyword = keyword;
        searching = true;
        listHelper.refresh();
    }


    /**
     * An empty or null list only shows a toast. Teachers are moved through a group list opened for
     * a result with a SelectGroupChange listener creator; members go through openExchangeSelector.
     */
    private void transferSelected(List<SUser> users) {
        if (users == null || users.size() == 0) {
            showToast(R.string.message_tst_select_user_first);
        } else {
            if (eGroupQueryType.adminAndTeacher == queryType) {
                Intent intent = new Intent(getActivity(), GroupListActivityNewPort.class);
                SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, true, null, false, false);
                intent.putExtra("kSelectClassConfig", selectClassConfig);
                intent.putExtra("mCanCreateClass", false);
                intent.putExtra("kActivityLisstenerCreator", SelectGroupChange.newListenerCreator(groupInfo, users));
                startForResult(intent, (resultCode, data) -> onTransferResult(resultCode, data));
            } else {
                openExchangeSelector(users);
            }
        }
    }

    /**
     * Reloads whatever the result code, so the list always matches the server after the picker
     * closes.
     */
    private void onTransferResult(int result, Intent data) {
        //移班后刷新列表
        listHelper.reload();
    }

    /**
     * Starts the group picker without a result callback, so this fragment does not reload when the
     * picker closes.
     */
    private void openExchangeSelector(List<SUser> users) {
        Intent intent = new Intent(getActivity(), VersionSelector.chooseClassWhenL(GroupListActivityNew.class, GroupListActivityNewPort.class));

        String fromUserId = null;

        // fromUserId is set only for exactly one user under the isSale permission; for several
        // users it stays null.
        boolean singleSelect = users.size() == 1 ? true : false;
        if (singleSelect && AppContext.PermissionConfig.isSale()) {
            fromUserId = users.get(0).userId;
        }
        // The third flag is the inverse of isBasicEdition, so basic editions get it false.
        SelectClassConfig config = new SelectClassConfig(false, false, !AppContext.isBasicEdition(), fromUserId, false, false);
        config.setNoDataMessage(h.c(R.string.description_classlistnotdata));

        config.setActivityListenerCreator(ExchangeGroupRequester.create(groupInfo, users));

        String groupId = groupInfo.id;
        iActivityListenerCreator<GroupSelectListener> creator = ExchangeForGroup.create(groupId, users);
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", creator);
        getActivity().startActivity(intent);
    }

    /**
     * The returned listener reads selectedUsers when clicked, not when created, and deletes a copy
     * of its values.
     */
    private View.OnClickListener createSelectListener(final boolean fromInstitute, final String reason) {
        return v -> onSelectClick(fromInstitute, reason, v);
    }

    private void onSelectClick(boolean fromInstitute, String reason, View v) {
        deleteSelectedUsers(fromInstitute, reason, new ArrayList(selectedUsers.values()));
    }

    /**
     * The helper performs the removal and reports success and where the removal happened;
     * onUsersDeleted handles both.
     */
    private void deleteSelectedUsers(boolean fromInstitute, String reason, List<SUser> users) {
        groupManagerHelper.removeUsersFromClass(users, (success, deleteFrom) -> {
            onUsersDeleted(fromInstitute, success, deleteFrom);
        }, fromInstitute, reason);
    }

    /**
     * Failure handling depends on the request. An institution-wide request shows the fail list
     * when the removal was from the institution, or the remaining-course dialog when it was from
     * the class. A class-only request shows a single failure message. A toast is shown only for
     * success from the institution. Any non-null deleteFrom, even after a failure, reloads the
     * group, because some users may still have been removed.
     */
    private void onUsersDeleted(boolean fromInstitute, boolean success, GroupManagerHelper.eDeleteFrom deleteFrom) {
        if (!success) {
            if (fromInstitute) {
                if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                    showDeleteFailList(groupManagerHelper.getDeleteMessage());
                } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == deleteFrom) {
                    showExceptionCourses(groupManagerHelper.getFailedUserIds());
                }
            } else {
                showDeleteFailure(groupManagerHelper.getDeleteMessage());
            }
        } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
            showToast(R.string.message_tst_delete_user_success);
        }

        if (deleteFrom != null) {
            loadGroupInfo(groupInfo -> refreshGroupInfo(groupInfo));
        }
    }

    /**
     * A generic message is shown unless the response has a student entry, in which case the first
     * entry's failMessage replaces it.
     */
    private void showDeleteFailure(DeleteStudentMessage message) {
        ConfirmDialog caseEndDig = new ConfirmDialog(getActivity());
        caseEndDig.setTitle(h.c(R.string.title_t_shi));
        String text = h.c(R.string.message_tst_delete_fail);
        if (message != null && message.studentMessageList != null &&
                message.studentMessageList.size() > 0) {
            text = message.studentMessageList.get(0).failMessage;
        }
        caseEndDig.setMessage(text);
        caseEndDig.setPositiveButton(R.string.button_q_ding, null);
        caseEndDig.show();
    }

    /**
     * Nothing is shown when the helper has no delete message.
     */
    private void showDeleteFailList(DeleteStudentMessage message) {
        if (message != null) {
            new ActionUserFailListDialog(getActivity(), message).show();
        }
    }

    /**
     * Lists at most three names, each followed by the same notice, and adds an ellipsis line when
     * more failed. For example five names give three lines, the ellipsis and a title formatted
     * with 5. Failed ids are cleared afterwards so the next failure starts empty.
     */
    private void showExceptionCourses(List<String> userNames) {
        StringBuilder separateNames = new StringBuilder("");
        for (int i = 0; i < userNames.size() && i < 3; i++) {
            String name = userNames.get(i);
            separateNames.append(name + "：" + h.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }
        if (userNames != null && userNames.size() > 3) {
            separateNames.append("......\n");
        }
        separateNames.append(h.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));


        ConfirmDialog caseEndDig = new ConfirmDialog(getActivity());

        caseEndDig.setTitle(String.format(h.c(R.string.title_gxyycsb_enq_s), userNames.size()));
        caseEndDig.setMessage(separateNames.toString());
        caseEndDig.setMessageGravity(Gravity.LEFT);
        caseEndDig.setPositiveButton(h.c(R.string.button_q_ding), null);
        caseEndDig.show();

        groupManagerHelper.clearFailedUserIds();
    }


    /**
     * exitPortraitConfig is 1 in portrait and 2 otherwise. A query type is set only without an
     * organization schema: groupMember for members and noSaleAndStudent for everyone else.
     */
    private void addUserFromOrganization() {
        if (groupInfo == null) return;
        OrganizationSchemaSelectConfig selectConfig = new OrganizationSchemaSelectConfig();
        selectConfig.title = h.c(queryType == eGroupQueryType.groupMember ? R.string.button_tjcy : R.string.button_tjls);
        selectConfig.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        selectConfig.exitPortraitConfig = AppContext.isPortrait() ? 1 : 2;
        if (!AppContext.PermissionConfig.hasOrganizationSchema()) {
            selectConfig.queryType = queryType == eGroupQueryType.groupMember ? eQueryType.groupMember : eQueryType.noSaleAndStudent;
        }
        SelectOrganizationSchemaActivity.start(activity, selectConfig, (resultCode, data) -> onOrganizationUsersPicked(resultCode, data));
    }

    /**
     * Only the ids of the picked users are sent to GroupUserAdder; a missing or empty list ends
     * without a request.
     */
    private void onOrganizationUsersPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            AddToQPInst.UserItems userItems = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
            if (userItems != null && userItems.userList != null && !userItems.userList.isEmpty()) {
                List<String> userIds = new ArrayList<>();
                for (SUser user : userItems.userList) {
                    userIds.add(user.userId);
                }
                new GroupUserAdder(activity).addMembersToGroup(groupInfo.id, userIds, added -> onUsersAdded(added));
            }
        }
    }

    /**
     * A failed add does nothing here; a success shows a toast chosen by query type and reloads the
     * group.
     */
    private void onUsersAdded(boolean added) {
        if (added) {
            ToastUtils.show(getActivity(), h.c(queryType == eGroupQueryType.adminAndTeacher ? R.string.message_tst_add_teacher_success : R.string.message_tst_add_student_success));
            loadGroupInfo(groupInfo -> refreshGroupInfo(groupInfo));
        }
    }

    /**
     * Posts the refreshed group to the event center. Only without an organization schema, and when
     * members can be managed, does it query all group users (skip 0, limit 0) and report their
     * number to the activity. updateMemberCount reports to the activity in exactly the opposite
     * case, so only one of the two does it.
     */
    private void refreshGroupInfo(SGroupInfo groupInfo) {
        AppContext.AppModules.eventCenter.post(37, groupInfo);
        if (!AppContext.PermissionConfig.hasOrganizationSchema() && AppConfig.canManageMembers()) {
            ServiceApi.socialService.queryGroupUsers(this.groupInfo.id, null, eGroupQueryType.all, 0, 0, (rsp, error) -> {
                if (ResponseChecker.check(getActivity(), rsp, error, h.c(R.string.description_hqcy))) {
                    if (rsp.users != null) {
                        ((GroupManageActivityPort) getActivity()).updateMemberCount(groupInfo, String.valueOf(rsp.users.size()));
                    }
                }
            });
        }
    }

    /**
     * The count is the size of the page just returned, not a group total. Zero removes the footer
     * so the empty view can show, and the next non-zero page adds it back. The activity gets the
     * count here only when refreshGroupInfo does not report it.
     */
    private void updateMemberCount(SGroupInfo groupInfo, int count) {
        //若当前一个组员也没有，则去掉列表底部“机构成员总数”，用以显示“没有列表”
        if (count == 0) {
            listView.getRefreshableView().removeFooterView(footerView);
            footerShown = false;
        } else if (!footerShown) {
            listView.getRefreshableView().addFooterView(footerView);
            footerShown = true;
        }
        setDepartmentCount(count);
        if (AppContext.PermissionConfig.hasOrganizationSchema() || !AppConfig.canManageMembers()) {
            ((GroupManageActivityPort) getActivity()).updateMemberCount(groupInfo, String.valueOf(count));
        }
    }

    /**
     * A skip of 0 means a fresh load. The current selection moves to pendingUsers and
     * selectedUsers starts empty, then each fetched page restores its matching users.
     */
    @Override
    public void onRequesterData(int skip, int limit, ArrayReceiver<SUser> receiver) {
        if (skip == 0) {
            pendingUsers.putAll(selectedUsers);
            selectedUsers.clear();
        }

        // Teachers use the overload that also takes activeType; members use the shorter one. Both
        // handle the response the same way.
        if (queryType == eGroupQueryType.adminAndTeacher) {
            ServiceApi.socialService.queryGroupUsers(groupInfo.id, queryType, activeType, null, false, null, searchKeyword, skip, limit, (rsp, error) -> {
                if (ResponseChecker.check(getActivity(), rsp, error, h.c(R.string.description_hqcy))) {
                    if (rsp.users != null) {
                        // Fetched users are cached, restored into the selection and counted before
                        // the controller gets the page. A null user list reaches the receiver with
                        // no error.
                        AppContext.AppModules.userCache.put(rsp.users);
                        moveToSelected(rsp.users);
                        updateMemberCount(groupInfo, rsp.users.size());
                    }
                    receiver.receiveArray(rsp.users, null);
                } else {
                    // On failure the receiver gets a null list and a ResponseError, so the
                    // controller decides how to show the error.
                    receiver.receiveArray(null, new ResponseError(rsp, error));
                }
            });
        } else {
            ServiceApi.socialService.queryGroupUsers(groupInfo.id, searchKeyword, queryType, skip, limit, (rsp, error) -> {
                if (ResponseChecker.check(getActivity(), rsp, error, h.c(R.string.description_hqcy))) {
                    if (rsp.users != null) {
                        AppContext.AppModules.userCache.put(rsp.users);
                        moveToSelected(rsp.users);
                        updateMemberCount(groupInfo, rsp.users.size());
                    }
                    receiver.receiveArray(rsp.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(rsp, error));
                }
            });
        }

    }

    /**
     * For each fetched user still pending, the stored pending object, not the fetched one, goes
     * into selectedUsers unless that id is already there. Users absent from the fetched pages stay
     * pending.
     */
    public void moveToSelected(ArrayList<SUser> users) {
        for (SUser user : users) {
            if (pendingUsers.containsKey(user.userId)) {
                SUser pending = pendingUsers.remove(user.userId);
                if (!selectedUsers.containsKey(user.userId)) {
                    selectedUsers.put(user.userId, pending);
                }
            }
        }
    }

    /**
     * Each row gets a new GroupUserCell; bindCell then expects to find that cell as the view's
     * tag.
     */
    @Override
    public View createCellView(ViewGroup parent) {
        GroupUserCell cell = new GroupUserCell();
        return cell.createView(getInflater(), parent);
    }

    @Override
    public void setCellVisible(View view, boolean isVisibleToUser) {

    }

    @Override
    public Class<?> getCellClass() {
        return GroupUserCell.class;
    }

    /**
     * Rows whose tag is not a GroupUserCell are left unbound. Listeners are set on every bind
     * because the list reuses row views. The delete button shows for member managers and for the
     * group's creator.
     */
    @Override
    public void bindCell(final int index, View view, final SUser user) {
        if (view.getTag() instanceof GroupUserCell) {
            final GroupUserCell cell = (GroupUserCell) view.getTag();
            cell.bindData(index, user, false);
            cell.transferButton.setOnClickListener(v -> onCellTransferClick(cell, user, v));
            cell.deleteButton.setOnClickListener(v -> onCellDeleteClick(cell, user, v));
            cell.contentLayout.setOnClickListener(v -> onCellInfoClick(user, v));
            cell.deleteButton.setVisibility(AppConfig.canManageMembers() || AppContext.UserRole.isSelf(groupInfo.creatorId) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Closes the swipe and makes this user the only selection before transferring it.
     */
    private void onCellTransferClick(GroupUserCell cell, SUser user, View v) {
        cell.swipeConsumer.close();
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        transferSelected(new ArrayList(selectedUsers.values()));
    }

    /**
     * Removing another user goes through the helper with fromInstitute false. Removing oneself
     * needs a confirmation first and then uses requestRemoveUser directly.
     */
    private void onCellDeleteClick(GroupUserCell cell, SUser user, View v) {
        cell.swipeConsumer.close();
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        if (!AppContext.UserRole.isSelf(user)) {
            createSelectListener(false, AppContext.AppModules.removeReason).onClick(v);
        } else {
            confirmRemoveUser(groupInfo.id, user, AppContext.AppModules.removeReason);
        }
    }

    /**
     * After the access check, the signed-in user opens their own settings, members open the info
     * action, and anyone else opens UserInfoQPActivity.
     */
    private void onCellInfoClick(SUser user, View v) {
        if (!AccessGuard.requireTaskAccess(getActivity())) {
            return;
        }

        if (AppContext.UserRole.isSelf(user)) {
            UserCenterPortActivity.start(getActivity(), UserCenterPortActivity.eOpenTag.infoSetting);
        } else if (user.isMember()) {
            ShowUserInfoAction.create(getActivity(), user).show();
        } else {
            UserInfoQPActivity.start(getActivity(), user);
        }
    }

    /**
     * The removal runs only from the dialog's confirming button.
     */
    private void confirmRemoveUser(String groupId, final SUser user, String reason) {
        ConfirmDialog.showConfirm(getActivity(), h.c(R.string.message_alt_whether_selected_user_removed_from_class), h.c(R.string.button_q_xiao), h.c(R.string.button_ycbj), v -> removeUserFromClass(groupId, user, reason, v));
    }

    private void removeUserFromClass(String groupId, final SUser user, String reason, View v) {
        groupManagerHelper.requestRemoveUser(groupId, user, reason, (ServiceCallback<ServiceResponse>) (rsp, error) -> onRemoveUserResult(rsp, error));
    }

    /**
     * The list reloads only when the checker accepts the response; listHelper may already be null
     * after onDestroy.
     */
    private void onRemoveUserResult(ServiceResponse rsp, Exception error) {
        if (ResponseChecker.check(getActivity(), rsp, error, h.c(R.string.message_tst_move_out_of_class), true, true)) {
            if (listHelper != null) listHelper.reload();
        }
    }

    @Override
    public void onDestroy() {
        // The helpers are released and set to null so late callbacks, which check listHelper for
        // null, skip the list work.
        if (selectedUsers != null) selectedUsers.clear();
        if (listHelper != null) {
            listHelper.release();
            listHelper = null;
        }
        if (groupManagerHelper != null) {
            groupManagerHelper.release();
            groupManagerHelper = null;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * Administrators and the group's creator may delete the group.
     */
    private boolean canDeleteGroup() {
        return AppConfig.isAdmin() || AppContext.UserRole.isSelf(groupInfo.creatorId);
    }
}
