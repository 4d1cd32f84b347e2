/*
 * Shows a paged, pull-to-refresh list of one group's users, with this fragment acting both as the
 * page requester and as the cell binder for its PagedListController. The header columns, empty
 * views and bottom manager bar depend on the query type and the signed-in role, and only the
 * groupMember query gets the batch bar. Selection lives in selectedUsers, keyed by user id. Row
 * taps, check boxes and per-row menu items fill it, and the batch buttons and menu actions pass a
 * copy of its values to GroupManagerHelper or to a class picker activity. When a load starts at
 * offset 0, the selection is parked in cachedUsers and restored for users that come back in later
 * pages. After add, remove or move actions, the group info is fetched again, the list reloads and
 * events are posted on the app event center.
 */
package com.quanevan.tyty.inst.ui.group;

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
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.RelationResponse;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.BatchButton;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ListHeaderArrow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.customView.TitledListPopup;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFSelectMyClassActivity;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.group.list.Requseter.ExchangeGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.prize.dialog.GivePointDialog2;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectGroupChange;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import com.quanevan.tyty.qpinst.ui.select.group.SelectMyClassPortActivity;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PagedRequester, so userList calls onRequesterData for each page, and CellBinder, so
 * userList calls createCellView and bindCell for rows. initContent must run before any of these,
 * because userList and groupManagerHelper are created there.
 */
public class GroupUserListView extends BaseListFragment implements PagedRequester<SUser>, CellBinder<SUser> {

    /**
     * Data provider */
    protected PagedListController<SUser, ListView> userList;
    /**
     * Filter menu labels, in menu order. The index of a tapped item is a position in this array,
     * and onActiveTypeSelected turns that label back into an eQueryActiveType through
     * IntentExtras.statusKey and valueOf.
     */
    private String[] activeFilterLabels = new String[]{h.c(R.string.description_q_bu), h.c(R.string.description_syz), h.c(R.string.description_yzndq), h.c(R.string.description_wjh), h.c(R.string.description_ygq)};
    /**
     * Active-state filter sent with member queries and passed to each cell. It starts at all and
     * is changed only through the filter menu.
     */
    protected eQueryActiveType activeType = eQueryActiveType.all;
    private String[] statusLabels = new String[]{h.c(R.string.description_z_tai), h.c(R.string.description_q_bu), h.c(R.string.description_syz), h.c(R.string.description_wjh)};
    /**
     * Selected users. Toggles and menu picks key them by getID(), and restoreCachedUsers keys them
     * by userId. Batch buttons act on a copy of the values, and single-row menu actions first
     * reset the map to that one row.
     */
    protected Map<String, SUser> selectedUsers = new ArrayMap<>();
    /**
     * True while the batch bar is open. In that mode row taps toggle selection, check boxes show
     * and each row's more button is disabled.
     */
    protected boolean batchMode = false;
    /**
     * These views are looked up only for the groupMember query type in initManagerButtons; for
     * other query types they stay null.
     */
    BatchButton batchButton;
    ImageView closeButton;
    Button editClassButton;
    Button removeButton;
    Button moveButton;
    Button validityButton;
    Button givePointsButton;
    LinearLayout managerLayout;
    /**
     * Search Key */
    protected String searchKey;

    /**
     * Built in initContent from the activity, group, list controller and a flag that is true only
     * for the adminAndTeacher query. It carries out the remove, validity, points and add-member
     * actions and keeps the delete results read back in onDeleteResult.
     */
    private GroupManagerHelper groupManagerHelper;
    /**
     * Cached users for session maintains the selection state. */
    protected Map<String, SUser> cachedUsers = new ArrayMap<>();
    /**
     * Replaced by the first group returned from loadGroupInfo. Later reads of the counts, the id
     * and creatorId therefore use the fetched values.
     */
    protected SGroupInfo groupInfo;
    protected eGroupQueryType queryType;

    /**
     * Only stores the arguments; views, the list controller and the helper are built later in
     * initContent.
     */
    public GroupUserListView(BaseActivity context, SGroupInfo groupInfo, eGroupQueryType queryType) {
        super(context);
        this.groupInfo = groupInfo;
        this.queryType = queryType;
    }

