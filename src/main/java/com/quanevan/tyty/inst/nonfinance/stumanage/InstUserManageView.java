/*
 * Shows one institution's user list as staff, as members, or as the users under a chosen head
 * teacher, and manages it with status, role and subject filters, a batch mode and per-row action
 * menus. loadUsers and loadUsersByKeyword pick a service query from manageType, the viewer's role
 * and inGroupMode. Each successful query stores the activated and unactivated counters and redraws
 * them before passing the rows to the receiver. Row actions call the services and then either
 * change the local SUser or refresh the list. The shared selectedUsers list feeds batch selection,
 * the validity dialog and deletion. It is cleared on status or subject filter changes, searches,
 * leaving batch mode and after successful validity or delete operations.
 */
package com.quanevan.tyty.inst.nonfinance.stumanage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.app.eLan;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.FailItem;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.BatchButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.CourseTimeUtils;
import com.quanevan.tyty.inst.customView.SetUserRoleDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityResultListener;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.books.dialog.FailListDialog;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.ManageListBaseView;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.manage.validily.AddToInst;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Builds on ManageListBaseView, which provides listHelper, findView and the search hooks. This
 * class supplies loading, cell binding and item clicks through the overridden methods.
 */
public class InstUserManageView extends ManageListBaseView {

    /**
     * Created in initViews from manageType and passed to AddMemberToInstActivity. onDestroy sets
     * it to null, so addUser depends on the view not being destroyed.
     */
    private AddToInst addToInst;
    private int savedPendingRole;
    /**
     * Id of the head teacher whose users are listed in group mode. The row menu sets it, and the
     * queries read it only while inGroupMode is true.
     */
    private String selectedUserId;
    /**
     * Holds roleFilter from before group mode was entered, because switchToGroupMode clears
     * roleFilter. switchToEmployeeMode restores it.
     */
    private eGroupRole savedRole;
    private int pendingRole;
    /**
     * Counters from the latest successful query response, shown by refreshCounts.
     */
    private int activatedCount;
    private int unactivatedCount;
    private CustomPullDownButton statusButton;
    private BatchButton batchButton;
    private Button deleteUsersButton;
    private Button setValidButton;
    private TextView validDateTextView;
    private TextView userTextView;
    private boolean batchMode = false;
    /**
     * Stays null with the first two constructors. Every test is written as
     * eManageType.x.equals(manageType), so null falls to the default branches: loadUsers then uses
     * queryUsersInSubject with roleFilter, and the role button stays enabled.
     */
    private eManageType manageType;
    /**
     * Service status key sent with every query. It starts as the all value and is replaced by
     * IntentExtras.statusKey of the chosen menu label.
     */
    private String statusFilter = eQueryActiveType.all.toString();
    /**
     * Null means no role was chosen, and indexOfRole then highlights the first menu item.
     * switchToGroupMode clears it.
     */
    private eGroupRole roleFilter;
    /**
     * An empty string stands for all subjects; otherwise it holds the instId of the chosen
     * SSubject. Only queryUsersByInst sends it.
     */
    private String subjectFilter = "";
    /**
     * Status menu labels in display order. indexOfStatus returns positions in this array, with 0
     * as its fallback. The first entry uses the same resource as the first entry of the role
     * lists.
     */
    private String[] statusNames = new String[]{h.c(R.string.button_q_bu), h.c(R.string.button_syz_shi), h.c(R.string.button_yzndq),
            h.c(R.string.button_ygq), h.c(R.string.button_wjh),};
    /**
     * Full role label list. indexOfRole returns positions in this array.
     */
    private String[] roleNames = new String[]{h.c(R.string.button_q_bu), h.c(R.string.button_gly), h.c(R.string.button_role_jiaowu),
            h.c(R.string.button_fgly), h.c(R.string.button_l_shi), h.c(R.string.button_x_yuan),
            h.c(R.string.button_x_shou),};
    /**
     * Shorter role list that showRoleMenu uses when the viewer is a head teacher or group mode is
     * on.
     */
    private String[] subRoleNames = new String[]{h.c(R.string.button_q_bu), h.c(R.string.button_l_shi), h.c(R.string.button_x_yuan),
            h.c(R.string.button_x_shou),};
    private CustomPullDownButton roleButton;
    private Button addUserButton;// 添加用户
    private TextView showInUseTextView;
    private TextView showInactiveTextView;
    private TextView operatorTextView;
    /**
     * The current selection, each entry holding its row position. Entries are matched by userId in
     * toggleUser and bindUserRow. The list is created in initViews.
     */
    private ArrayList<SelectedUser> selectedUsers;
    private ColorFiltImageView batchCloseButton;
    private CustomPullDownButton subjectButton;
    /**
     * Evaluated once, when the view is constructed, from the signed-in profile's role. Later
     * changes to the profile do not update it.
     */
    private Boolean headTeacher = AppContext.UserRole.profile.role == eGroupRole.groupHeadTeacher;
    /**
     * True while the list shows the users of selectedUserId. switchToGroupMode sets it and
     * switchToEmployeeMode clears it.
     */
    private Boolean inGroupMode = false;
    /**
     * Institution id sent to the group service queries, except queryUsersByInst and removeUser.
     */
    private String instId;
    private TitleListener titleListener;
    /**
     * Only the group-mode query callbacks set this, on success and on failure alike.
     * switchToEmployeeMode resets it, and isDataLoaded reads it.
     */
    private Boolean loaded = false;
    private TextView lessonPeriodTextView;

    /**
     * Uses the default layout, leaving manageType and titleListener null.
     */
    public InstUserManageView(BaseActivity context, String instId) {
        super(context, R.layout.subview_manage_user_new_nf);
        this.instId = instId;
    }

    /**
     * Works like the first constructor but with a caller-chosen layout. That layout must contain
     * every id looked up in initViews and bindHeaderViews.
     */
    public InstUserManageView(BaseActivity context, String instId, int layoutId) {
        super(context, layoutId);
        this.instId = instId;
    }

    /**
     * The only constructor that sets manageType and titleListener. Only views built here can
     * report title changes when switching between group and employee mode.
     */
    public InstUserManageView(BaseActivity context, String instId, eManageType type, TitleListener titleListener) {
        super(context, R.layout.subview_manage_user_new_nf);
        this.instId = instId;
        manageType = type;
        this.titleListener = titleListener;
    }

