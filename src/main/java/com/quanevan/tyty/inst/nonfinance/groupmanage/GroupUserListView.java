/*
 * Shows a group's users as a paged, pull-to-refresh list with a status filter, keyword search, a
 * batch selection mode and per-user action menus. The fragment is both the list's PagedRequester,
 * which picks one of three social-service queries by app version and query type, and its
 * CellBinder, which draws each row from the shared selectedUsers map and inSelectMode flag. Batch
 * buttons and single-user menu items both fill selectedUsers first, then hand it to
 * NFGroupManagerHelper or a follow-up activity. Completed changes post messenger message 37, the
 * id this view registers in initViews to refresh its list. initViews must run before any action,
 * since it creates the list controller and the helper the handlers use, and release drops them
 * again.
 */
package com.quanevan.tyty.inst.nonfinance.groupmanage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.collection.ArrayMap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserClassPeriod;
import com.quanevan.service.user.model.UsersPeriodResponse;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.BatchButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.GroupUserCell;
import com.quanevan.tyty.inst.ui.group.addUser.GroupUserAdder;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.quanevan.tyty.qpinst.ui.organizationSchema.OrganizationSchemaSelectConfig;
import com.quanevan.tyty.qpinst.ui.organizationSchema.SelectOrganizationSchemaActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class GroupUserListView extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    protected eGroupQueryType groupQueryType;
    protected SGroupInfo groupInfo;
    /**
     * Null means no keyword. It is set from the input dialog and cleared when
     * onSearchToggled(true) runs, and each change reloads the list.
     */
    protected String searchKeyword;

    /**
     * Current status filter, sent with every query and passed to each cell's bindActiveState. Only
     * the filter menu changes it.
     */
    protected eQueryActiveType queryType = eQueryActiveType.all;
    /**
     * The Qp build offers three filter labels and other builds five. The index fields below locate
     * each status within whichever array applies.
     */
    private String[] filterLabels = AppContext.isQpVersion()
            ? new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_syz), h.c(R.string.description_wjh)}
            : new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_syz), h.c(R.string.description_yzndq), h.c(R.string.description_wjh), h.c(R.string.description_ygq)};
    private int allFilterIndex = 0;
    private int activeFilterIndex = 1;
    /**
     * In the Qp build there is no separate pending or expired entry, so pendingFilterIndex and
     * expiredFilterIndex both point at 0 and those lookups land on the first entry, while
     * waitFilterIndex becomes 2, the last of the three labels.
     */
    private int pendingFilterIndex = AppContext.isQpVersion() ? 0 : 2;
    private int waitFilterIndex = AppContext.isQpVersion() ? 2 : 3;
    private int expiredFilterIndex = AppContext.isQpVersion() ? 0 : 4;
    private String[] statusLabels = new String[]{h.c(R.string.description_z_tai), h.c(R.string.description_q_bu), h.c(R.string.description_syz), h.c(R.string.description_wjh)};

    /**
     * Created in initViews and nulled by release, which is why reloadList and onMoveOutResult
     * check it before use.
     */
    protected PagedListController<SUser, ListView> userList;
    /**
     * Selected users keyed by getID(), so toggling the same user twice removes it again. Both the
     * bottom-bar buttons and the single-user menu items act on this map.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();
    /**
     * When true, rows show select boxes instead of the more button, and tapping a row toggles its
     * selection instead of opening the user's info.
     */
    protected boolean inSelectMode = false;

    /**
     * Built after userList because it receives the controller. Its last argument is true only for
     * the adminAndTeacher query type.
     */
    private NFGroupManagerHelper groupManagerHelper;

    private TitledListPopup managerView;

    /**
     * These bottom-bar views are looked up only for groupMember lists. In other lists they stay
     * null, and toggleSelectMode never touches them there.
     */
    BatchButton batchButton;
    ImageView closeButton;
    Button batchEditButton;
    Button moveOutButton;
    Button banButton;
    Button changeValidityButton;
    LinearLayout bottomLayout;


    /**
     * The groupQueryType given here decides the column set, the bottom bar, the data query and the
     * empty view. groupMember lists get the most features.
     */
    public GroupUserListView(BaseActivity context, SGroupInfo groupInfo, eGroupQueryType groupQueryType) {
        super(context);
        this.groupInfo = groupInfo;
        this.groupQueryType = groupQueryType;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Member lists get a clickable status header that opens the filter menu, plus a validity
        // column outside the Qp build. Other lists use fixed headers and skip weight index 4.
        if (groupQueryType == eGroupQueryType.groupMember) {
            addColumn("", GroupUserCell.columnWeights()[0]);
            addColumn("", GroupUserCell.columnWeights()[1]);
            addColumn(h.c(R.string.title_x_yuan), GroupUserCell.columnWeights()[2]);
            addClickableColumn(h.c(R.string.description_z_tai), GroupUserCell.columnWeights()[3], view -> onFilterButtonClick(view));

            if (!AppContext.isQpVersion())
                addColumn(h.c(R.string.description_yxq), GroupUserCell.columnWeights()[4]);

            addColumn(h.c(R.string.description_c_zuo_cao), GroupUserCell.columnWeights()[5]);
        } else {
            addColumn("", GroupUserCell.columnWeights()[0]);
            addColumn("", GroupUserCell.columnWeights()[1]);
            addColumn(h.c(R.string.title_l_shi), GroupUserCell.columnWeights()[2]);
            addColumn(h.c(R.string.description_z_tai), GroupUserCell.columnWeights()[3]);
            addColumn(h.c(R.string.description_c_zuo_cao), GroupUserCell.columnWeights()[5]);
        }


        // The list view has to exist before the PagedListController, which wraps it and asks this
        // fragment for pages and cells.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        initBottomView();

        // Passing this twice makes the fragment both requester and binder. reload starts the first
        // request at once, before the helper below exists.
        userList = new PagedListController<>(getActivity(), this, this, listView, 20);
        userList.reload();
        userList.setOnItemClickListener((position, data) -> onUserItemClicked(position, data));

        groupManagerHelper = new NFGroupManagerHelper(activity, groupInfo, userList, groupQueryType == eGroupQueryType.adminAndTeacher);

        // Any post of message 37 refreshes the list. queryType and searchKeyword are fields, so
        // the refreshed query keeps the current filter and keyword.
        registerMessage(37, (messageId, data) -> {
            reloadList(messageId, data);
        });

        // Empty-state text depends on the query type. Any other query type gets no custom empty
        // view.
        if (eGroupQueryType.groupMember == groupQueryType) {
            userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet, new int[]{R.string.nodata_message_content_add_stx});
        } else if (eGroupQueryType.adminAndTeacher == groupQueryType) {
            userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_teacher_yet, R.string.nodata_message_content_no_teacher_yet, new int[]{R.string.nodata_message_content_add_stx});
        }
    }

    private void onFilterButtonClick(View view) {
        // The header arrow turns here and turns back in onFilterSelected or in the menu's dismiss
        // listener.
        ListHeaderArrow.rotateHeaderArrow(true, view);
        showFilterMenu(view);
    }

    /**
     * In select mode a tap only toggles selection, which toggleUserSelection ignores for sample
     * users. Otherwise the user's info is shown. Both branches return false.
     */
    private boolean onUserItemClicked(int position, SUser data) {
        if (inSelectMode) {
            toggleUserSelection(data);
        } else {
            ShowUserInfoAction.create(getActivity(), data).execute();
        }
        return false;
    }

    private void reloadList(int messageId, Object data) {
        if (userList != null) {
            userList.refresh();
        }
    }

    /**
     * To mark the current filter, queryType is turned into a label by
     * IntentExtras.activeTypeToLabel and then located with indexOfFilter.
     */
    private void showFilterMenu(View v) {
        SheetMenuPresenter.SheetMenuBuilder sb = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < filterLabels.length; ++i) {
            // The index is copied into a final local so that each item's lambda captures its own
            // position.
            final int index = i;
            sb.addItem(filterLabels[i], v1 -> {
                onFilterSelected(index, v1);
            });
        }
        sb.setOnDismissListener(() -> {
            dismissFilterMask(v);
        });
        sb.setStyle(LSSheetMenu.Style.itemStyle);
        sb.setWidth(280);
        sb.show(getActivity(), v);
        sb.setSelectedIndex(indexOfFilter(IntentExtras.activeTypeToLabel(queryType.toString())));
    }

    private void onFilterSelected(int index, View v) {
        // The chosen label is mapped back to an enum name. Enum.valueOf throws
        // IllegalArgumentException if IntentExtras.statusKey returns a name that is not an
        // eQueryActiveType constant, so the labels and that mapping have to match.
        queryType = eQueryActiveType.valueOf(IntentExtras.statusKey(filterLabels[index]));
        userList.reload();
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    private static void dismissFilterMask(View v) {
        ListHeaderArrow.rotateHeaderArrow(false, v);
    }

    /**
     * A null or empty label, and any label matching none of the entries, resolves to
     * allFilterIndex. Every return is therefore a valid index into filterLabels.
     */
    private int indexOfFilter(String label) {
        if (TextUtils.isEmpty(label)) {
            return allFilterIndex;
        }

        if (label.equals(filterLabels[allFilterIndex])) {
            return allFilterIndex;
        }

        if (label.equals(filterLabels[activeFilterIndex])) {
            return activeFilterIndex;
        }

        if (label.equals(filterLabels[pendingFilterIndex])) {
            return pendingFilterIndex;
        }

        if (label.equals(filterLabels[waitFilterIndex])) {
            return waitFilterIndex;
        }

        if (label.equals(filterLabels[expiredFilterIndex])) {
            return expiredFilterIndex;
        }

        return allFilterIndex;
    }

    /**
     * Passing true clears the keyword and reloads the list without one. Passing false opens an
     * input dialog whose callback value becomes the new keyword.
     */
    public void onSearchToggled(boolean showing) {
        if (showing) {
            searchKeyword = null;
            userList.reload();
        } else {
            InputDialog inputDlg = new InputDialog(getActivity(), "", h.c(R.string.description_qsryhnchsj), s -> {
                applySearchKeyword(s);
            });
            inputDlg.show();
        }

    }

    private void applySearchKeyword(String keyword) {
        searchKeyword = keyword;
        userList.reload();
    }

    private void initBottomView() {
        // Only groupMember lists get the batch bar. The action layout starts hidden, with only the
        // batch button showing until toggleSelectMode runs.
        if (groupQueryType == eGroupQueryType.groupMember) {
            setBottomMargins(20, 0, 20, 0);
            setBottomView(R.layout.bottom_class_user_manager_subview);
            batchButton = (BatchButton) findBottomView(R.id.class_user_manager_btn);
            closeButton = (ImageView) findBottomView(R.id.class_user_manager_close_btn);
            moveOutButton = (Button) findBottomView(R.id.class_user_manager_btn2);
            // Removal is offered only when isManager passes. Validity editing is hidden in the Qp
            // build.
            moveOutButton.setVisibility(isManager() ? View.VISIBLE : View.GONE);
            setButtonBackground( moveOutButton, R.drawable.ls_bottom_button_bg);
            banButton = (Button) findBottomView(R.id.class_user_manager_btn4);
            setButtonBackground( banButton, R.drawable.ls_bottom_button_bg);
            changeValidityButton = (Button) findBottomView(R.id.class_user_manager_btn3);
            changeValidityButton.setVisibility(AppContext.isQpVersion() ? View.GONE : View.VISIBLE);
            setButtonBackground( changeValidityButton, R.drawable.ls_bottom_button_bg);
            batchEditButton = (Button) findBottomView(R.id.class_user_manager_btn5);
            setButtonBackground( batchEditButton, R.drawable.ls_bottom_button_bg);
            setBottomButtonTextSize(moveOutButton, banButton, changeValidityButton,batchEditButton);

            bottomLayout = (LinearLayout) findBottomView(R.id.class_user_manager_layout);
            setButtonText(moveOutButton, R.string.button_s_chu);
            setButtonText(banButton, R.string.button_h_ban);
            setButtonText(changeValidityButton, R.string.button_xgyxq);
            setButtonText(batchEditButton, R.string.button_bjkss);

            batchButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            // The batch and close buttons share one toggle, so the close button leaves select mode
            // the same way the batch button enters it.
            batchButton.setOnClickListener(createBottomClickListener());
            closeButton.setOnClickListener(createBottomClickListener());

            ViewUtils.applyTypeface(activity, closeButton, batchButton, moveOutButton, banButton, changeValidityButton);

            if (groupQueryType == eGroupQueryType.adminAndTeacher) {
                batchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any one of global manage permission, being the group's creator, or being its admin is
     * enough.
     */
    private boolean isManager(){
        return AppConfig.hasManagePermission() || AppContext.UserRole.isCurrentUserId(groupInfo.creatorId) || groupInfo.amIAdmin();
    }

    // Chinese UI uses the bottom button font size, other languages a smaller one
    private void setBottomButtonTextSize(Button... buttons) {
        for (Button button : buttons) {
            if (AppContext.settings.language == eLan.ch) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.text_button_bottom_font));
            } else {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getActivity(), R.dimen.font_text_t5));
            }
        }
    }

    private View.OnClickListener createBottomClickListener() {
        return view -> toggleSelectMode(view);
    }

    private void toggleSelectMode(View v) {
        // Each toggle empties the selection, so picks are never carried from one select session
        // into the next. notifyDataChanged rebinds the rows so that select boxes and more buttons
        // follow inSelectMode.
        if (groupQueryType == eGroupQueryType.groupMember) {
            selectedUsers.clear();
            inSelectMode = !inSelectMode;
            userList.notifyDataChanged();

            bottomLayout.setVisibility(inSelectMode ? View.VISIBLE : View.GONE);
            batchButton.setVisibility(inSelectMode ? View.GONE : View.VISIBLE);
            // The batch-edit button stays hidden in both states.
            batchEditButton.setVisibility(View.GONE);
            // The three action listeners are reassigned on every toggle. Each one reads
            // selectedUsers only when clicked.
            moveOutButton.setOnClickListener(createDeleteListener(true,AppContext.AppModules.classRemovalSource));
            // banButton starts the class-transfer flow through createTransferListener.
            banButton.setOnClickListener(createTransferListener());
            changeValidityButton.setOnClickListener(createChangeValidityListener());
        }

    }

    private View.OnClickListener createTransferListener() {
        return view -> onTransferClicked(view);
    }

    private void onTransferClicked(View v) {
        transferSelectedUsers();
    }

    private void transferSelectedUsers() {
        // An empty selection only shows a toast. Otherwise a copy of the selected users is packed
        // with the group into a listener creator for NFSelectMyClassActivity.
        if (selectedUsers == null || selectedUsers.size() == 0) {
            showToast(R.string.message_tst_select_user_first);
            return;
        }
        Intent intent = new Intent(getActivity(), NFSelectMyClassActivity.class);
        intent.putExtra("kActivityLisstenerCreator", SelectGroupChange.newListenerCreator(groupInfo, new ArrayList<>(selectedUsers.values())));
        // Whatever the result code, onTransferDone clears the selection and rebinds the rows.
        startForResult(intent, (resultCode, data) -> onTransferDone(resultCode, data));
    }

    private void
    onTransferDone(int resultCode, Intent data) {
        selectedUsers.clear();
        userList.notifyDataChanged();
    }

    private View.OnClickListener createDeleteListener(boolean inBatch,String fromWhere) {
        return view -> deleteSelectedUsers(inBatch,fromWhere,view);
    }

    private void deleteSelectedUsers(boolean fromBatchAction, String fromWhere, View v) {
        // The helper gets a copy of the selection. fromBatchAction is true from the bottom bar and
        // false from a single user's menu, and the callback reports success and where the removal
        // ran.
        groupManagerHelper.removeUsers(new ArrayList<>(selectedUsers.values()), (delete, where) -> onDeleteFinished(delete, where), fromBatchAction,fromWhere);
    }

    private void onDeleteFinished(boolean delete, NFGroupManagerHelper.eDeleteFrom from) {
        // On failure, removal from the institution only shows a toast, while removal from a class
        // shows the helper's failed names. On success the selection is cleared. A null source
        // skips the refresh post, so only a known source reloads the list.
        if (!delete) {
            if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromInst == from) {
                showToast(R.string.message_tst_deleted_the_user_fail);
            } else if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromClass == from) {
                showCourseSurplusWarning(groupManagerHelper.getFailedNames());
            }
        } else {
            if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromInst == from) {
                selectedUsers.clear();
                showToast(R.string.message_tst_delete_user_success);
            } else if (NFGroupManagerHelper.eDeleteFrom.eDeleteFromClass == from) {
                selectedUsers.clear();
            }
        }
        if (null != from) {
            AppContext.AppModules.messenger.post(37, null);
        }
    }

    /**
     * Lists the first three names, one per line, and adds an ellipsis line once there are more
     * than three. The title carries the total count. The helper's list is cleared afterwards, so a
     * later failure starts fresh.
     */
    private void showCourseSurplusWarning(List<String> surplusNotZeroList) {
        StringBuilder sb2 = new StringBuilder();
        // For example, with five names the loop writes lines for indexes 0 to 2, the check below
        // adds the ellipsis line, and the title is formatted with 5.
        for (int i = 0; i < surplusNotZeroList.size() && i < 3; i++) {
            String name = surplusNotZeroList.get(i);
            sb2.append(name + "\uff1a" + h.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }
        if (surplusNotZeroList != null && surplusNotZeroList.size() > 3) {
            sb2.append("......\n");
        }
        sb2.append(h.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitle(String.format(h.c(R.string.title_gxyycsb_enq_s), surplusNotZeroList.size()));
        messageDialog.setMessage(sb2.toString());
        messageDialog.setMessageGravity(Gravity.LEFT);
        messageDialog.setPositiveButton(h.c(R.string.button_q_ding), null);
        messageDialog.show();
        groupManagerHelper.clearFailedNames();
    }

    private void onChangeValidityClick(View view) {
        // Passes a copy of the selection, and the helper reports through the callback whether the
        // change was submitted.
        groupManagerHelper.setValidity(new ArrayList<>(selectedUsers.values()), submitted -> onValidityDone(submitted));
    }

    private View.OnClickListener createChangeValidityListener() {
        return view -> onChangeValidityClick(view);
    }

    private void onValidityDone(boolean submitted) {
        // Only a false result clears the selection. After a submitted change the selected users
        // stay in the map.
        if (!submitted) {
            selectedUsers.clear();
        }
    }

    //*** 添加用户 *******************************************************************************************************/

    public void onAddUserClick(View v) {
        // The Qp build picks users from the organization schema. Other builds use the helper's add
        // menu, which leads to a refresh only when its callback reports a change.
        if (AppContext.isQpVersion()) {
            if (groupInfo == null) {
                return;
            }
            OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
            config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
            SelectOrganizationSchemaActivity.start(activity, config, (resultCode, data) -> onAddUsersResult(resultCode, data));
        } else
            groupManagerHelper.showAddMenu(activity, v, groupChanged -> {
                refreshIfChanged(groupChanged);
            });
    }

    private void onAddUsersResult(int resultCode, Intent data) {
        // AppContext.applyState(AppContext.getState()) runs before the result checks, so it also
        // happens when the picker is cancelled.
        AppContext.applyState(AppContext.getState());
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        AddToQPInst.UserItems userItems = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
        // Nothing is sent when the extra is missing or its user list is empty.
        if (userItems == null || userItems.userList == null || userItems.userList.isEmpty()) {
            return;
        }
        List<String> userIds = new ArrayList<>();
        for (SUser user : userItems.userList) {
            userIds.add(user.userId);
        }

        // Only user IDs are sent. On success showAddSuccess shows a toast and posts message 37 to
        // refresh the list.
        new GroupUserAdder(activity).addMembersToGroup(groupInfo.id, userIds, success -> showAddSuccess(success));
    }

    private void showAddSuccess(boolean success) {
        if (success) {
            // The toast text follows the query type: the teacher text for adminAndTeacher lists
            // and the student text for all others. A failed add shows nothing here.
            ToastUtils.show(getActivity(), h.c(groupQueryType == eGroupQueryType.adminAndTeacher ? R.string.message_tst_add_teacher_success : R.string.message_tst_add_student_success));
            AppContext.AppModules.messenger.post(37, null);
        }
    }

    private static void refreshIfChanged(boolean groupChanged) {
        if (groupChanged) {
            AppContext.AppModules.messenger.post(37, null);
        }
    }

    //*** PagedRequester implement ***********************************************************************************************/

    @Override
    public void onRequesterData(int skip, int count, ArrayReceiver<SUser> asyncRequestCallback) {
        // Three queries, chosen by build and list type: Qp lists use queryGroupUsers, member lists
        // elsewhere query class periods, and other lists query the plain user list. Each call
        // passes searchKeyword, queryType and the controller's skip and count, and answers through
        // asyncRequestCallback.
        if (AppContext.isQpVersion()) {
            ServiceApi.socialService.queryGroupUsers(groupInfo.id, searchKeyword, queryType, skip, count, (usersResponse, ex) -> loadUsers(asyncRequestCallback, usersResponse, ex));
        } else {
            if (eGroupQueryType.groupMember == groupQueryType)
                ServiceApi.socialService.queryMemberPeriods(groupInfo.id, groupQueryType, queryType, false, null, searchKeyword, skip, count, (usersResponse, ex) -> loadUsersWithPeriod(asyncRequestCallback, usersResponse, ex));
            else
                ServiceApi.socialService.queryGroupUserList(groupInfo.id, groupQueryType, queryType, null, false, null, searchKeyword, skip, count, (usersResponse, ex) -> loadUsersPlain(asyncRequestCallback, usersResponse, ex));
        }
    }

    private void loadUsers(ArrayReceiver asyncRequestCallback, UserListResponse usersResponse, Exception ex) {
        // When the check passes, the users go into the shared user cache, the total record count
        // is posted under message 108, and the page is handed on. Otherwise the receiver gets null
        // plus a ResponseError wrapping the response and the exception.
        if (ResponseChecker.check(getActivity(), usersResponse, ex, h.c(R.string.description_hqcy))) {
            if (usersResponse.users != null) {
                AppContext.AppModules.userCache.update(usersResponse.users);
            }
            AppContext.AppModules.messenger.post(108, usersResponse.totalRecord);
            asyncRequestCallback.receiveArray(usersResponse.users, null);
        } else {
            asyncRequestCallback.receiveArray(null, new ResponseError(usersResponse, ex));
        }
    }

    private void loadUsersWithPeriod(ArrayReceiver asyncRequestCallback, UsersPeriodResponse usersPeriodResponse, Exception ex) {
        loadPeriodUsers(asyncRequestCallback, usersPeriodResponse, ex);
    }

    private void loadUsersPlain(ArrayReceiver asyncRequestCallback, UserListResponse usersResponse, Exception ex) {
        // Same path as loadUsers, except that no total count is posted.
        if (ResponseChecker.check(getActivity(), usersResponse, ex, h.c(R.string.description_hqcy))) {
            if (usersResponse.users != null) {
                AppContext.AppModules.userCache.update(usersResponse.users);
            }
            asyncRequestCallback.receiveArray(usersResponse.users, null);
        } else {
            asyncRequestCallback.receiveArray(null, new ResponseError(usersResponse, ex));
        }
    }

    private void loadPeriodUsers(ArrayReceiver<SUser> asyncRequestCallback, UsersPeriodResponse usersPeriodResponse, Exception ex) {
        if (ResponseChecker.check(getActivity(), usersPeriodResponse, ex, h.c(R.string.description_hqcy))) {
            // This local userList shadows the controller field inside this method. Each
            // SUserClassPeriod is added as an SUser, and a null period list yields an empty page
            // instead of null.
            List<SUser> userList = new ArrayList<>();
            if (usersPeriodResponse.userClassPeriods != null) {
                for (SUserClassPeriod period : usersPeriodResponse.userClassPeriods) {
                    userList.add(period);
                    AppContext.AppModules.userCache.update(userList);
                }
            }
            asyncRequestCallback.receiveArray(userList, null);
        } else {
            asyncRequestCallback.receiveArray(null, new ResponseError(usersPeriodResponse, ex));
        }

    }

    //*** CellBinder implement ***********************************************************************************************/

    @Override
    public View createCellView(ViewGroup parent) {
        return new GroupUserCell().createCellView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return GroupUserCell.class;
    }

    @Override
    public void bindCell(int position, View view, SUser user) {
        // Binding needs the GroupUserCell held in the view's tag. A view without one is left as it
        // is.
        if (view.getTag() instanceof GroupUserCell) {
            GroupUserCell cell = (GroupUserCell) view.getTag();
            cell.bind(position, user, false);
            // bindActiveState receives the current filter name along with the user.
            cell.bindActiveState(queryType.toString(), user);
            // A level icon shows only for members in member lists, and its second argument is
            // false on the signed-in user's own row. Every other row gets an empty level.
            if (groupQueryType.equals(eGroupQueryType.groupMember) && user.isMember()) {
                cell.levelView.setLevelIv(user.level, !AppContext.UserRole.profile.userId.equalsIgnoreCase(user.userId));
            } else {
                cell.levelView.setLevelIv("", false);
            }
            cell.nameText.setText(UserNameFormatter.format(user));
            // Select boxes appear only in select mode and never for sample students or teachers,
            // which matches toggleUserSelection ignoring those users.
            cell.selectBox.setVisibility(!inSelectMode || user.isSampleStudentOrTeacher() ? View.GONE : View.VISIBLE);
            cell.selectBox.setEnabled(true);
            // The checked state is read from selectedUsers on each bind, so notifyDataChanged is
            // how selection changes reach the screen.
            cell.selectBox.setChecked(selectedUsers.containsKey(user.getID()));
            // Listeners are set on every bind because a cell view can be reused for another user,
            // and a stale listener would act on the wrong one.
            cell.selectBox.setOnClickListener(view1 -> onSelectCheckboxClick(user, view1));
            ViewUtils.setVisible(cell.moreButton, !inSelectMode);
            cell.moreButton.setOnClickListener(view1 -> onMoreButtonClick(user, position, cell, view1));
        }
    }

    private void onSelectCheckboxClick(SUser user, View view) {
        toggleUserSelection(user);
    }

    private void onMoreButtonClick(SUser user, int position, GroupUserCell cell, View view) {
        showUserMenu(user,position, cell);
    }

    protected void toggleUserSelection(SUser user) {
        // Sample students or teachers can't be selected. For anyone else the ID is added or
        // removed, and every row is rebound.
        if (user.isSampleStudentOrTeacher()) {
            return;
        }
        if (!selectedUsers.containsKey(user.getID())) {
            selectedUsers.put(user.getID(), user);
        } else {
            selectedUsers.remove(user.getID());
        }
        userList.notifyDataChanged();
    }

    protected void showUserMenu(SUser user,int position, GroupUserCell cell) {
        // The validity item shows outside the Qp build when any of the four role checks passes.
        // The button_h_ban item is always present and starts the transfer flow. Removal needs a
        // non-sample user plus manage permission or being the group's creator.
        SheetMenuPresenter.SheetMenuBuilder sb = new SheetMenuPresenter.SheetMenuBuilder();

        if (!AppContext.isQpVersion()) {
            if (canEditValidity(user) || canEditValidityAsEducator(user) || canBanUserRole(user) || canMoveOutRole(user)) {
                sb.addItem(h.c(R.string.button_xgyxq), view -> onChangeValidityForUser(user, view));
            }
        }

        sb.addItem(h.c(R.string.button_h_ban), view -> onBanUser(user, view));

        if (!user.isSampleStudentOrTeacher() && (AppConfig.hasManagePermission() || AppContext.UserRole.isCurrentUserId(groupInfo.creatorId)))
            sb.addItem(h.c(R.string.button_s_chu), view -> onMoveOutUser(user, view));

        sb.setStyle(LSSheetMenu.Style.itemStyle);
        sb.setWidth(220);
        sb.show(getActivity(), cell.moreButton);
        sb.complete();
    }

    private void onChangeValidityForUser(SUser user, View view) {
        // Each single-user action replaces the whole selection with just this user, then reuses
        // the batch path that reads selectedUsers.
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        createChangeValidityListener().onClick(view);
    }

    private void onBanUser(SUser user, View view) {
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        transferSelectedUsers();
    }

    private void onMoveOutUser(SUser user, View view) {
        selectedUsers.clear();
        selectedUsers.put(user.getID(), user);
        // Other users go through the helper's removal with fromBatchAction false. Removing your
        // own row opens a confirmation first, then calls deleteUser directly.
        if( !AppContext.UserRole.isCurrentUser(user)){
            createDeleteListener(false, AppContext.AppModules.classRemovalSource).onClick(view);
        } else {
            confirmMoveOut(groupInfo.id, user, AppContext.AppModules.classRemovalSource);
        }
    }

    // Checks whether the signed-in admin may change the validity period of the user
    private boolean canEditValidity(SUser user){
        // The self check comes first, so a signed-in admin can't edit their own validity, and
        // super admins are excluded. Admins, group educators, head teachers, teachers, members and
        // trial users pass, and any other role falls through to false.
        if(AppContext.UserRole.isAdmin()){
            if(AppContext.UserRole.isCurrentUser(user))
                return false;
            else
            if (user.isSupperAdmin()) {
                return false;
            } else if (user.isAdmin()) {
                return true;
            } else if (user.isGroupEducator()) {
                return true;
            } else if (user.isGroupHeadTeacher()) {
                return true;
            } else if (user.isOnlyTeacher()) {
                return true;
            } else if (user.isMember()) {
                return true;
            } else if (user.isTrial()) {
                return true;
            }
        }
        return false;
    }

    // Same check for a signed-in educator
    private boolean canEditValidityAsEducator(SUser user){
        // Here isGroupEducator is tested before the self check, so a group educator's row passes
        // even when it belongs to the signed-in educator, while for every other role the signed-in
        // user's own row is refused.
        if(AppContext.UserRole.isEducator()){
            if (user.isSupperAdmin()) {
                return false;
            } else if (user.isGroupEducator()) {
                return true;
            }else
            if(AppContext.UserRole.isCurrentUser(user))
                return false;
            else
            if (user.isAdmin()) {
                return true;
            } else if (user.isGroupHeadTeacher()) {
                return true;
            } else if (user.isOnlyTeacher()) {
                return true;
            } else if (user.isMember()) {
                return true;
            } else if (user.isTrial()) {
                return true;
            }
        }
        return false;
    }

    private boolean canBanUserRole(SUser user){
        // Super admins and admins are refused first, then the signed-in user's own row. Head
        // teachers, teachers, members, trial users and group educators pass, and other roles fall
        // through to false.
        if(AppContext.UserRole.canBanUsers()){
            if (user.isSupperAdmin()) {
                return false;
            } else if (user.isAdmin()) {
                return false;
            }else
            if(AppContext.UserRole.isCurrentUser(user))
                return false;
            else
            if (user.isGroupHeadTeacher()) {
                return true;
            } else if (user.isOnlyTeacher()) {
                return true;
            } else if (user.isMember()) {
                return true;
            } else if (user.isTrial()) {
                return true;
            }else if (user.isGroupEducator()) {
                return true;
            }
        }
        return false;
    }

    private boolean canMoveOutRole(SUser user){
        // Removal refuses super admins, admins and group educators, then the signed-in user's own
        // row. Teachers, members, trial users and head teachers pass.
        if(AppContext.UserRole.canMoveOutUsers()){
            if (user.isSupperAdmin()) {
                return false;
            } else if (user.isAdmin()) {
                return false;
            } else if (user.isGroupEducator()) {
                return false;
            }else
            if(AppContext.UserRole.isCurrentUser(user))
                return false;
            else
            if (user.isOnlyTeacher()) {
                return true;
            } else if (user.isMember()) {
                return true;
            } else if (user.isTrial()) {
                return true;
            }else if (user.isGroupHeadTeacher()) {
                return true;
            }
        }
        return false;
    }

    private void confirmMoveOut(String groupId, SUser user, String fromWhere) {
        // The listener passed last calls moveOutUser with the same group, user and source.
        MessageDialog.showConfirm(getActivity(), h.c(R.string.title_t_shi),h.c(R.string.message_alt_whether_selected_user_removed_from_class),
                h.c(R.string.button_q_xiao), h.c(R.string.button_ycbj), v -> moveOutUser(groupId, user, fromWhere, v));
    }

    private void moveOutUser(String groupId, SUser user, String fromWhere, View v) {
        ServiceCallback<ServiceResponse> callback = (m, e) -> onMoveOutResult(m, e);
        groupManagerHelper.deleteUser(groupId, user, fromWhere, callback);
    }

    private void onMoveOutResult(ServiceResponse m, Exception e) {
        // checkAndToast shows the outcome. Only a passing result refreshes, and only while
        // userList still exists after a possible release.
        if (ResponseChecker.checkAndToast(getActivity(), m, e, h.c(R.string.message_tst_move_out_of_class), true, true)) {
            if (userList != null) {
                userList.refresh();
            }
        }
    }

    /***********************************************  清理资源  ***********************************************************************/

    @Override
    public void release() {
        // Calls super first, then clears the selection and releases and nulls the controller, the
        // helper and the popup. Late callbacks that check userList then do nothing.
        super.release();
        if (selectedUsers != null) {
            selectedUsers.clear();
        }
        if (userList != null) {
            userList.release();
            userList = null;
        }
        if (groupManagerHelper != null) {
            groupManagerHelper.release();
            groupManagerHelper = null;
        }
        if (managerView != null) {
            managerView.clear();
            managerView = null;
        }
    }

    @Override
    public void setCellVisible(View view, boolean visible) {

    }
}