    @Override
    protected void initContent() {
        // Each header column takes the weight at the same index that GroupUserCell uses for its
        // row column, so headers and cells line up.
        super.initContent();
        if (queryType == eGroupQueryType.groupMember) {
            addHeaderColumn("", GroupUserCell.columnWeights()[0]);
            addHeaderColumn("", GroupUserCell.columnWeights()[1]);
            addHeaderColumn(h.c(R.string.title_x_yuan), GroupUserCell.columnWeights()[2]);
            // In the member view, only the status header is clickable. A tap rotates its arrow
            // open and shows the active-state filter menu anchored on it.
            addHeaderColumn(h.c(R.string.description_z_tai), GroupUserCell.columnWeights()[3], v -> listener_arrow(v));
            addHeaderColumn(h.c(R.string.description_yxq), GroupUserCell.columnWeights()[4]);
            addHeaderColumn(h.c(R.string.description_c_zuo_cao), GroupUserCell.columnWeights()[5]);
        } else {
            if (groupInfo.amITeacher()) {
                addHeaderColumn("", GroupUserCell.columnWeights()[0]);
                addHeaderColumn("", GroupUserCell.columnWeights()[1]);
                addHeaderColumn(h.c(R.string.title_l_shi), GroupUserCell.columnWeights()[2]);
                addHeaderColumn("", GroupUserCell.columnWeights()[3]);
                addHeaderColumn(h.c(R.string.description_z_tai), GroupUserCell.columnWeights()[4]);
                addHeaderColumn("", GroupUserCell.columnWeights()[5]);
            } else {
                addHeaderColumn("", GroupUserCell.columnWeights()[0]);
                addHeaderColumn("", GroupUserCell.columnWeights()[1]);
                // This branch adds five columns and skips weight index 4, so its last header takes
                // the weight of cell column 5.
                addHeaderColumn(h.c(R.string.title_l_shi), GroupUserCell.columnWeights()[2]);
                addHeaderColumn(h.c(R.string.description_z_tai), GroupUserCell.columnWeights()[3]);
                addHeaderColumn(h.c(R.string.description_c_zuo_cao), GroupUserCell.columnWeights()[5]);
            }
        }
        // initManagerButtons runs before userList exists. Its button listeners touch userList only
        // when clicked, which happens after the constructor below has run.
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        initManagerButtons();
        // The fragment is passed twice, as the page requester and as the cell binder; 20 is the
        // page size given to the controller.
        userList = new PagedListController<SUser, ListView>(getBaseActivity(), this, this, listView, 20);
        userList.init();
        userList.setOnItemClickListener(this::onUserItemClick);

        // The final argument is true only when this view lists admins and teachers.
        groupManagerHelper = new GroupManagerHelper(activity, groupInfo, userList, queryType == eGroupQueryType.adminAndTeacher);

        // Event 37 is the id this class itself posts after add and delete actions, so those also
        // refresh the group info here.
        addEventListener(37, this::onRefreshRequested);

        // Full roles get an empty view with an extra hint line, while limited roles get only the
        // image and header. Query types other than these two get no empty view set.
        if (!AppContext.UserRole.isLimitedRole()) {
            if (eGroupQueryType.groupMember == queryType) {
                userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_member_yet, R.string.nodata_message_content_no_member_yet, new int[]{R.string.nodata_message_content_add_stx});
            } else if (eGroupQueryType.adminAndTeacher == queryType) {
                userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_teacher_yet, R.string.nodata_message_content_no_teacher_yet, new int[]{R.string.nodata_message_content_add_stx});
            }
        } else {
            if (eGroupQueryType.groupMember == queryType) {
                userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_member_yet);
            } else if (eGroupQueryType.adminAndTeacher == queryType) {
                userList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_teacher_yet);
            }
        }

    }

    //===================筛选===========================================================
    private void listener_arrow(View v) {
        // The arrow is turned to its open state before the menu shows; a selection or a dismissal
        // turns it back.
        ListHeaderArrow.rotateHeaderArrow(true, v);
        onShowScreeningClicked(v);
    }

    /**
     * In batch mode a tap toggles selection, and toggleSelection ignores sample users. Otherwise
     * the tap opens the user's info. The method returns false in both cases.
     */
    private boolean onUserItemClick(int position, SUser user) {
        if (batchMode) {
            toggleSelection(user);
        } else {
            ShowUserInfoAction.create(getBaseActivity(), user).execute();
        }
        return false;
    }

    /**
     * 刷新
     */
    private void onRefreshRequested(int eventId, Object data) {
        // The event can arrive after the fragment has lost its activity, and loadGroupInfo calls
        // showProgress on it without a null check.
        if (getBaseActivity() == null) {
            return;
        }
        // The refresh itself comes from loadGroupInfo, which stores the new group and reloads
        // userList before it calls back here.
        loadGroupInfo(new ResultCallback<SGroupInfo>() {
            @Override
            public void onFinish(SGroupInfo result) {
                handleInfo(result);
            }

            public void handleInfo(SGroupInfo response) {
            }
        });
    }

    /**
     * Fetches this group by id and shows progress until the reply arrives. On a non-empty reply it
     * replaces groupInfo with the first group, reloads userList and then calls back with the new
     * info. When the check fails or no groups come back, the callback is never called.
     */
    private void loadGroupInfo(ResultCallback<SGroupInfo> callback) {
        getBaseActivity().showProgress();
        ServiceApi.socialService.getGroup(groupInfo.id, (resp, ex) -> {
            // On a failed check, progress is hidden only if the activity still exists, and
            // groupInfo stays as it was.
            if (!ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.description_b_ji_ban))) {
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
                return;
            }

            // The reply may arrive after the fragment is detached; in that case nothing is updated
            // and the callback is skipped.
            if (getBaseActivity() == null) {
                return;
            }

            getBaseActivity().hideProgress();

            // groupInfo is replaced before the reload and the callback, so both see the fetched
            // group rather than the old one.
            if (resp.groups != null && resp.groups.size() > 0) {
                groupInfo = resp.groups.get(0);

                if (userList != null) {
                    userList.reload();
                }

                if (callback != null) {
                    callback.onFinish(groupInfo);
                }
            }
        });
    }

    /**
     * Builds one menu item per filter label and captures a separate index on each loop pass for
     * its handler. The entry matching the current activeType is shown as selected.
     */
    private void onShowScreeningClicked(View anchor) {
        SheetMenuPresenter.SheetMenuBuilder popMenu = new SheetMenuPresenter.SheetMenuBuilder();

        for (int i = 0; i < activeFilterLabels.length; ++i) {
            final int index = i;
            popMenu.addItem(activeFilterLabels[index], v -> onActiveTypeSelected(index, v));
        }
        popMenu.setOnDismissListener(() -> hideFilterMenu(anchor));
        popMenu.setStyle(LSSheetMenu.Style.itemStyle);//用你自己定义的Style
        popMenu.setWidth(280);
        popMenu.attach(getBaseActivity(), anchor);
        // activeType is first turned into a label by IntentExtras and then located among
        // activeFilterLabels. A label that is not found highlights the first item.
        popMenu.showSelected(indexOfActiveLabel(IntentExtras.activeTypeToLabel(activeType.toString())));

    }

    private void onActiveTypeSelected(int index, View anchor) {
        // valueOf throws IllegalArgumentException if the key returned by statusKey matches no
        // eQueryActiveType constant. After the change the list is refreshed, so the next page
        // requests carry the new activeType.
        activeType = eQueryActiveType.valueOf(IntentExtras.statusKey(activeFilterLabels[index]));
        userList.refresh();
        ListHeaderArrow.rotateHeaderArrow(false, anchor);
    }

    private static void hideFilterMenu(View anchor) {
        ListHeaderArrow.rotateHeaderArrow(false, anchor);
    }

    // 取得活动类型描述在筛选项中的位置
    private int indexOfActiveLabel(String desc) {
        // Null or empty input maps to index 0, the same result as an unmatched label. Example: a
        // label equal to activeFilterLabels[3] returns 3.
        if (TextUtils.isEmpty(desc))
            return 0;

        if (desc.equals(activeFilterLabels[0])) {
            return 0;
        } else if (desc.equals(activeFilterLabels[1])) {
            return 1;
        } else if (desc.equals(activeFilterLabels[2])) {
            return 2;
        } else if (desc.equals(activeFilterLabels[3])) {
            return 3;
        } else if (desc.equals(activeFilterLabels[4])) {
            return 4;
        }

        // defaults to the first label
        return 0;
    }

    /**
     * Clears the search key when isStart is true, otherwise asks for a new search key. */
    public void onSearchToggle(boolean isStart) {
        if (isStart) {
            searchKey = null;
            userList.refresh();
        } else {
            // The dialog starts with empty text. The entered text replaces searchKey as given,
            // with no trimming, and then the list is refreshed.
            new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsryhnchsj), input -> {
                searchKey = input;
                userList.refresh();
            }).show();
        }
    }

    /**
     * Only the groupMember query gets the bottom bar. For other types every button field stays
     * null, and onBatchToggleClicked is guarded by the same query check.
     */
    private void initManagerButtons() {
        if (queryType == eGroupQueryType.groupMember) {
            setBottomLayout(R.layout.bottom_class_user_manager_subview);
            batchButton = (BatchButton) findView(R.id.class_user_manager_btn);
            closeButton = (ImageView) findView(R.id.class_user_manager_close_btn);
            removeButton = (Button) findView(R.id.class_user_manager_btn2);

            // Remove is shown only to users who can manage this group's members, as decided by
            // canManageMembers.
            removeButton.setVisibility(canManageMembers() ? View.VISIBLE : View.GONE);
            setViewBackground(removeButton, R.drawable.ls_bottom_button_bg);
            moveButton = (Button) findView(R.id.class_user_manager_btn4);
            setViewBackground(moveButton, R.drawable.ls_bottom_button_bg);
            validityButton = (Button) findView(R.id.class_user_manager_btn3);
            // Simple mode hides the validity button here, and onBatchToggleClicked applies the
            // rule again each time batch mode flips.
            if (AppContext.isSimpleMode()) {
                validityButton.setVisibility(View.GONE);
            }
            setViewBackground(validityButton, R.drawable.ls_bottom_button_bg);
            editClassButton = (Button) findView(R.id.class_user_manager_btn5);
            setViewBackground(editClassButton, R.drawable.ls_bottom_button_bg);
            givePointsButton = (Button) findView(R.id.class_user_manager_btn6);
            setViewBackground(givePointsButton, R.drawable.ls_bottom_button_bg);
            applyBottomTextSize(removeButton, moveButton, validityButton, editClassButton, givePointsButton);
            managerLayout = (LinearLayout) findView(R.id.class_user_manager_layout);

            setButtonText(removeButton, R.string.button_s_chu);
            setButtonText(moveButton, R.string.button_h_ban);
            setButtonText(validityButton, R.string.button_xgyxq);
            setButtonText(editClassButton, R.string.button_bjkss);
            setButtonText(givePointsButton, R.string.button_jljf);

            // The bar starts collapsed, with only the batch button showing until it is tapped.
            batchButton.setText(h.c(R.string.button_plcz));
            batchButton.setVisibility(View.VISIBLE);
            managerLayout.setVisibility(View.GONE);

            // The batch button and the close icon get the same toggle, so either one enters or
            // leaves batch mode.
            batchButton.setOnClickListener(createBatchToggleListener());
            closeButton.setOnClickListener(createBatchToggleListener());
            ViewUtils.applyTypeface(activity, closeButton, batchButton, removeButton, moveButton, validityButton);
            if (queryType == eGroupQueryType.adminAndTeacher) {
                batchButton.setVisibility(View.GONE);
            }
            // Limited roles never see the move or validity buttons in the initial layout.
            if (AppContext.UserRole.isLimitedRole()) {
                moveButton.setVisibility(View.GONE);
                validityButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True for full-access roles, for the group's creator and for a group admin.
     */
    private boolean canManageMembers() {
        return (AppContext.UserRole.hasFullAccess() || AppContext.UserRole.isSelfId(groupInfo.creatorId) || groupInfo.amIAdmin());
    }

    /**
     * With the Chinese language setting the bottom-button dimension is used, and any other
     * language uses a different text dimension. Sizes are applied in pixels as read from
     * resources.
     */
    private void applyBottomTextSize(Button... buttons) {
        for (Button b : buttons) {
            if (AppContext.settings.language == eLan.ch) {
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getBaseActivity(), R.dimen.text_button_bottom_font));
            } else {
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getBaseActivity(), R.dimen.font_text_t5));
            }
        }
    }

    private View.OnClickListener createBatchToggleListener() {
        return v -> onBatchToggleClicked(v);
    }

    /**
     * Each toggle clears the selection, flips batchMode, redraws rows so check boxes appear or
     * vanish, swaps the bar with the batch button and rebinds the four action buttons. Example:
     * from normal mode a tap sets batchMode true, shows managerLayout and hides batchButton.
     */
    private void onBatchToggleClicked(View v) {
        if (queryType == eGroupQueryType.groupMember) {
            selectedUsers.clear();
            batchMode = !batchMode;
            userList.notifyDataChanged();

            managerLayout.setVisibility(batchMode ? View.VISIBLE : View.GONE);
            batchButton.setVisibility(batchMode ? View.GONE : View.VISIBLE);
            // Validity is shown unless simple mode or a limited role applies. The edit-class
            // button is always hidden, whichever mode is entered.
            validityButton.setVisibility(AppContext.isSimpleMode() || AppContext.UserRole.isLimitedRole() ? View.GONE : View.VISIBLE);
            editClassButton.setVisibility(View.GONE);
            // Batch remove passes true, so the helper treats it as a batch and onDeleteResult
            // shows list-style failures.
            removeButton.setOnClickListener(createRemoveListener(true, AppContext.AppModules.groupModuleName));
            moveButton.setOnClickListener(createMoveListener());
            validityButton.setOnClickListener(createValidityListener());
            givePointsButton.setOnClickListener(createPointsListener());
        }
    }

    private View.OnClickListener createMoveListener() {
        return v -> onMoveClicked(v);
    }

    private void onMoveClicked(View v) {
        moveSelectedUsers();
    }

    /**
     * Needs at least one selected user. The member view opens the group list picker. The
     * adminAndTeacher view opens a class picker and clears the selection and reloads when it
     * returns. Other query types do nothing.
     */
    private void moveSelectedUsers() {
        if (selectedUsers == null || selectedUsers.size() == 0) {
            showToast(R.string.message_tst_select_user_first);
            return;
        }

        if (eGroupQueryType.groupMember == queryType) {
            openGroupList();
        } else if (eGroupQueryType.adminAndTeacher == queryType) {
            // 实例化class准备一个Intent作为参数传递到Activity
            Intent intent;
            // Non-finance mode uses its own picker; otherwise VersionSelector chooses between two
            // picker activities.
            if (AppContext.isNonFinance()) {
                intent = new Intent(getBaseActivity(), NFSelectMyClassActivity.class);
            } else {
                intent = new Intent(getBaseActivity(), com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(SelectMyClassActivity.class, SelectMyClassPortActivity.class));
            }
            // The selection is copied into a new list, so later changes to selectedUsers do not
            // alter the list given to the listener creator.
            intent.putExtra("kActivityLisstenerCreator", SelectGroupChange.newListenerCreator(groupInfo, new ArrayList<>(selectedUsers.values())));
            startForResult(intent, (resultCode, data) -> onMoveResult(resultCode, data));
        }
    }

    /**
     * The result code and data are ignored, so any return from the picker clears the selection and
     * reloads the list.
     */
    private void onMoveResult(int resultCode, Intent data) {
        selectedUsers.clear();
        userList.reload();
    }

    /**
     * Started without a result callback, so this path leaves the selection as it is after the
     * picker closes. When exactly one user is selected, that userId is passed as the excluded
     * user; with several selected, it stays null.
     */
    private void openGroupList() {
        Intent intent = new Intent(getBaseActivity(), com.quanevan.tyty.commonqp.util.VersionSelector.chooseClassWhenL(GroupListActivityNew.class, GroupListActivityNewPort.class));

        String excludeUserId = null;
        if (selectedUsers.size() == 1) {
            SUser u = selectedUsers.values().iterator().next();
            excludeUserId = u.userId;
        }

        // The third flag is true unless the app is in non-finance mode; the others are fixed.
        SelectClassConfig selectClassConfig = new SelectClassConfig(false, false, !AppContext.isNonFinance(), excludeUserId, false, false);
        selectClassConfig.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        selectClassConfig.setActivityListenerCreator(ExchangeGroupRequester.create(groupInfo, new ArrayList<>(selectedUsers.values())));
        iActivityListenerCreator<GroupSelectListener> listenerCreator;
        // The config and the intent extra each receive a listener built from its own copy of the
        // selection.
        listenerCreator = SelectGroupChange.newListenerCreator(groupInfo, new ArrayList<>(selectedUsers.values()));

        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("kSelectClassConfig", selectClassConfig);
        intent.putExtra("kActivityLisstenerCreator", listenerCreator);

        getBaseActivity().startActivity(intent);
    }

    private View.OnClickListener createRemoveListener(boolean delTrue, String moduleName) {
        return v -> onRemoveClicked(delTrue, moduleName, v);
    }

    /**
     * Passes a copy of the selection to the helper. The result comes back through onDeleteResult
     * with the batch flag carried along.
     */
    private void onRemoveClicked(boolean isBatch, String moudleName, View v) {
        groupManagerHelper.removeUsersFromClass(new ArrayList<>(selectedUsers.values()),
                (isSuccess, deleteFrom) -> onDeleteResult(isBatch, isSuccess, deleteFrom), isBatch, moudleName);
    }

    /**
     * On success the selection is cleared for either delete target, with a toast only for
     * institution deletes, and the group is reloaded to post a members-changed event. On failure,
     * a batch shows the fail list for institution deletes or the surplus-course warning for class
     * deletes, and a single remove shows the first failure message. Whenever deleteFrom is
     * non-null, the group is loaded once more and event 37 is posted.
     */
    private void onDeleteResult(boolean isBatch, boolean isSuccess, GroupManagerHelper.eDeleteFrom deleteFrom) {
        if (isSuccess) {
            if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                selectedUsers.clear();
                showToast(R.string.message_tst_delete_user_success);
            } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == deleteFrom) {
                selectedUsers.clear();
            }
            loadGroupInfo(info -> notifyGroupChanged(info));
        } else {
            if (isBatch) {
                if (GroupManagerHelper.eDeleteFrom.eDeleteFromInst == deleteFrom) {
                    showDeleteFailList(groupManagerHelper.getDeleteMessage());
                } else if (GroupManagerHelper.eDeleteFrom.eDeleteFromClass == deleteFrom) {
                    showSurplusCourseWarning(groupManagerHelper.getFailedUserIds());
                }
            } else {
                showDeleteFailDialog(groupManagerHelper.getDeleteMessage());
            }
        }

        // 通知刷新
        if (deleteFrom != null) {
            loadGroupInfo(info -> broadcastGroupRefresh(info));
        }
    }

    /**
     * Posts only when the fetched group is non-null.
     */
    private static void notifyGroupChanged(SGroupInfo group) {
        if (group != null) {
            AppContext.AppModules.eventCenter.post(NotifyCodes.EventTypes.GROUP_MEMBERS_CHANGED, group);
        }
    }

    private static void broadcastGroupRefresh(SGroupInfo group) {
        if (group != null) {
            AppContext.AppModules.eventCenter.post(37, group);
        }
    }

    /**
     * Uses the first entry's failMessage when the message list has entries, and a generic failure
     * text otherwise. The OK button has no listener, so it only closes the dialog.
     */
    private void showDeleteFailDialog(DeleteStudentMessage deleteStudentMessage) {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        String msg;//错误信息，默认取第一个的错误消息
        if (deleteStudentMessage != null && deleteStudentMessage.studentMessageList != null && deleteStudentMessage.studentMessageList.size() > 0) {
            msg = deleteStudentMessage.studentMessageList.get(0).failMessage;
        } else {
            msg = h.c(R.string.message_tst_delete_fail);
        }
        dialog.setMessageText(msg);
        dialog.setPositiveButtonRes(R.string.button_q_ding, (MessageDialog.DialogClickListener) null);
        dialog.show();
    }

    /**
     * A null message shows nothing.
     */
    private void showDeleteFailList(DeleteStudentMessage deleteStudentMessage) {
        if (deleteStudentMessage != null) {
            ActionUserFailListDialog actionFailDialog = new ActionUserFailListDialog(getBaseActivity(), deleteStudentMessage);
            actionFailDialog.show();
        }
    }

    /**
     * The first three failed ids get a line each, and "......" is added after them only when more
     * than three failed. Example: 5 failed ids give 3 lines, then "......", then the transfer hint,
     * and the title is formatted with 5.
     */
    private void showSurplusCourseWarning(List<String> failedUserIds) {
        String msg;
        StringBuilder username = new StringBuilder();
        for (int i = 0; i < failedUserIds.size() && i < 3; i++) {
            String userId = failedUserIds.get(i);
            username.append(userId + "\uff1a" + h.c(R.string.message_dig_surplus_course_number_not_0) + "\n");
        }
        if (failedUserIds != null && failedUserIds.size() > 3) {
            username.append("......\n");
        }
        username.append(h.c(R.string.message_dig_can_transfer_surplus_course_by_switch_class_or_handle_remove));
        msg = username.toString();

        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitleText(String.format(h.c(R.string.title_gxyycsb_enq_s), failedUserIds.size()));
        dialog.setMessageText(msg);
        dialog.setMessageGravity(Gravity.LEFT);
        dialog.setPositiveButtonText(h.c(R.string.button_q_ding), null);
        dialog.show();
        // Clears the helper's failed ids after they are shown.
        groupManagerHelper.clearFailedUserIds();
    }

    private View.OnClickListener createValidityListener() {
        return v -> onValidityClicked(v);
    }

    /**
     * Passes a copy of the selection. onValidityUpdated clears the selection unless the helper
     * reports that the edit was canceled.
     */
    private void onValidityClicked(View v) {
        groupManagerHelper.setUsersValidity(new ArrayList<>(selectedUsers.values()), this::onValidityUpdated);
    }

    private void onValidityUpdated(boolean canceled) {
        if (!canceled) {
            selectedUsers.clear();
        }
    }

    private View.OnClickListener createPointsListener() {
        return v -> onPointsClicked(v);
    }

    /**
     * The helper shows the prize dialog for a copy of the current selection, and the selection is
     * left as it is.
     */
    private void onPointsClicked(View v) {
        groupManagerHelper.showPrizeDialog(new ArrayList<>(selectedUsers.values()));
    }

    /**
     * Counts arrive as strings, and empty ones count as 0; parseInt throws NumberFormatException
     * on non-numeric text. In the member view adding is blocked when the count is at or above the
     * maximum, so an empty maximum blocks it. Example: 30 of 30 shows the full toast, while 29 of
     * 30 opens the helper's menu.
     */
    public void onAddMemberClicked(View anchor) {
        if (groupInfo == null) {
            return;
        }

        int userCount = 0;
        if (!TextUtils.isEmpty(groupInfo.studentCount)) {
            userCount = Integer.parseInt(groupInfo.studentCount);
        }

        int maxAllowedUserCount = 0;
        if (!TextUtils.isEmpty(groupInfo.studentMaxCount)) {
            maxAllowedUserCount = Integer.parseInt(groupInfo.studentMaxCount);
        }

        if (queryType == eGroupQueryType.groupMember && userCount >= maxAllowedUserCount) {
            ToastUtils.show(activity, h.c(R.string.description_classuserfull));//班级人数已满
        } else {
            groupManagerHelper.showMoreMenu(activity, anchor, groupInfo.id, result -> onAddMemberDone(result));
        }
    }

    /**
     * Posts event 37 with whatever group was fetched, without a null check.
     */
    private static void notifyGroupUpdated(SGroupInfo groupInfo) {
        AppContext.AppModules.eventCenter.post(37, groupInfo);
    }

    /**
     * Only a true result reloads the group and then posts event 37 with the fetched info.
     */
    private void onAddMemberDone(boolean result) {
        if (result) {
            loadGroupInfo(groupInfo -> notifyGroupUpdated(groupInfo));
        }
    }

    @Override
    public void onRequesterData(int from, int count, final ArrayReceiver<SUser> receiver) {
        if (from == 0) {
            /*
             * Move the selected users into the cached user map and take the cached
             * users back if still available after fetching.
             */
            cachedUsers.putAll(selectedUsers);
            selectedUsers.clear();
        }
        if (AppContext.isSimpleMode()) {
            ServiceApi.socialService.getGroupUsers(groupInfo.id, searchKey, from, count, (resp, ex) -> {
                // handle the users response
                if (ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.description_hqcy))) {
                    if (resp.users != null) {
                        AppContext.AppModules.userCache.update(resp.users);

                        // restore the selection
                        restoreCachedUsers(resp.users);
                    }
                    // Event 108 carries the total record count; only the two member-list paths
                    // post it.
                    AppContext.AppModules.eventCenter.post(108, resp.totalRecord);

                    receiver.receiveArray(resp.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(resp, ex));
                }
            });
        } else {
            if (eGroupQueryType.groupMember == queryType) {
                // fetch the group's users
                ServiceApi.socialService.getGroupMembers(groupInfo.id, searchKey, from, count, activeType, (resp, ex) -> {
                    // handle the users response
                    if (ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.description_hqcy))) {
                        if (resp.users != null) {
                            AppContext.AppModules.userCache.update(resp.users);

                            // restore the selection
                            restoreCachedUsers(resp.users);
                        }
                        AppContext.AppModules.eventCenter.post(108, resp.totalRecord);

                        receiver.receiveArray(resp.users, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(resp, ex));
                    }
                });
            } else {
                // fetch the group's users
                ServiceApi.socialService.queryGroupUsers(groupInfo.id, queryType, activeType, null, false, null, searchKey, from, count, (resp, ex) -> {
                    // handle the users response
                    if (ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.description_hqcy))) {
                        if (resp.users != null) {
                            AppContext.AppModules.userCache.update(resp.users);

                            // restore the selection
                            restoreCachedUsers(resp.users);
                        }
                        receiver.receiveArray(resp.users, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(resp, ex));
                    }
                });
            }
        }
    }

    /**
     * Moves each returned user found in cachedUsers back into selectedUsers, keeping the cached
     * object rather than the fresh one, and never overwrites an existing selection. Example: with
     * cached {a, b} and a page [a, c], selected becomes {a} and cached becomes {b}.
     */
    public void restoreCachedUsers(ArrayList<SUser> users) {
        for (SUser u : users) {
            if (cachedUsers.containsKey(u.userId)) {
                SUser cachedUser = cachedUsers.remove(u.userId);
                if (!selectedUsers.containsKey(u.userId)) {
                    selectedUsers.put(u.userId, cachedUser);
                }
            }
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // A new cell object is made for each view; bindCell later reads it back from the view's
        // tag.
        GroupUserCell cell = new GroupUserCell();
        View cellView = cell.createView(getInflater(), parent);
        return cellView;
    }

    @Override
    public Class<?> getCellClass() {
        return GroupUserCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SUser data) {
        final SUser user = data;

        // Views whose tag is not a GroupUserCell are left unbound. Listeners are set again on
        // every bind because ListView reuses row views, and they must capture the current row's
        // user and position.
        if (cellView.getTag() instanceof GroupUserCell) {
            GroupUserCell cell = (GroupUserCell) cellView.getTag();

            cell.bind(position, data, false);
            cell.bindActiveState(activeType.toString(), data);

            // Level icons appear only for members in the member view; all other rows get an empty
            // level.
            if (queryType.equals(eGroupQueryType.groupMember) && data.isMember()) {
                // otherUser is true for every row except the signed-in account's own, with ids compared
                // ignoring case.
                boolean otherUser = !AppContext.UserRole.profile.userId.equalsIgnoreCase(data.userId);
                cell.levelView.setLevelIv(data.level, otherUser);//根据等级更新的图标
            } else {
                cell.levelView.setLevelIv("", false);
            }

            if (cell.memberOnlyView != null) {
                cell.memberOnlyView.setVisibility(queryType.equals(eGroupQueryType.groupMember) ? View.VISIBLE : View.GONE);
            }

            cell.auditionMark.setVisibility(user.isAudition() ? View.VISIBLE : View.GONE);//试听学生标识
            cell.nameText.setText(UserNameFormatter.format(data));

            // Check boxes show only in batch mode and never for sample students or teachers. The
            // checked state is looked up in selectedUsers by getID().
            cell.selectBox.setVisibility(batchMode && !data.isSampleStudentOrTeacher() ? View.VISIBLE : View.GONE);
            cell.selectBox.setEnabled(true);
            cell.selectBox.setChecked(selectedUsers.containsKey(data.getID()));
            cell.selectBox.setOnClickListener(v -> onSelectBoxClicked(user, v));

            ViewUtils.setEnabled(cell.moreButton, !batchMode);
            cell.moreButton.setOnClickListener(v -> onMoreClicked(user, position, cell, v));
        }

    }

    private void onSelectBoxClicked(final SUser user, View v) {
        toggleSelection(user);
    }

    private void onMoreClicked(SUser user, int position, GroupUserCell cell, View v) {
        showUserMenu(user, position, cell);
    }

    /**
     * Sample users can never be selected. After a toggle all rows are redrawn, so each check box
     * matches the map.
     */
    protected void toggleSelection(SUser data) {
        if (data.isSampleStudentOrTeacher())//示例学生、老师不可以做任何操作
            return;
        /*
         * Toggle the selected user in the selection map and update the cell UI */
        if (!selectedUsers.containsKey(data.getID())) {
            selectedUsers.put(data.getID(), data);
        } else {
            selectedUsers.remove(data.getID());
        }
        userList.notifyDataChanged();
    }

    /**
     * Items depend on the role and the row's user. Nickname and points appear for students when
     * the role can edit students. Validity appears when any of the four permission checks passes
     * outside simple mode. Move appears unless the role is limited. Remove appears for non-sample
     * users when the role has full access or created the group. The menu can therefore hold one
     * item or none.
     */
    protected void showUserMenu(SUser data, int position, GroupUserCell cell) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();//自定义构造器

        if (AppContext.UserRole.canEditStudents() && !data.isTeacher()) {//修改班内昵称备注  添加奖励
            menuBuilder.addItem(h.c(R.string.description_xgbznc), v -> onNicknameItemClicked(data, position, v));//备注
            menuBuilder.addItem(h.c(R.string.button_jljf), v -> onSendPointsItemClicked(data, v));//奖励
        }

        if ((canEditValidityOf(data) || canRemoveOf(data) || canMoveOf(data) || canSetCourseOf(data)) && !AppContext.isSimpleMode()
                && AppContext.UserRole.canEditStudents() && !data.isTeacher()) {
            menuBuilder.addItem(h.c(R.string.button_xgyxq), v -> onValidityItemClicked(data, v));//有效期
        }
        if (!AppContext.UserRole.isLimitedRole()) {
            menuBuilder.addItem(h.c(R.string.button_h_ban), v -> onMoveItemClicked(data, v));//换班
        }
        if (!data.isSampleStudentOrTeacher() && (AppContext.UserRole.hasFullAccess() || AppContext.UserRole.isSelfId(groupInfo.creatorId))) {//非示例学生、老师，且有权限或是班组创建者可以将成员移除班组
            menuBuilder.addItem(h.c(R.string.button_s_chu), v -> onRemoveItemClicked(data, v));//移除
        }
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);//用你自己定义的Style
        menuBuilder.setWidth(220);
        menuBuilder.attach(getBaseActivity(), cell.moreButton);
        menuBuilder.show();//显示

    }

    /**
     * Each menu action first narrows the selection to this one row, so the shared batch code acts
     * on only that user.
     */
    private void onNicknameItemClicked(SUser data, int position, View v) {
        selectedUsers.clear();
        selectedUsers.put(data.getID(), data);
        showNicknameDialog(data, position);
    }

    private void onSendPointsItemClicked(SUser data, View v) {
        selectedUsers.clear();
        selectedUsers.put(data.getID(), data);
        sendPointsToStudent(data);
    }


    private void onValidityItemClicked(SUser data, View v) {
        selectedUsers.clear();
        selectedUsers.put(data.getID(), data);
        // Reuses the batch validity listener, which now sees a one-user selection.
        createValidityListener().onClick(v);
    }

    private void onMoveItemClicked(SUser data, View v) {
        selectedUsers.clear();
        selectedUsers.put(data.getID(), data);
        moveSelectedUsers();
    }

    private void onRemoveItemClicked(SUser data, View v) {
        selectedUsers.clear();
        selectedUsers.put(data.getID(), data);
        // Removing another user goes through the helper as a single, non-batch remove. Removing
        // yourself asks for confirmation and then calls requestRemoveUser directly.
        if (!AppContext.UserRole.isSelf(data)) {
            createRemoveListener(false, AppContext.AppModules.groupModuleName).onClick(v);
        } else {
            confirmRemoveUser(groupInfo.id, data, AppContext.AppModules.groupModuleName);
        }
    }

    /**
     * The role check and the self and super-admin exclusions come first, so a super admin or the
     * signed-in user is never editable even when also a member. Any one listed role then makes the
     * user editable.
     */
    private boolean canEditValidityOf(SUser data) {
        if (!AppContext.UserRole.canEditValidity()) {
            return false;
        }

        if (AppContext.UserRole.isSelf(data)) {
            return false;
        }

        if (data.isSupperAdmin()) {
            return false;
        }

        if (data.isAdmin()) {
            return true;
        }

        if (data.isGroupEducator()) {
            return true;
        }

        if (data.isGroupHeadTeacher()) {
            return true;
        }

        if (data.isOnlyTeacher()) {
            return true;
        }

        if (data.isMember()) {
            return true;

        }

        if (data.isTrial()) {
            return true;
        }

        return false;
    }

    /**
     * Unlike canEditValidityOf, a group educator is removable even when it is the signed-in user,
     * because that check comes before the self check.
     */
    private boolean canRemoveOf(SUser data) {
        if (!AppContext.UserRole.canRemoveUsers()) {
            return false;
        }

        if (data.isSupperAdmin()) {
            return false;
        }

        if (data.isGroupEducator()) {
            return true;
        }

        if (AppContext.UserRole.isSelf(data)) {
            return false;
        }

        if (data.isAdmin()) {
            return true;
        }

        if (data.isGroupHeadTeacher()) {
            return true;
        }

        if (data.isOnlyTeacher()) {
            return true;
        }

        if (data.isMember()) {
            return true;
        }

        if (data.isTrial()) {
            return true;
        }

        return false;
    }

    /**
     * Admins and super admins can never be moved, and the self check comes after those two.
     */
    private boolean canMoveOf(SUser data) {
        if (!AppContext.UserRole.canMoveUsers()) {
            return false;
        }

        if (data.isSupperAdmin()) {
            return false;
        }

        if (data.isAdmin()) {
            return false;
        }

        if (AppContext.UserRole.isSelf(data)) {
            return false;
        }

        if (data.isOnlyTeacher()) {
            return true;
        }

        if (data.isMember()) {
            return true;
        }

        if (data.isTrial()) {
            return true;
        }

        if (data.isGroupHeadTeacher()) {
            return true;
        }

        if (data.isGroupEducator()) {
            return true;
        }

        return false;
    }

    /**
     * Group educators are excluded here, unlike in canMoveOf.
     */
    private boolean canSetCourseOf(SUser data) {
        if (!AppContext.UserRole.canSetCourse()) {
            return false;
        }

        if (data.isSupperAdmin()) {
            return false;
        }

        if (data.isAdmin()) {
            return false;
        }

        if (data.isGroupEducator()) {
            return false;
        }

        if (AppContext.UserRole.isSelf(data)) {
            return false;
        }

        if (data.isOnlyTeacher()) {
            return true;
        }

        if (data.isMember()) {
            return true;
        }

        if (data.isTrial()) {
            return true;
        }

        if (data.isGroupHeadTeacher()) {
            return true;
        }

        return false;
    }

    private void confirmRemoveUser(final String groupId, final SUser data, final String moudleName) {
        // Used only when the selected row is the signed-in user; the lambda starts the removal.
        MessageDialog.showConfirm(getBaseActivity(), h.c(R.string.title_t_shi), h.c(R.string.message_alt_whether_selected_user_removed_from_class),
                h.c(R.string.button_q_xiao), h.c(R.string.button_ycbj), v -> removeUserFromClass(groupId, data, moudleName, v));
    }

    private void removeUserFromClass(final String groupId, final SUser data, final String moudleName, View v) {
        // The response is cast to ServiceResponse before it is checked.
        groupManagerHelper.requestRemoveUser(groupId, data, moudleName, (resp, ex) -> onRemoveFromClassDone((ServiceResponse) resp, ex));
    }

    private void onRemoveFromClassDone(ServiceResponse resp, Exception ex) {
        // checkAndToast reports the outcome; on success the list reloads if the controller is
        // still alive.
        if (ResponseChecker.checkAndToast(getBaseActivity(), resp, ex, h.c(R.string.message_tst_move_out_of_class), true, true)) {
            if (userList != null) {
                userList.reload();
            }

        }
    }

    /**
     * Prefills the current note, or the nickname when no note exists. Input is capped at 50
     * characters, and teachers get a different hint.
     */
    private void showNicknameDialog(final SUser data, int position) {
        new InputDialog(getBaseActivity(),
                TextUtils.isEmpty(data.nicknameNote) ? data.nickname : data.nicknameNote,
                h.c(data.isTeacher() ? R.string.description_set_nickname_num_limit : R.string.description_set_remark_nickname_num_limit),
                input -> saveNickname(data, input)
        ).setMaxLength(50).show();

    }

    private void saveNickname(final SUser data, final String newValue) {
        // Trims the input and sends an update only when it differs from the name currently shown.
        // Example: a shown name "Ann" with input " Ann " trims to "Ann", so nothing is sent.
        String curValue = newValue.trim();

        if (!UserNameFormatter.format(data).equals(curValue)) {
            updateNickname(data, curValue);
        }
    }

    private void updateNickname(final SUser data, final String newNickname) {
        ServiceApi.userService.updateUser(data.userId, null, newNickname, null, new ServiceCallback<GetUserResponse>() {
            @Override
            public void onFinish(GetUserResponse resp, Exception ex) {
                onUpdateResult(resp, ex);
            }

            public void onUpdateResult(GetUserResponse resp, Exception ex) {
                if (ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.description_xgxybz))) {
                    String templateString = h.c(R.string.message_tst_modify_user_role_successfully_enq_2s);
                    // The toast is built from the name before the update, because the row's note
                    // is only overwritten afterwards.
                    String message = String.format(templateString, UserNameFormatter.format(data), h.c(R.string.message_alt_remarks_nickname));
                    ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();

                    // The local row takes the formatted name of the returned user as its note, and
                    // rows are then redrawn without a new fetch.
                    data.nicknameNote = UserNameFormatter.format(resp.user);
                    if (userList != null) {
                        userList.notifyDataChanged();
                    }
                } else {
                    String templateString = h.c(R.string.message_tst_message_tst_modify_user_role_fail_enq_2s);
                    String message = String.format(templateString, UserNameFormatter.format(data), h.c(R.string.message_alt_remarks_nickname));
                    ToastUtils.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inactive students are refused at once. Otherwise the relation is fetched, and the points
     * dialog opens only when the reply marks the student as the caller's own.
     */
    private void sendPointsToStudent(SUser data) {
        if (!data.isvalidate) {
            ToastUtils.makeText(getBaseActivity(), h.c(R.string.message_tst_student_not_activate), Toast.LENGTH_SHORT).show();
            return;
        }
        ServiceApi.relationService.getRelation(data.userId, new ServiceCallback<RelationResponse>() {
            @Override
            public void onFinish(RelationResponse resp, Exception ex) {
                onRelationResult(resp, ex);
            }

            public void onRelationResult(RelationResponse resp, Exception ex) {
                if (ResponseChecker.check(getBaseActivity(), resp, ex, h.c(R.string.message_tst_send_integration))) {
                    if (resp.isMyStudent) {//是我的学生(老师只能给自己的学生加积分)
                        showGivePointDialog(data);
                    } else {
                        ToastUtils.makeText(getBaseActivity(),
                                h.c(R.string.message_tst_can_only_give_their_students_to_send_points), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }

    private void showGivePointDialog(SUser user) {
        GivePointDialog2 pointDialog = new GivePointDialog2(getBaseActivity(), user.userId);
        pointDialog.setOwnerActivity(activity);
        pointDialog.setGivePointListener(new GivePointDialog2.OnGivePointListener() {
            @Override
            public void onGivePoint(int extraQuanevan) {
                // A completed gift posts POINTS_GIVEN with no payload; the amount given is not
                // used here.
                AppContext.AppModules.eventCenter.post(NotifyCodes.EventTypes.POINTS_GIVEN, null);
            }
        });

        pointDialog.show();
    }

    @Override
    public void release() {
        // Clears the selection, releases and nulls the list controller and the helper, and
        // dismisses the bottom popup. Callbacks that check userList for null then skip their
        // reload.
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
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }

    }

    @Override
    public void setCellVisible(View row, boolean greyBackground) {

    }

    private TitledListPopup bottomDialog;
}