    @Override
    protected void initViews() {
        // Must run first. It assigns subjectButton, which is used further down without a null
        // check, and it binds the header columns that bindUserRow mirrors.
        bindHeaderViews();

        // Creates listHelper for the list view, passing a count of 20, and starts the first load
        // at once.
        initList(R.id.manager_user_listview, 20);
        listHelper.refresh();

        selectedUsers = new ArrayList<>();
        // AddToInst captures manageType as the constructor set it.
        addToInst = new AddToInst(manageType);

        setValidButton = findView(R.id.manager_set_valid);
        deleteUsersButton = findView(R.id.manager_delete_users);
        setSkinText(deleteUsersButton, R.string.button_scyh);
        setSkinText(setValidButton, R.string.button_szyxq);
        addUserButton = findView(R.id.manager_user_add);
        setSkinText(addUserButton, R.string.button_tjyh);
        statusButton = findView(R.id.start_status_container);
        roleButton = findView(R.id.role_user_container);

        showInUseTextView = findView(R.id.manager_show_in_use);
        showInactiveTextView = findView(R.id.manager_show_inactive);

        // The batch bar's validity button passes allPagerMode true, so cancelling the dialog keeps
        // the batch selection.
        setValidButton.setOnClickListener(view -> showValidityDialog(true));

        // Batch deletion passes batch true, so failures are listed in FailListDialog instead of
        // showing a single toast.
        deleteUsersButton.setOnClickListener(view -> confirmDeleteUsers(true, AppContext.AppModules.removeReason));

        addUserButton.setOnClickListener(view -> addUser());

        statusButton.setOnClickListener(view -> showStatusMenu(view));

        // Role filtering is disabled for member lists. The next block also disables it on employee
        // lists for viewers who manage members.
        if (!eManageType.member.equals(this.manageType)) {
            roleButton.setButtonEnabled(true);
        } else {
            roleButton.setButtonEnabled(false);
        }
        if (AppContext.UserRole.managesMembers()) {
            if (eManageType.employee.equals(this.manageType)) {
                roleButton.setButtonEnabled(false);
            }
        }

        // subjectButton is only assigned in bindHeaderViews, so this line depends on that call
        // above.
        subjectButton.setOnClickListener(this::onSubjectButtonClick);

        roleButton.setOnClickListener(view -> showRoleMenu(view));

        batchButton = findView(R.id.manager_batch_btn);
        batchButton.setOnClickListener(view -> toggleBatchMode());
        // Course managers get no batch mode button.
        batchButton.setVisibility(AppContext.UserRole.isCourseManager() ? View.GONE : View.VISIBLE);

        batchCloseButton = findView(R.id.manager_batch_btn_close);
        h.a(batchCloseButton, R.drawable.btn_take_back);
        batchCloseButton.setOnClickListener(v -> toggleBatchMode());

        // Only head teachers get this empty-list message. For course managers the content argument
        // is 0, so no content line is given.
        if (this.headTeacher) {
            listHelper.setEmptyMessage(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), R.string.nodata_message_header_no_user_yet, AppContext.UserRole.isCourseManager() ? 0 : R.string.nodata_message_content_no_user_yet,
                    new int[]{R.string.nodata_message_content_add_stx});
        }
    }

    private void onSubjectButtonClick(View view) {
        showSubjectMenu(view);
    }

    private void showSubjectMenu(View view) {

        // The subject list comes from the signed-in profile, not from the loaded users.
        List<SSubject> subjects = AppContext.UserRole.profile.getSubjects();

        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        // Item 0 clears the subject filter. The selection is dropped before reloading because its
        // stored positions would no longer match the rows.
        menuBuilder.addItem(h.c(R.string.button_q_bu), v -> {
            subjectFilter = "";
            selectedUsers.clear();
            listHelper.reload();
            ((CustomPullDownButton) v).setButtonStatus(false);
        });
        for (int i = 0;i<subjects.size();i++){
            // The loop counter is copied because a lambda can only capture effectively final
            // locals; each item keeps its own subject this way.
            int index = i;
            menuBuilder.addItem(subjects.get(i).courseName, v -> {
                subjectFilter = subjects.get(index).instId;
                selectedUsers.clear();
                listHelper.reload();
                ((CustomPullDownButton) v).setButtonStatus(false);
            });
        }

        // Dismissing the menu without choosing still resets the button status that was set to true
        // when the menu opened.
        menuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) view).setButtonStatus(false);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(230);
        menuBuilder.attach(getActivity(), view);
        // The highlighted index is offset by one for the leading all item. With subjects [A, B]
        // and subjectFilter equal to B's instId the result is 2; an empty or unmatched filter
        // keeps 0. A later match overwrites an earlier one.
        int selectedSubject = 0;
        for (int i = 0; i < subjects.size(); i++) {
            if (subjectFilter.equals(subjects.get(i).instId)) selectedSubject = i + 1;
        }
        menuBuilder.showSelected(selectedSubject);
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    private void showStatusMenu(final View view) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < statusNames.length; i++) {
            int index = i;
            // The label is mapped back to a status key, so statusNames and IntentExtras have to
            // agree on the label text.
            menuBuilder.addItem(statusNames[i], v -> {
                this.statusFilter = IntentExtras.statusKey(statusNames[index]);
                this.selectedUsers.clear();
                listHelper.reload();
                ((CustomPullDownButton) v).setButtonStatus(false);
            });
        }

        menuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) view).setButtonStatus(false);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(230);
        menuBuilder.attach(getActivity(), view);
        // The current key is turned back into its label and looked up in statusNames; an unknown
        // key highlights item 0.
        menuBuilder.showSelected(indexOfStatus(IntentExtras.statusTitle(statusFilter)));
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    /**
     * Compares labels in a linear search and returns 0 when the label is absent, the same index as
     * the first label.
     */
    private int indexOfStatus(final String status) {
        for (int i = 0; i < statusNames.length; i++) {
            if (statusNames[i].equals(status)) return i;
        }
        return 0;
    }

    /**
     * A null role returns 0 at once. Otherwise the role's display name is matched against
     * roleNames; a role named by the fifth label gives 4, and no match gives 0.
     */
    private int indexOfRole(eGroupRole role) {
        if (role == null) return 0;
        for (int i = 0; i < roleNames.length; i++) {
            String title = IntentExtras.roleToName(role);
            if (roleNames[i].equals(title)) return i;
        }
        return 0;
    }

    private void showRoleMenu(final View view) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        // Head teachers and group mode get the shorter list.
        final String[] roleArray = (headTeacher || inGroupMode ? subRoleNames : roleNames);
        for (int i = 0; i < roleArray.length; i++) {
            // The saler entry is left out in group mode and for viewers who manage teachers.
            if ((inGroupMode || AppContext.UserRole.managesTeachers()) && IntentExtras.nameToRole(roleArray[i]) == eGroupRole.saler) continue;
            // Employee lists outside group mode leave out the member entry.
            if (!inGroupMode && manageType == eManageType.employee && IntentExtras.nameToRole(roleArray[i]) == eGroupRole.groupMember) continue;
            // index points into roleArray, not into the menu, so skipped entries do not change
            // which role a click picks.
            int index = i;
            menuBuilder.addItem(roleArray[i], v -> {
                roleFilter = IntentExtras.nameToRole(roleArray[index]);
                listHelper.reload();
                ((CustomPullDownButton) v).setButtonStatus(false);
            });
        }
        menuBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) view).setButtonStatus(false);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is wider, 310 against 230, when the app language is English.
        menuBuilder.setWidth(AppContext.settings.language == eLan.en ? 310 : 230);
        menuBuilder.attach(getActivity(), view);
        menuBuilder.showSelected(indexOfRole(roleFilter));
        ((CustomPullDownButton) view).setButtonStatus(true);
    }

    private void bindHeaderViews() {
        userTextView = findView(R.id.manage_user_user);
        setSkinText(userTextView, R.string.description_y_hu);
        statusButton = findView(R.id.start_status_container);
        statusButton.setButtonText(h.c(R.string.description_z_tai));
        validDateTextView = findView(R.id.valid_date_user);
        setSkinText(validDateTextView, R.string.description_yxq);
        operatorTextView = findView(R.id.manage_user_operator);
        setSkinText(operatorTextView, R.string.description_c_zuo_cao);
        roleButton = findView(R.id.role_user_container);
        roleButton.setButtonText(h.c(R.string.button_j_se));

        // Staff managers viewing members get no role column. bindUserRow hides roleView under the
        // same test so headers and rows line up.
        if (AppContext.UserRole.managesStaff() && eManageType.member.equals(this.manageType)) {
            roleButton.setVisibility(View.GONE);
        }

        subjectButton = findView(R.id.subject_user_container);
        subjectButton.setButtonText(h.c(R.string.button_x_ke));

        // Course managers viewing members get a subject filter in place of the role and operator
        // columns, enabled only if canFilterBySubject allows it. bindUserRow switches rows to
        // courseView under the same test.
        if (AppContext.UserRole.isCourseManager() && eManageType.member.equals(this.manageType)) {
            subjectButton.setVisibility(View.VISIBLE);
            subjectButton.setButtonEnabled(AppContext.UserRole.canFilterBySubject());
            roleButton.setVisibility(View.GONE);
            operatorTextView.setVisibility(View.GONE);
        }

        lessonPeriodTextView = findView(R.id.tv_lesson_period);
        lessonPeriodTextView.setText(h.c(R.string.title_ksallandremaining));
        // Employee lists have no lesson period column, and bindUserRow hides lessonPeriodRow to
        // match.
        if (eManageType.employee.equals(manageType)) {
            lessonPeriodTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public View createCellView(ViewGroup parent) {
        // bindUserRow only binds views whose tag is a UserInfoCell.
        UserInfoCell cell = new UserInfoCell();
        return cell.createView(getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserInfoCell.class;
    }

    @Override
    public void bindUserView(final int position, View convertView, Object object) {
        // Adapter entry point. Every list object is cast to SUser, so any other type throws here.
        SUser user = (SUser) object;
        bindUserRow(position, convertView, user);
    }

    @Override
    public boolean onClickItem(int position, Object object) {
        // Casts to SUser and hands off to onUserItemClick, whose return value is passed back.
        SUser user = (SUser) object;
        return onUserItemClick(position, user);
    }

    public void bindUserRow(final int position, View convertView, final SUser user_) {
        // Views whose tag is not a UserInfoCell are left untouched.
        if (!(convertView.getTag() instanceof UserInfoCell)) return;
        final UserInfoCell cell = (UserInfoCell) convertView.getTag();

        // isSelected is worked out again on every bind from selectedUsers by userId. A row
        // therefore shows as selected whenever its id is in the selection, whichever SUser
        // instance the list holds.
        SelectedUser selected = null;
        for (SelectedUser selectedUser : this.selectedUsers) {
            if (selectedUser.user.userId.equals(user_.userId)) {
                selected = selectedUser;
                break;
            }
        }
        user_.isSelected = (selected != null);

        final SUser user = user_;
        // Row numbers start at 1: position 0 shows 1.
        cell.indexView.setText(String.valueOf(position + 1));
        cell.bindUser(user);
        cell.updateStatus(this.statusFilter, user);
        // Outside batch mode, the action button opens showUserActions if any permission check
        // accepts the user. The checks are tried as staff, school, teacher, then member, and all
        // four branches do the same thing.
        if (!this.batchMode) {
            if (canManageStaff(user)) {
                cell.actionButton.setOnClickListener(v -> showUserActions(user, position, cell));
                ViewUtils.setEnabled(cell.actionButton, true);
            } else if (canManageSchool(user)) {
                cell.actionButton.setOnClickListener(v -> showUserActions(user, position, cell));
                ViewUtils.setEnabled(cell.actionButton, true);
            } else if (canManageTeacher(user)) {
                cell.actionButton.setOnClickListener(v -> showUserActions(user, position, cell));
                ViewUtils.setEnabled(cell.actionButton, true);
            } else if (canManageMember(user)) {
                cell.actionButton.setOnClickListener(v -> showUserActions(user, position, cell));
                ViewUtils.setEnabled(cell.actionButton, true);
            } else {
                // When no check accepts the user, the button is disabled. Course managers also
                // lose the button's parent container.
                cell.actionButton.setOnClickListener(null);
                ViewUtils.setEnabled(cell.actionButton, false);
                if (AppContext.UserRole.isCourseManager()) {
                    ((ViewGroup) cell.actionButton.getParent()).setVisibility(View.GONE);
                }
            }
        } else {
            // In batch mode row actions are off, and taps reach onUserItemClick instead.
            cell.actionButton.setOnClickListener(null);
            ViewUtils.setEnabled(cell.actionButton, false);
        }
        // The checkbox shows only in batch mode, for a user who is not the viewer, not a super
        // admin, and accepted by at least one permission check. onUserItemClick applies the same
        // test, so only rows with a visible box toggle.
        cell.checkBox.setVisibility(!AppContext.UserRole.isSelf(user.userId) && !user.isSupperAdmin() && this.batchMode && (canManageStaff(user) || canManageSchool(user) || canManageTeacher(user) || canManageMember(user)) ? View.VISIBLE : View.INVISIBLE);

        // Lesson period editing needs config support, and the button is shown only on member rows.
        if (AppConfig.supportsLessonPeriod()) {
            cell.editLessonPeriodButton.setOnClickListener(v -> showUserDetail(user, v));
        }
        cell.editLessonPeriodButton.setVisibility(user.isMember() && AppConfig.supportsLessonPeriod() ? View.VISIBLE : View.GONE);

        if (AppContext.UserRole.managesStaff() && eManageType.member.equals(this.manageType)) {
            cell.roleView.setVisibility(View.GONE);
        }
        if (AppContext.UserRole.isCourseManager() && eManageType.member.equals(this.manageType)) {
            cell.roleView.setVisibility(View.GONE);
            cell.courseView.setVisibility(View.VISIBLE);
        } else {
            cell.courseView.setVisibility(View.GONE);
        }
        if (eManageType.employee.equals(manageType)) {
            cell.lessonPeriodRow.setVisibility(View.GONE);
        }
    }

    private void showUserDetail(SUser user, View v) {
        CourseTimeUtils.modifyGeneralCourseTime(getActivity(), user.userId, (value) ->{
                refreshAfterAction(value);
        });
    }

    /**
     * The reported flag is not read; both outcomes refresh state and the list.
     */
    private void refreshAfterAction(boolean value) {
        this.refreshState();
        this.listHelper.refresh();
    }

    /**
     * For staff managers the viewer's own row is checked first, so it is accepted even when the
     * viewer is a super admin. Other super admins are refused, the eight listed roles are
     * accepted, and any other role returns false.
     */
    private boolean canManageStaff(SUser user) {
        if (AppContext.UserRole.managesStaff()) {
            if (AppContext.UserRole.isSelf(user)) return true;

            if (user.isSupperAdmin()) return false;
            if (user.isAdmin()) return true;
            if (user.isGroupEducator()) return true;
            if (user.isGroupHeadTeacher()) return true;
            if (user.isOnlyTeacher()) return true;
            if (user.isMember()) return true;
            if (user.isTrial()) return true;
            if (user.isSaler()) return true;
        }
        return false;
    }

    /**
     * Unlike canManageStaff, the super admin test comes before the self test here, so a super
     * admin row is refused even when it is the viewer's own.
     */
    private boolean canManageSchool(SUser user) {
        if (AppContext.UserRole.managesSchool()) {
            if (user.isSupperAdmin()) return false;
            if (AppContext.UserRole.isSelf(user)) return true;
            if (user.isGroupEducator()) return true;
            if (user.isAdmin()) return true;
            if (user.isGroupHeadTeacher()) return true;
            if (user.isOnlyTeacher()) return true;
            if (user.isMember()) return true;
            if (user.isTrial()) return true;
            if (user.isSaler()) return true;
        }
        return false;
    }

    /**
     * Super admins and admins are refused before the self test. Teachers, members, trials, head
     * teachers and educators are accepted, but salers are not.
     */
    private boolean canManageTeacher(SUser user) {
        if (AppContext.UserRole.managesTeachers()) {
            if (user.isSupperAdmin()) return false;
            if (user.isAdmin()) return false;
            if (AppContext.UserRole.isSelf(user)) return true;
            if (user.isOnlyTeacher()) return true;
            if (user.isMember()) return true;
            if (user.isTrial()) return true;
            if (user.isGroupHeadTeacher()) return true;
            if (user.isGroupEducator()) return true;
        }
        return false;
    }

    /**
     * Has no self or super admin test. It accepts only the five listed roles, so educators and
     * admins pass only if another check accepts them.
     */
    private boolean canManageMember(SUser user) {
        if (AppContext.UserRole.managesMembers()) {
            if (user.isOnlyTeacher()) return true;
            if (user.isMember()) return true;
            if (user.isTrial()) return true;
            if (user.isGroupHeadTeacher()) return true;
            if (user.isSaler()) return true;
        }
        return false;
    }

    private void showUserActions(final SUser user, final int position, UserInfoCell cell) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();

        // Lesson period entry, only for members and only when the config supports it.
        if (AppConfig.supportsLessonPeriod() && user.isMember()) {
            menuBuilder.addItem(h.c(R.string.button_lrgk), v -> showUserDetailAfterEdit(user, v));
        }

        // Only viewers who are not head teachers can open the list of a head teacher's users.
        if (!this.headTeacher && user.role == eGroupRole.groupHeadTeacher) {
            menuBuilder.addItem(h.c(R.string.button_ckyh), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Filter state is saved before switchToGroupMode clears roleFilter, so
                    // switchToEmployeeMode can bring it back.
                    InstUserManageView.this.selectedUserId = user.getID();
                    InstUserManageView.this.savedRole = InstUserManageView.this.roleFilter;
                    InstUserManageView.this.savedPendingRole = InstUserManageView.this.pendingRole;
                    switchToGroupMode();
                }
            });
        }
        // Group assignment is offered neither for the viewer's own row nor for protected users.
        if (!AppContext.UserRole.isSelf(user) && !AppContext.UserRole.isProtected(user)) {
            menuBuilder.addItem(h.c(R.string.button_fpbj), v -> openGroupList(user, v));
        }
        // Nickname or remark editing is offered on every row.
        menuBuilder.addItem(h.c(R.string.button_bznc), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstUserManageView.this.editNickname(user, position);
            }
        });
        // Role change is offered neither for the viewer nor for protected users.
        if (!AppContext.UserRole.isSelf(user.userId) && !AppContext.UserRole.isProtected(user)) {
            menuBuilder.addItem(h.c(R.string.button_xgjs), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstUserManageView.this.showRoleDialog(user, position);
                }
            });
        }

        // Validity is never offered for the viewer's own row, and protected users get it only from
        // full-access viewers. selectOnlyUser replaces any selection, so the dialog acts on this
        // row alone.
        if (!AppContext.UserRole.isSelf(user.userId) && (AppContext.UserRole.hasFullAccess() || !AppContext.UserRole.isProtected(user))) {
            menuBuilder.addItem(h.c(R.string.button_szyxq), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstUserManageView.this.selectOnlyUser(position, user);
                    InstUserManageView.this.showValidityDialog(false);
                }
            });
        }

        // Without full access, the reset entry depends on this outer test and then on the first
        // branch matching the viewer's own role. Each branch also requires that the target is
        // neither protected nor a super admin. With full access the entry is always added.
        if (!AppContext.UserRole.hasFullAccess() && (!AppContext.UserRole.isRestricted() || AppContext.UserRole.isProtected(user))) {
            if (AppContext.UserRole.managesSchool() && !user.isSupperAdmin() && !AppContext.UserRole.isProtected(user)) {
                menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes a fixed password string. resetPassword shows the same string in
                        // its confirmation text and sends it.
                        InstUserManageView.this.resetPassword(user.userId, "888888");
                    }
                });
            } else if (AppContext.UserRole.managesMembers() && !user.isGroupEducator() && !user.isSupperAdmin() && user.role != eGroupRole.groupAdmin && !AppContext.UserRole.isProtected(user)) {
                menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InstUserManageView.this.resetPassword(user.userId, "888888");
                    }
                });
            } else if (AppContext.UserRole.managesTeachers() && !user.isSupperAdmin() && user.role != eGroupRole.groupAdmin && !AppContext.UserRole.isProtected(user)) {
                menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InstUserManageView.this.resetPassword(user.userId, "888888");
                    }
                });
            }
        } else {
            menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstUserManageView.this.resetPassword(user.userId, "888888");
                }
            });
        }
        // Delete follows the same rule as validity: never on the viewer's own row, and on
        // protected users only with full access.
        if (!AppContext.UserRole.isSelf(user.userId) && (AppContext.UserRole.hasFullAccess() || !AppContext.UserRole.isProtected(user))) {
            menuBuilder.addItem(h.c(R.string.button_scyh), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstUserManageView.this.selectOnlyUser(position, user);
                    InstUserManageView.this.confirmDeleteUsers(false, AppContext.AppModules.removeReason);
                }
            });
        }
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // The menu is wider, 280 against 180, for English labels.
        menuBuilder.setWidth(AppContext.settings.language == eLan.en ? 280 : 180);
        // The menu is anchored to this row's action button.
        menuBuilder.attach(getActivity(), cell.actionButton);
        menuBuilder.show();
    }

    private void showUserDetailAfterEdit(SUser user, View v) {
        // Opens the lesson time editor for the user. When it reports back, the counters and the
        // list are refreshed.
        CourseTimeUtils.modifyGeneralCourseTime(getActivity(), user.userId, (value) ->{
            refreshAfterEdit(value);
        });
    }

    private void refreshAfterEdit(boolean b) {
        // The flag is ignored; the view refreshes in every case.
        this.refreshState();
        this.listHelper.refresh();
    }

    private void openGroupList(SUser user, View v) {
        NFGroupListActivityNew.start(getActivity(), user);
    }

    /**
     * Nothing is sent until the positive button is pressed. The result is only reported through
     * ResponseChecker, and the list is left unchanged.
     */
    private void resetPassword(final String userId, final String password) {
        final MessageDialog dlg = new MessageDialog(getActivity());
        dlg.setTitleText(h.c(R.string.title_t_shi)).setMessageText(String.format(h.c(R.string.message_dig_reset_password_confirm), password)).setNegativeButton(R.string.button_q_xiao).setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                ServiceApi.userService.resetPassword(userId, password, new ServiceCallback<ServiceResponse>() {
                    public void onFinish(ServiceResponse response, Exception exception) {
                        handleResult(response, exception);
                    }

                    private void handleResult(ServiceResponse response, Exception exception) {
                        ResponseChecker.check(InstUserManageView.this.getActivity(), response, exception, h.c(R.string.description_czmm), true);
                    }
                });
            }
        }).show();
    }

    @Override
    public void setCellVisible(View convertView, boolean visible) {
        // Only cells whose tag is an AdapterItemView can be shown or hidden; other views are
        // ignored.
        if (convertView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) convertView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void onShow() {
        // The list is refreshed each time the view is shown, so changes made on other screens
        // appear.
        super.onShow();
        this.listHelper.refresh();
    }

    @Override
    protected void loadUsers(int start, int count, ArrayReceiver userReceiver) {

        // Employee lists query staff with the status and role filters. Member lists use the
        // subject-based query for course managers and otherwise force the member role. Any other
        // or null type queries with roleFilter. All paths pass an empty keyword.
        if (eManageType.employee.equals(this.manageType)) {
            queryUsers(start, count, "", this.statusFilter, this.roleFilter, userReceiver);
        } else if (eManageType.member.equals(this.manageType)) {
            if (AppContext.UserRole.isCourseManager()) {
                queryUsersByInst(start, count, "", this.statusFilter, this.subjectFilter, userReceiver);
            } else {
                queryUsersInSubject(start, count, "", this.statusFilter, null, eGroupRole.groupMember, userReceiver);
            }
        } else {
            queryUsersInSubject(start, count, "", this.statusFilter, null, this.roleFilter, userReceiver);
        }
    }

    @Override
    protected void loadUsersByKeyword(String keyword, int start, int count, ArrayReceiver userReceiver) {

        // The same dispatch as loadUsers, with the search keyword passed through.
        if (eManageType.employee.equals(this.manageType)) {
            queryUsers(start, count, keyword, this.statusFilter, this.roleFilter, userReceiver);
        } else if (eManageType.member.equals(this.manageType)) {
            if (AppContext.UserRole.isCourseManager()) {
                queryUsersByInst(start, count, keyword, this.statusFilter, this.subjectFilter, userReceiver);
            } else {
                queryUsersInSubject(start, count, keyword, this.statusFilter, null, eGroupRole.groupMember, userReceiver);
            }
        } else {
            queryUsersInSubject(start, count, keyword, this.statusFilter, null, this.roleFilter, userReceiver);
        }
    }

    private void queryUsers(int start, int count, String keyword, String status, eGroupRole role, final ArrayReceiver userReceiver) {
        // Staff are queried normally. In group mode with a chosen head teacher, that teacher's
        // users are queried instead. Both callbacks store the counters before passing rows on.
        if (!this.inGroupMode || this.selectedUserId == null) {
            ServiceApi.groupService.queryStaff(this.instId, start, count, keyword, status, role, new ServiceCallback<UserListResponse>() {
                public void onFinish(UserListResponse result, Exception e) {
                    handleResponse(result, e);
                }

                private void handleResponse(UserListResponse result, Exception e) {
                    if (ResponseChecker.check(InstUserManageView.this.getActivity(), result, e, h.c(R.string.description_hqyh))) {
                        InstUserManageView.this.activatedCount = result.activated;
                        InstUserManageView.this.unactivatedCount = result.unactivated;
                        InstUserManageView.this.refreshCounts();
                        userReceiver.receiveArray(result.users, null);
                    } else {
                        // On failure the receiver gets null rows and a ResponseError built from
                        // the response and the exception.
                        userReceiver.receiveArray(null, new ResponseError(result, e));
                    }
                }
            });
        } else {
            ServiceApi.groupService.queryUsersOf(this.instId, this.selectedUserId, start, count, keyword, status, null, role, new ServiceCallback<UserListResponse>() {
                public void onFinish(UserListResponse result, Exception e) {
                    handleResponse(result, e);
                }

                private void handleResponse(UserListResponse result, Exception e) {
                    // loaded turns true before the check, so isDataLoaded reports true even after
                    // a failed group-mode request.
                    InstUserManageView.this.loaded = true;
                    if (ResponseChecker.check(InstUserManageView.this.getActivity(), result, e, h.c(R.string.description_hqyh))) {
                        InstUserManageView.this.activatedCount = result.activated;
                        InstUserManageView.this.unactivatedCount = result.unactivated;
                        InstUserManageView.this.refreshCounts();
                        userReceiver.receiveArray(result.users, null);
                    } else {
                        userReceiver.receiveArray(null, new ResponseError(result, e));
                    }
                }
            });
        }
    }

    private void queryUsersInSubject(int start, int count, String keyword, String status, String subject, eGroupRole role, final ArrayReceiver userReceiver) {
        // Head-teacher viewers always use this queryUsers overload, even in group mode.
        if (this.headTeacher) {
            ServiceApi.groupService.queryUsers(this.instId, eGroupQueryType.all, start, count, keyword, status, subject, role, new ServiceCallback<UserListResponse>() {
                public void onFinish(UserListResponse result, Exception e) {
                    handleResponse(result, e);
                }

                private void handleResponse(UserListResponse result, Exception e) {
                    if (ResponseChecker.check(InstUserManageView.this.getActivity(), result, e, h.c(R.string.description_hqyh))) {
                        InstUserManageView.this.activatedCount = result.activated;
                        InstUserManageView.this.unactivatedCount = result.unactivated;
                        InstUserManageView.this.refreshCounts();
                        userReceiver.receiveArray(result.users, null);
                    } else {
                        userReceiver.receiveArray(null, new ResponseError(result, e));
                    }
                }
            });
        } else if (!this.inGroupMode || this.selectedUserId == null) {
            // The other viewers use the overload with an extra false and a null argument, unless
            // group mode has a chosen head teacher.
            ServiceApi.groupService.queryUsers(this.instId, eGroupQueryType.all, start, count, keyword, status, subject, false, role, null, new ServiceCallback<UserListResponse>() {
                public void onFinish(UserListResponse result, Exception e) {
                    handleResponse(result, e);
                }

                private void handleResponse(UserListResponse result, Exception e) {
                    if (ResponseChecker.check(InstUserManageView.this.getActivity(), result, e, h.c(R.string.description_hqyh))) {
                        InstUserManageView.this.activatedCount = result.activated;
                        InstUserManageView.this.unactivatedCount = result.unactivated;
                        InstUserManageView.this.refreshCounts();
                        userReceiver.receiveArray(result.users, null);
                    } else {
                        userReceiver.receiveArray(null, new ResponseError(result, e));
                    }
                }
            });
        } else {
            // Group mode queries the chosen head teacher's users and sets loaded in the same way
            // as queryUsers.
            ServiceApi.groupService.queryUsersOf(this.instId, this.selectedUserId, start, count, keyword, status, subject, role, new ServiceCallback<UserListResponse>() {
                public void onFinish(UserListResponse result, Exception e) {
                    handleResponse(result, e);
                }

                private void handleResponse(UserListResponse result, Exception e) {
                    InstUserManageView.this.loaded = true;
                    if (ResponseChecker.check(InstUserManageView.this.getActivity(), result, e, h.c(R.string.description_hqyh))) {
                        InstUserManageView.this.activatedCount = result.activated;
                        InstUserManageView.this.unactivatedCount = result.unactivated;
                        InstUserManageView.this.refreshCounts();
                        userReceiver.receiveArray(result.users, null);
                    } else {
                        userReceiver.receiveArray(null, new ResponseError(result, e));
                    }
                }
            });
        }
    }

    private void queryUsersByInst(int start, int count, String keyword, String status, String subject, final ArrayReceiver userReceiver) {
        // The course-manager member query sends no instId. The subject filter is an empty string
        // when all subjects are shown.
        ServiceApi.groupService.querySubjectUsers(status, subject, keyword, start, count, new ServiceCallback<UserListResponse>() {
            public void onFinish(UserListResponse result, Exception e) {
                handleResponse(result, e);
            }

            private void handleResponse(UserListResponse result, Exception e) {
                if (ResponseChecker.check(InstUserManageView.this.getActivity(), result, e, h.c(R.string.description_hqyh))) {
                    InstUserManageView.this.activatedCount = result.activated;
                    InstUserManageView.this.unactivatedCount = result.unactivated;
                    InstUserManageView.this.refreshCounts();
                    userReceiver.receiveArray(result.users, null);
                } else {
                    userReceiver.receiveArray(null, new ResponseError(result, e));
                }
            }
        });
    }

    private void refreshCounts() {
        String text;

        SpanHelper helper = new SpanHelper();

        // Employee lists use employee wording and every other type uses member wording. For
        // activatedCount 12 the text holds 12, and the string 12 is passed to sizeSpan together
        // with the title font dimension.
        if (eManageType.employee.equals(this.manageType)) {
            text = String.format(h.c(R.string.description_syzyg_sub_enq_s), this.activatedCount);
        } else {
            text = String.format(h.c(R.string.description_syzxy_sub_enq_s), this.activatedCount);
        }

        showInUseTextView.setText(helper.sizeSpan(text, String.valueOf(this.activatedCount), ViewUtils.getDimension(getActivity(),R.dimen.text_content_title_font)));
        if (eManageType.employee.equals(this.manageType)) {
            text = String.format(h.c(R.string.description_wjhyg_sub_enq_s), this.unactivatedCount);
        } else {
            text = String.format(h.c(R.string.description_wjhxy_sub_enq_s), this.unactivatedCount);
        }
        // The inactive label is built the same way from unactivatedCount.
        showInactiveTextView.setText(helper.sizeSpan(text, String.valueOf(this.unactivatedCount), ViewUtils.getDimension(getActivity(),R.dimen.text_content_title_font)));
    }

    @Override
    public void onSearchKeyword(String keyword) {
        // The selection is dropped and the rows redrawn before the base class searches, so checked
        // boxes do not carry over into the results.
        this.selectedUsers.clear();
        this.listHelper.notifyDataSetChanged();
        super.onSearchKeyword(keyword);
    }

    private void showValidityDialog(final boolean allPagerMode) {
        // With an empty selection the user gets a toast and no dialog opens.
        if (this.selectedUsers.size() < 1) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }
        ValidityDialog dialog = new ValidityDialog(getActivity());
        // With one user the dialog gets that user. With several, setBatchMode(false) is called
        // instead of setUser.
        if (this.selectedUsers.size() == 1) {
            dialog.setUser(this.selectedUsers.get(0).user, false);
        } else {
            dialog.setBatchMode(false);
        }
        dialog.setResultListener(new ValidityResultListener() {
            @Override
            public void onResult(eChoice choice, eGroupRole role, eValidityType type, String endDate) {
                // User ids are gathered when the dialog returns, so the selection at that moment
                // is what gets updated.
                List<String> userIds = new ArrayList();
                for (SelectedUser user : InstUserManageView.this.selectedUsers) {
                    userIds.add(user.user.userId);
                }
                final SUserTimeArgu timeArgu = new SUserTimeArgu(userIds);

                ValidityCalculator helper = new ValidityCalculator();
                // For one user, ValidityCalculator resolves the choice against the user's
                // isvalidate flag. An active_day result sends the duration type and length; any
                // other result sends an end date. For several users the dialog's endDate is sent
                // unchanged.
                if (userIds.size() == 1) {
                    helper.resolve(type, endDate, InstUserManageView.this.selectedUsers.get(0).user.isvalidate);
                    if (helper.timeType == eTimeType.active_day) {
                        timeArgu.setActiveDay(helper.timeDurType, helper.duration);
                    } else {
                        timeArgu.setEndDate(helper.endDate);
                    }
                } else {
                    timeArgu.setEndDate(endDate);
                }
                final ValidityCalculator finalHelper = helper;
                ServiceApi.validityApi.setUserTime(timeArgu, new ServiceCallback<ServiceResponse>() {
                    public void onFinish(ServiceResponse response, Exception e) {
                        handleResult(response, e);
                    }

                    private void handleResult(ServiceResponse response, Exception e) {
                        if (ResponseChecker.check(InstUserManageView.this.getActivity(), response, e, h.c(R.string.message_tst_set_validity_date), true)) {
                            // On success the list items are changed in place at their stored
                            // positions instead of reloading. A single-user update takes the
                            // calculator's values; a multi-user update takes the values held in
                            // timeArgu.
                            if (timeArgu.userIds.size() == 1) {
                                SelectedUser selected = InstUserManageView.this.selectedUsers.get(0);
                                SUser user = (SUser) InstUserManageView.this.listHelper.getItem(selected.position);
                                user.timeDurType = finalHelper.timeDurType;
                                user.duration = finalHelper.duration;
                                user.endDate = finalHelper.endDate;
                            } else {
                                for (SelectedUser selected : InstUserManageView.this.selectedUsers) {
                                    SUser user = (SUser) InstUserManageView.this.listHelper.getItem(selected.position);
                                    user.endDate = timeArgu.endDate;
                                    user.timeDurType = timeArgu.timeDurType;
                                    user.duration = timeArgu.duration;
                                }
                            }
                            // The selection is cleared and the rows redrawn, which removes the
                            // check marks.
                            InstUserManageView.this.selectedUsers.clear();
                            InstUserManageView.this.listHelper.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // Row-menu use, where allPagerMode is false, clears the one-row selection on cancel. Batch
        // use keeps the selection.
        if (!allPagerMode) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    InstUserManageView.this.selectedUsers.clear();
                }
            });
        }
        dialog.show();
    }

    private void confirmDeleteUsers(final boolean batch,final String reason) {
        if (this.selectedUsers.size() < 1) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }
        List<SUser> users = new ArrayList();
        for (SelectedUser selected : this.selectedUsers) {
            users.add(selected.user);
        }
        List<String> userIds = new ArrayList();
        for (SelectedUser selected : this.selectedUsers) {
            userIds.add(selected.user.userId);
        }
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessageText(h.c(R.string.message_dia_delete_select_user));
        dialog.setNegativeButton(h.c(R.string.button_q_xiao), null);
        dialog.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                InstUserManageView.this.deleteUsers(batch,reason);
            }
        });
        // Single-row deletes clear the selection when the dialog is dismissed. deleteUsers
        // iterates a copy, so this clearing does not disturb a deletion already under way.
        if (!batch) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InstUserManageView.this.selectedUsers.clear();
                }
            });
        }
        dialog.show();
    }

    private void deleteUsers(final boolean batch,final String reason) {
        final List<FailItem> failList = new ArrayList();
        // The iterator runs over a snapshot of selectedUsers, so the dismiss listener clearing the
        // live list cannot affect it.
        deleteNext(new ArrayList<>(this.selectedUsers).iterator(), failList, new ResultCallback() {
            public void onFinish(Object result) {
                handleFailList((List) result);
            }

            private void handleFailList(List<FailItem> failList) {
                // With no failures the user gets a success toast, and the selection is cleared and
                // the list refreshed.
                if (failList == null || failList.size() == 0) {
                    ToastUtils.makeText(InstUserManageView.this.getActivity(), h.c(R.string.tst_s_chu)+ h.c(R.string.message_tst_success) , Toast.LENGTH_SHORT).show();
                    InstUserManageView.this.selectedUsers.clear();
                    InstUserManageView.this.listHelper.refresh();
                } else if (batch) {
                    new FailListDialog(InstUserManageView.this.getActivity(), failList, String.format(h.c(R.string.title_delete_stu_fail_num_enq_s), failList.size()), new FailListDialog.FailItemUpdater() {
                        @Override
                        public void updateView(ViewHolderBase holder, int position, FailItem data) {
                            ((TextView) holder.itemView.findViewById(R.id.text_name)).setText(data.mName + h.c(R.string.message_tst_delete_fail));
                            ((TextView) holder.itemView.findViewById(R.id.text_reson)).setText(h.c(R.string.description_failed_reason_sub) + data.mReson);
                        }
                    }).setDismissListener(new FailListDialog.FailListDismissListener() {
                        @Override
                        public void onDismiss() {
                            InstUserManageView.this.selectedUsers.clear();
                            InstUserManageView.this.listHelper.refresh();
                        }
                    }).show();
                } else {
                    // A single-row failure shows only the first reason as a toast, and the list is
                    // not refreshed.
                    ToastUtils.show(InstUserManageView.this.getActivity(), failList.get(0).mReson);
                }
            }
        },reason);
    }

    private void deleteNext(final Iterator<SelectedUser> iterator, final List<FailItem> failList, final ResultCallback<List<FailItem>> finishCallback,final String reason) {
        // Removes one user per call and recurses from the service callback, so removals run one
        // after another. A failure is recorded and the chain goes on. When the iterator is empty,
        // finishCallback receives the fail list; three users with the second failing yield a
        // one-item list.
        if (iterator.hasNext()) {
            final SelectedUser selected = iterator.next();
            // Removal uses the signed-in user's group id, not instId.
            ServiceApi.groupService.removeUser(AppContext.UserRole.group.groupId, selected.user.userId, reason, new ServiceCallback<ServiceResponse>() {
                public void onFinish(ServiceResponse response, Exception e) {
                    handleResult(response, e);
                }

                private void handleResult(ServiceResponse response, Exception e) {
                    if (!ResponseChecker.check(InstUserManageView.this.getActivity(), response, e)) {
                        // The failure reason is the response message if a response exists,
                        // otherwise the exception message, otherwise an empty string.
                        FailItem item = new FailItem(UserNameFormatter.format(selected.user), response != null ? response.message : (e != null ? e.getMessage() : ""));
                        failList.add(item);
                    }
                    InstUserManageView.this.deleteNext(iterator, failList, finishCallback,reason);
                }
            });
            return;
        }
        finishCallback.onFinish(failList);
    }

    protected void addUser() {
        // Starts the add flow: AddToInst collects a phone number, and onPhoneEntered then checks
        // whether that number can be added.
        this.addToInst.addUser(this.getActivity(), (phone, response, e) -> onPhoneEntered(phone, response, e));
    }

    private void onPhoneEntered(String phone, UserInfoResponse response, Exception e) {
        // The exception from the phone step is not read; checkApplicant runs with the phone in any
        // case.
        ServiceApi.userService.checkApplicant(phone, (applicantResponse, applicantException) -> onApplicantChecked(phone,response,applicantResponse,applicantException));
    }

    private void onApplicantChecked(String phone,UserInfoResponse response,ApplicantResponse applicantResponse, Exception applicantException){
        // Order matters: membership of another institution and of this one are tested before the
        // general success check.
        if (applicantResponse != null && applicantResponse.inOtherInst()) {
            TipDialog.showTip(this.activity, h.c(R.string.message_alt_account_invailable_for_using_in_other_inst_comfirm_please), h.c(R.string.button_q_ding), null);
        } else if (applicantResponse != null && applicantResponse.inMyInst()) {
            showToast(h.c(R.string.message_tst_the_user_is_already_in_the_school));
        } else if (applicantResponse == null || !applicantResponse.isSucess()) {
            ResponseChecker.check(applicantResponse, applicantException, "");
        } else {
            SInstApplicant applicant = new SInstApplicant();
            String tip = IntentExtras.formatPhone(phone);
            // A known user keeps the formatted name. An unknown number gets the group title
            // followed by the formatted phone.
            if (response != null && response.user != null) {
                applicant.name = UserNameFormatter.format(response.user);
            } else {
                applicant.name = AppContext.UserRole.group.title + tip;
            }
            applicant.phone = phone;
            String title = h.c(R.string.title_tjyh);
            // Any type other than member adds an employee with editable info. The last flag is
            // true only for member lists under the app style check.
            boolean forEmployee = !eManageType.member.equals(this.manageType);
            boolean editableInfo = !eManageType.member.equals(this.manageType);
            AddMemberToInstActivity.start(this.activity, title, applicant, this.addToInst, forEmployee, editableInfo, eManageType.member.equals(this.manageType) && AppContext.appStyle.isWaterMelonStyle(), (resultCode,data) -> onAddMemberResult(resultCode,data));
        }
    }

    private void onAddMemberResult(int resultCode, Intent data) {
        // Only RESULT_OK with data counts. The applicant is read from the kInstApplicant extra and
        // the account service is notified, with its outcome ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                SInstApplicant applicant = (SInstApplicant) data.getSerializableExtra("kInstApplicant");

                ServiceApi.accountApi.notifyUserAdded(applicant.phone, (response, e)->ignoreResult(response, e));

                // The list total grows by one without reloading; 20 becomes 21.
                int beginRowNum = listHelper.getTotal() + 1;
                listHelper.setTotal(beginRowNum);
            }
        }
    }

    // The result of the notification is not used.
    private static void ignoreResult(ServiceResponse response,Exception e){
    }

    private void toggleBatchMode() {
        this.batchMode = !this.batchMode;
        // Turning batch mode on shows the close, validity and delete buttons and hides the batch
        // button; turning it off does the reverse.
        this.batchButton.setVisibility(this.batchMode ? View.GONE : View.VISIBLE);
        this.batchCloseButton.setVisibility(this.batchMode ? View.VISIBLE : View.GONE);
        this.setValidButton.setVisibility(this.batchMode ? View.VISIBLE : View.GONE);
        this.deleteUsersButton.setVisibility(this.batchMode ? View.VISIBLE : View.GONE);
        // Leaving batch mode drops the selection.
        if (!this.batchMode) {
            this.selectedUsers.clear();
        }
        // Rows are rebound so checkboxes and action buttons follow the new mode.
        this.listHelper.notifyDataSetChanged();
    }

    private void editNickname(final SUser user, final int position) {
        // The dialog is prefilled with the current remark, or empty when the remark is null or
        // empty. Teachers get a different hint text.
        InputDialog dialog = new InputDialog(getActivity(), (user.nicknameNote == null || TextUtils.isEmpty(user.nicknameNote)) ? "" : user.nicknameNote, h.c(user.isTeacher() ? R.string.description_set_nickname_num_limit : R.string.description_set_remark_nickname_num_limit), new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String value) {
                // The value is trimmed and saved only if it differs from the displayed name.
                // Typing the shown name with spaces around it therefore saves nothing.
                value = value.trim();
                if (!UserNameFormatter.format(user).equals(value)) {
                    // Teachers get their nickname set. Everyone else gets a remark through
                    // saveRemark.
                    if (user.isTeacher()) {
                        InstUserManageView.this.saveNickname(user, value);
                    } else {
                        InstUserManageView.this.saveRemark(user, value);
                    }
                }
            }
        });
        // Input is capped at 50 characters.
        dialog.setMaxLength(50).show();
    }

    private void saveNickname(final SUser user, final String nickname) {
        // The nickname is set by username. On success the local user changes and the rows are
        // redrawn.
        ServiceApi.userService.setNickname(nickname, user.username, new ServiceCallback<ServiceResponse>() {
            public void onFinish(ServiceResponse response, Exception exception) {
                handleResult(response, exception);
            }

            private void handleResult(ServiceResponse response, Exception exception) {
                if (ResponseChecker.check(InstUserManageView.this.getActivity(), response, exception, h.c(R.string.description_xgnc), true)) {
                    user.nickname = nickname;
                    InstUserManageView.this.listHelper.notifyDataSetChanged();
                }
            }
        });
    }

    private void saveRemark(final SUser user, final String remark) {
        // Only the remark argument is sent, with the other fields null. On success the stored
        // remark is taken from the returned user's formatted name, not from the typed text.
        ServiceApi.userService.updateUser(user.userId, null, remark, null, new ServiceCallback<GetUserResponse>() {
            public void onFinish(GetUserResponse response, Exception exception) {
                handleResult(response, exception);
            }

            private void handleResult(GetUserResponse response, Exception e) {
                if (ResponseChecker.check(InstUserManageView.this.getActivity(), response, e, h.c(R.string.description_xgxybz))) {
                    ToastUtils.makeText(InstUserManageView.this.activity, String.format(h.c(R.string.message_tst_modify_user_role_successfully_enq_2s), UserNameFormatter.format(user), h.c(R.string.message_alt_remarks_nickname)), Toast.LENGTH_SHORT).show();
                    user.nicknameNote = UserNameFormatter.format(response.user);
                    InstUserManageView.this.listHelper.notifyDataSetChanged();
                } else {
                    ToastUtils.makeText(InstUserManageView.this.activity, String.format(h.c(R.string.message_tst_message_tst_modify_user_role_fail_enq_2s), UserNameFormatter.format(user), h.c(R.string.message_alt_remarks_nickname)), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void switchToGroupMode() {
        // The role filter and the search are cleared, the title is changed and the list reloaded.
        // From then on the queries read selectedUserId.
        this.inGroupMode = true;
        this.roleFilter = null;
        this.resetSearch();
        if (this.titleListener != null) {
            this.titleListener.onTitleChanged(h.c(R.string.title_yhgl));
        }
        this.listHelper.reload();
    }

    public Boolean isDataLoaded() {
        return this.loaded;
    }

    public void switchToEmployeeMode() {
        // The chained assignment sets both loaded and inGroupMode to false. selectedUserId is kept
        // but is not read while inGroupMode is false.
        this.inGroupMode = (this.loaded = false);
        // Restores the role filter saved when group mode was entered.
        this.roleFilter = this.savedRole;
        if (this.titleListener != null) {
            this.titleListener.onTitleChanged(h.c(R.string.title_yggl));
        }
        this.listHelper.reload();
    }

    private void showRoleDialog(final SUser user, final int position) {
        final SetUserRoleDialog dialog = new SetUserRoleDialog(getActivity());
        dialog.setSelectedRole(user.role);
        // Head-teacher viewers get the simple mode. The role changes only when the user confirms
        // with ok.
        dialog.setSimpleMode(this.headTeacher);
        dialog.setChoiceListener(new SetUserRoleDialog.ChoiceListener() {
            @Override
            public void onChoice(eChoice choice) {
                if (choice == eChoice.ok) {
                    InstUserManageView.this.setUserRole(user, dialog.getSelectedRole(), position);
                }
            }
        });
        dialog.show();
    }

    private void setUserRole(final SUser user, final eGroupRole role, final int position) {
        // The role is sent as its string value. On success only the local SUser changes and the
        // rows are redrawn; the list is not reloaded.
        ServiceApi.accountApi.setRole(user.userId, String.valueOf(role), new ServiceCallback<ServiceResponse>() {
            public void onFinish(ServiceResponse response, Exception exception) {
                handleResult(response, exception);
            }

            private void handleResult(ServiceResponse response, Exception exception) {
                if (ResponseChecker.check(InstUserManageView.this.getActivity(), response, exception, h.c(R.string.description_s_zhi))) {
                    user.role = role;
                    ToastUtils.makeText(InstUserManageView.this.getActivity(), h.c(R.string.message_tst_setting_success), Toast.LENGTH_SHORT).show();
                    InstUserManageView.this.listHelper.notifyDataSetChanged();
                }
            }
        });
    }

    public boolean onUserItemClick(int position, SUser user) {
        // In batch mode a tap toggles the user, using the same test that shows the checkbox.
        // Otherwise it opens the user info screen with execute(1). The method always returns
        // false.
        if (this.batchMode) {
            if (!AppContext.UserRole.isSelf(user.userId) && !user.isSupperAdmin()) {
                if (canManageStaff(user) || canManageSchool(user) || canManageTeacher(user) || canManageMember(user)) {
                    toggleUser(position, user);
                    this.listHelper.notifyDataSetChanged();
                }
            }
        } else {
            ShowUserInfoAction action = ShowUserInfoAction.create(this.getActivity(),user);
            action.setCourseManager(AppContext.UserRole.isCourseManager());
            action.execute(1);
        }

        return false;
    }

    private void selectOnlyUser(final int position, SUser user) {
        // Row actions use this so the dialogs act on exactly one user; any batch selection is
        // discarded.
        this.selectedUsers.clear();
        SelectedUser selected = new SelectedUser(position, user);
        this.selectedUsers.add(selected);
    }

    private void toggleUser(int position, SUser user) {
        SelectedUser oldSelected = null;
        for (SelectedUser selected : this.selectedUsers) {
            // Users are matched by userId; the stored position is the one from when the user was
            // first selected.
            if (selected.user.userId.equals(user.userId)) {
                oldSelected = selected;
                break;
            }
        }
        if (oldSelected != null) {
            this.selectedUsers.remove(oldSelected);
        } else {
            SelectedUser selected = new SelectedUser(position, user);
            this.selectedUsers.add(selected);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listHelper is set to null, so methods that use it depend on the view not being
        // destroyed.
        if (this.listHelper != null) {
            this.listHelper.destroy();
            this.listHelper = null;
        }
        this.addToInst = null;
    }

    /**
     * Receives the new title when the view switches between group mode and employee mode.
     */
    public interface TitleListener {
        void onTitleChanged(String title);
    }

    /** The add button of the screen: adds a user to the institution. */
    public void onAddClick() {
        addUser();
    }

    /** Whether the batch (editing) mode is on. */
    public boolean isEditing() {
        return batchMode;
    }

    /** The bar shown while editing (its close button). */
    public View getEditBar() {
        return batchCloseButton;
    }

    /** Leaves the batch mode. */
    public void exitEditing() {
        // Toggles only when batch mode is on, so calling this outside batch mode does nothing.
        if (batchMode) {
            toggleBatchMode();
        }
    }

    /**
     * Pairs a user with its list position at selection time. showValidityDialog uses that position
     * to fetch the list item it changes.
     */
    public static class SelectedUser {
        public int position;
        public SUser user;

        public SelectedUser(int pos, SUser user) {
            this.position = pos;
            this.user = user;
        }
    }
}
