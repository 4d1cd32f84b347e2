/*
 * Backs a paged user list for managing staff, students or roles of a group, built on
 * ManageListBaseView<SUser>. The base class asks loadPage or loadPageByName for each page; these
 * pick a userListApi query from manageType, the current account's role and the filter fields, and
 * bindCell then shapes each row from that account's permissions. Rows are acted on either one at a
 * time through a per-row sheet menu or in batch mode, where taps toggle entries in selectedUsers.
 * The validity, delete and add-course actions all read that shared list, so single-row actions
 * first replace it with one row through selectSingleCell. The static
 * UserManageActivity.selectedIndex and isGroupUserMode together switch between the normal list and
 * a drill-down into one head teacher's users, which changes both the query and the visible
 * columns.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityResultHelper;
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
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.service.user.model.UsersArgu;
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
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.Utils.CourseTimeUtils;
import com.quanevan.tyty.inst.customView.SetUserRoleDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityResultListener;
import com.quanevan.tyty.inst.nonfinance.grouplist.NFGroupListActivityNew;
import com.quanevan.tyty.inst.ui.adapter.cell.UserHeadWithNameCell;
import com.quanevan.tyty.inst.ui.course.CoursePermissions;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.group.assign.ClassAssigner;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;
import com.quanevan.tyty.inst.ui.manage.validily.AddToInst;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityCalculator;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;
import com.quanevan.tyty.inst.ui.user.dialog.SubjectUsersDialog;
import com.quanevan.tyty.inst.ui.user.dialog.UserSubjectDialog;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Each row is an SUser. The manageType given at construction picks which query loadPage runs. When
 * it is null, as with the two shorter constructors, neither the employee nor the member comparison
 * matches, so the role-management branch runs and filters by selectedRole.
 */
public class ManageUserSubView extends ManageListBaseView<SUser> {

    /**
     * Pairs a row with the list position it had when selected. showValidityDialog later uses
     * position to edit the SUser held by listController in place. Everywhere else, entries are
     * matched by user.userId.
     */
    public static class SelectedUser {
        public int position;
        public SUser user;

        public SelectedUser(int position, SUser user) {
            this.position = position;
            this.user = user;
        }
    }

    /**
     * The selection shared by the batch toolbar and the single-row actions. toggleUserSelection
     * keeps at most one entry per userId. It is cleared on onActivate, on leaving batch mode and
     * after successful validity, delete or subject-removal writes.
     */
    private ArrayList<SelectedUser> selectedUsers;
    private BatchButton batchButton;
    private ColorFiltImageView batchCloseButton;
    private Button addUserButton;
    private Button deleteUsersButton;
    private Button expandClassButton;
    private Button setValidButton;
    private TextView manageUserText;
    private TextView lessonText;
    private TextView validDateText;
    private TextView operatorText;
    private TextView inUseCountText;
    private TextView inactiveCountText;
    private AutoLinearLayout headerLayout;
    private CustomPullDownButton subjectFilterButton;
    private CustomPullDownButton roleFilterButton;
    private CustomPullDownButton startStatusButton;

    /**
     * Overwritten by every page response in the load callbacks and shown by updateCountLabels, so
     * they always reflect the most recent request rather than a sum over pages.
     */
    private int activatedCount;
    private int unactivatedCount;

    /**
     * A null value means no role filter: indexOfRole maps null to the first menu entry, and
     * switchToGroupUserMode sets it to null. It is passed to the server in the employee and
     * role-management queries.
     */
    private eGroupRole selectedRole;
    private ClassAssigner groupAdapter;

    private int cellPosition;
    private eManageType manageType;

    /**
     * While true, cell taps toggle selection, per-row buttons are disabled, checkboxes show and
     * the batch toolbar buttons are visible; toggleBatchMode is the only place that flips it.
     */
    private boolean batchMode = false;
    /**
     * Holds an eQueryActiveType string, not a display name; showActiveStatusMenu converts the
     * chosen name with IntentExtras.nameToActiveType before storing it here.
     */
    private String activeFilter = eQueryActiveType.all.toString();
    /**
     * Only loadInstUsers reads this, for member lists viewed with a student role. showSubjectMenu
     * sets it to the picked subject's instId and resets it from its "all" entry.
     */
    private String instIdFilter = "";

    /**
     * Built in initViews from manageType and released in onDestroy; addUserToInst also passes it
     * on to AddMemberToInstActivity.
     */
    private AddToInst addToInst;

    /**
     * Array order is both the sheet-menu order and the index that indexOfActiveStatus returns for
     * the highlighted item.
     */
    private String[] activeStatusNames = {h.c(R.string.button_q_bu),
            h.c(R.string.button_syz_shi),
            h.c(R.string.button_yzndq),
            h.c(R.string.button_ygq),
            h.c(R.string.button_wjh)};

    /**
     * Shown by showRoleMenu to unrestricted accounts. Each entry is turned back into an eGroupRole
     * with IntentExtras.nameToRole when picked, so each entry must be a name that function
     * recognises.
     */
    private String[] roleNames = {h.c(R.string.button_q_bu),
            h.c(R.string.button_gly),
            h.c(R.string.button_role_jiaowu),
            h.c(R.string.button_fgly),
            h.c(R.string.button_l_shi),
            h.c(R.string.button_x_yuan),
            h.c(R.string.button_x_shou)
    };

    /**
     * The shorter role list used when the current account is a head teacher or the view is in
     * group-user mode.
     */
    private String[] limitedRoleNames = {h.c(R.string.button_q_bu),
            h.c(R.string.button_l_shi),
            h.c(R.string.button_x_yuan),
            h.c(R.string.button_x_shou)
    };

    /**
     * Read once when the instance is built, so a later change to AppContext.UserRole does not
     * reach this view until a new instance is created.
     */
    private Boolean isHeadTeacher = AppContext.UserRole.profile.role == eGroupRole.groupHeadTeacher;

    /**
     * The only constructor that stores cellPosition; like the next one, it also sets manageType
     * and the titleListener that receives title changes when switching modes.
     */
    public ManageUserSubView(BaseActivity activity, String groupId, eManageType manageType, int cellPosition, TitleListener titleListener) {
        super(activity, R.layout.subview_manage_user_new);
        this.groupId = groupId;
        this.manageType = manageType;
        this.cellPosition = cellPosition;
        this.titleListener = titleListener;
    }

    public ManageUserSubView(BaseActivity activity, String groupId, eManageType manageType, TitleListener titleListener) {
        super(activity, R.layout.subview_manage_user_new);
        this.groupId = groupId;
        this.manageType = manageType;
        this.titleListener = titleListener;

    }

    /**
     * Leaves manageType and titleListener null; the title updates in switchToGroupUserMode and
     * switchToEmployeeMode are skipped by their null checks.
     */
    public ManageUserSubView(BaseActivity activity, String groupId) {
        super(activity, R.layout.subview_manage_user_new);
        this.groupId = groupId;
    }

    public ManageUserSubView(BaseActivity activity, String groupId, int layoutId) {
        super(activity, layoutId);
        this.groupId = groupId;
    }


    @Override
    protected void initViews() {
        // Must run first: it assigns subjectFilterButton, which the listener setup below uses
        // without looking it up again, and lessonText, which updateHeaderVisibility reads.
        initHeader();
        // Each loadPage call asks for at most 20 rows.
        bindListView(R.id.manager_user_listview, 20);
        listController.refresh();

        selectedUsers = new ArrayList<>();
        addToInst = new AddToInst(manageType);

        setValidButton = (Button) findView(R.id.manager_set_valid);
        expandClassButton = (Button) findView(R.id.manager_expand_class);
        deleteUsersButton = (Button) findView(R.id.manager_delete_users);

        setTextRes(deleteUsersButton, R.string.button_scyh);
        setTextRes(expandClassButton, R.string.message_append_course);
        setTextRes(setValidButton, R.string.button_szyxq);
        addUserButton = (Button) findView(R.id.manager_user_add);
        setTextRes(addUserButton, R.string.button_tjyh);
        // Both buttons were already found in initHeader; these lookups use the same ids and simply
        // reassign the fields.
        startStatusButton = (CustomPullDownButton) findView(R.id.start_status_container);
        roleFilterButton = (CustomPullDownButton) findView(R.id.role_user_container);
        inUseCountText = (TextView) findView(R.id.manager_show_in_use);
        inactiveCountText = (TextView) findView(R.id.manager_show_inactive);

        // Passing true keeps the batch selection when the validity dialog is cancelled, unlike the
        // single-row path in onSetValidityClick.
        setValidButton.setOnClickListener((v) -> showValidityDialog(true));
        expandClassButton.setOnClickListener((v) -> onExpandClassClick(v));
        // Passing true makes onDeleteResult show the full failure list, and the confirm dialog's
        // dismissal does not clear the selection.
        deleteUsersButton.setOnClickListener((v) -> confirmBatchDelete(true, AppContext.AppModules.userModuleTag));
        addUserButton.setOnClickListener((v) -> addUserToInst());

        startStatusButton.setOnClickListener((v) -> showActiveStatusMenu(v));
        // The role filter is enabled for every type except member. The check below then disables
        // it again for an institution-role account in the employee list, so, for example, inst
        // role with employee type ends up disabled.
        if (!eManageType.member.equals(manageType)) {
            roleFilterButton.setButtonEnabled(true);
        } else {
            roleFilterButton.setButtonEnabled(false);
        }
        if (AppContext.UserRole.isInstRole() && eManageType.employee.equals(manageType)) {
            roleFilterButton.setButtonEnabled(false);
        }

        subjectFilterButton.setOnClickListener((v) -> onSubjectFilterClick(v));
        roleFilterButton.setOnClickListener((v) -> showRoleMenu(v));

        batchButton = (BatchButton) findView(R.id.manager_batch_btn);
        batchButton.setText(h.c(R.string.button_plcz));
        batchButton.setOnClickListener((v) -> toggleBatchMode());
        // Student-role accounts never see the batch toggle, so they never enter batch mode from
        // here.
        batchButton.setVisibility(AppContext.UserRole.isStudentRole() ? View.GONE: View.VISIBLE);

        batchCloseButton = (ColorFiltImageView) findView(R.id.manager_batch_btn_close);
        h.a(batchCloseButton, R.drawable.btn_take_back);
        batchCloseButton.setOnClickListener((v) -> toggleBatchMode());

        // Only head teachers get the custom empty-list view; for a student role its content text
        // is 0, so only the header text is given.
        if (isHeadTeacher) {
            listController.setNoDataView(
                    ResourceUtils.getImage(ResourceUtils.NO_MEMBER),
                    R.string.nodata_message_header_no_user_yet,
                    AppContext.UserRole.isStudentRole() ? 0: R.string.nodata_message_content_no_user_yet,
                    new int[]{R.string.nodata_message_content_add_stx});
        }

        // Refresh the list when one of these notifications arrives
        addNotifyListener(101, (index, o) -> listController.refresh());
        addNotifyListener(103, (index, o) -> listController.refresh());
        addNotifyListener(104, (index, o) -> listController.refresh());
        // Resets the shared static index to the normal list. updateCellForRole and
        // updateHeaderVisibility read it, and openGroupUserView sets it to 1 for the drill-down.
        UserManageActivity.selectedIndex = 0;
    }

    private void onExpandClassClick(View view) {
        openAddCourseDialog();
    }

    private void onSubjectFilterClick(View view) {
        showSubjectMenu(view);
    }

    private void openAddCourseDialog() {
        // Needs at least one selected row; with none it only shows a toast.
        if (selectedUsers.size() < 1) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }

        List<SUser> users = new ArrayList<>();
        for (int i = 0; i < selectedUsers.size(); i++) {
            SelectedUser selectedUser = selectedUsers.get(i);
            users.add(selectedUser.user);
        }
        // Offers the current campus subjects except the current one; the dialog's result argument
        // goes straight to batchAddCourse.
        UserSubjectDialog dialog = new UserSubjectDialog(getActivity(), true, users, AppContext.UserRole.profile.getCurrentCampusSubjectWithoutCurrentSubject(),
                (argu) -> batchAddCourse(argu));
        dialog.show();
    }

    private void batchAddCourse(CreateSubjectUserArgu argu) {
        // The loading indicator stays up until onAddCourseResult hides it, on success and on
        // failure alike.
        showLoading();
        ServiceApi.userService.createSubjectUser(argu, (response, e) -> onAddCourseResult(response, e));
    }

    private void onAddCourseResult(ServiceResponse response, Exception e) {
        hideLoading();
        // The list is reloaded only when ResponseChecker accepts the response; otherwise it
        // reports the error and the rows stay as they were.
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.title_batch_add_course), true, true)) {
            listController.refresh();
        }
    }

    /**
     * Completion handler for the single-user addUserSubjects call made by submitUserSubjects; it
     * mirrors onAddCourseResult with a different title.
     */
    private void onBatchCourseSaved(ServiceResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_append_course), true, true)) {
            listController.refresh();
        }
    }

    /**
     * Exact string comparison against the display names. No match, including a null status, falls
     * back to index 0, the first menu entry.
     */
    private int indexOfActiveStatus(String status) {
        for (int i = 0; i < activeStatusNames.length; i++) {
            if (activeStatusNames[i].equals(status))
                return i;
        }
        return 0;
    }

    private int indexOfRole(eGroupRole role) {
        // A null role means no filter and maps to the first entry without any lookup.
        if (role == null)
            return 0;

        for (int i = 0; i < roleNames.length; i++) {
            // Converts the role to its display name and compares it with roleNames, so a role
            // whose name is not in that array also falls back to 0.
            String roleName = IntentExtras.roleToName(role);
            if (roleNames[i].equals(roleName))
                return i;
        }
        return 0;
    }

    private void showSubjectMenu(View v) {
        List<SSubject> subjectList = AppContext.UserRole.profile.getSubjects();

        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        // The first entry clears the subject filter and reloads, so the next loadInstUsers call
        // goes out without a subject.
        menuBuilder.addItem(h.c(R.string.button_q_bu), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instIdFilter = "";
                listController.reload();
                ((CustomPullDownButton) view).setButtonStatus(false);
            }
        });

        for (int i = 0; i < subjectList.size(); i++) {
            // Copied into an effectively final local so the anonymous listener can capture this
            // loop's index.
            int finalI = i;
            menuBuilder.addItem(subjectList.get(i).courseName, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    instIdFilter = subjectList.get(finalI).instId;
                    listController.reload();
                    ((CustomPullDownButton) view).setButtonStatus(false);
                }
            });
        }

        // Resets the button's pressed look whether the menu closes by a pick or by tapping
        // outside.
        menuBuilder.addOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) v).setButtonStatus(false);
            }
        });

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(230);
        menuBuilder.showAt(getActivity(), v);

        int selIndex = 0;
        for (int i = 0; i < subjectList.size(); i++) {
            if (!TextUtils.isEmpty(instIdFilter) && instIdFilter.equals(subjectList.get(i).instId)) {
                selIndex = i + 1;
                break;
            }
        }
        menuBuilder.setSelectedIndex(selIndex);

        ((CustomPullDownButton) v).setButtonStatus(true);
    }

    /**
     * Lists every status name. Picking one stores its converted query type in activeFilter and
     * reloads from the first page.
     */
    private void showActiveStatusMenu(View v) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        for (int i = 0; i < activeStatusNames.length; i++) {
            int finalI = i;
            menuBuilder.addItem(activeStatusNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeFilter = IntentExtras.statusKey(activeStatusNames[finalI]);
                    listController.reload();
                    ((CustomPullDownButton) view).setButtonStatus(false);
                }
            });
        }

        menuBuilder.addOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) v).setButtonStatus(false);
            }
        });

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        menuBuilder.setWidth(230);
        menuBuilder.showAt(getActivity(), v);

        // Converts the stored type back to a name to find its menu index; for example, the default
        // eQueryActiveType.all is converted back to a name and highlighted at that name's
        // position.
        int selIndex = indexOfActiveStatus(IntentExtras.statusTitle(activeFilter));
        menuBuilder.setSelectedIndex(selIndex);

        ((CustomPullDownButton) v).setButtonStatus(true);
    }

    private void showRoleMenu(View v) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        String[] showNames;
        // Head teachers and the group-user drill-down get only the shorter role list.
        if (isHeadTeacher || isGroupUserMode) {
            showNames = limitedRoleNames;
        } else {
            showNames = roleNames;
        }
        for (int i = 0; i < showNames.length; i++) {
            // Salers are left out of the menu while in group-user mode or when the current account
            // has a manager role.
            if ((isGroupUserMode || AppContext.UserRole.isManagerRole()) && eGroupRole.saler == IntentExtras.nameToRole(showNames[i])) {
                continue;
            }

            // In the employee list outside the drill-down, the group-member entry is skipped, so
            // students cannot be picked as a staff role.
            if (!isGroupUserMode && eManageType.employee == manageType && IntentExtras.nameToRole(showNames[i]) == eGroupRole.groupMember) {
                continue;
            }

            int finalI = i;
            menuBuilder.addItem(showNames[i], new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedRole = IntentExtras.nameToRole(showNames[finalI]);
                    listController.reload();
                    ((CustomPullDownButton) view).setButtonStatus(false);
                }
            });
        }
        menuBuilder.addOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((CustomPullDownButton) v).setButtonStatus(false);
            }
        });
        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // English text gets a wider menu, 310 instead of 230.
        menuBuilder.setWidth((AppContext.settings.language == eLan.en) ? 310 : 230);
        menuBuilder.showAt(getActivity(), v);

        int selIndex = indexOfRole(selectedRole);
        menuBuilder.setSelectedIndex(selIndex);

        ((CustomPullDownButton) v).setButtonStatus(true);
    }

    private void initHeader() {
        manageUserText = (TextView) findView(R.id.manage_user_user);
        // Sets up header captions. When an employee-role account opens the member list, the role
        // column is hidden.
        setTextRes(manageUserText, R.string.description_y_hu);
        headerLayout = (AutoLinearLayout) findView(R.id.manager_user_header);

        lessonText = (TextView) findView(R.id.tv_lesson);
        lessonText.setText(h.c(R.string.description_k_cheng));
        updateHeaderVisibility();

        startStatusButton = (CustomPullDownButton) findView(R.id.start_status_container);
        startStatusButton.setButtonText(h.c(R.string.description_z_tai));
        validDateText = (TextView) findView(R.id.valid_date_user);
        setTextRes(validDateText, R.string.description_yxq);
        operatorText = (TextView) findView(R.id.manage_user_operator);
        setTextRes(operatorText, R.string.description_c_zuo_cao);

        roleFilterButton = (CustomPullDownButton) findView(R.id.role_user_container);
        roleFilterButton.setButtonText(h.c(R.string.button_j_se));
        if (AppContext.UserRole.isEmployeeRole() && eManageType.member.equals(manageType)) {
            roleFilterButton.setVisibility(View.GONE);
        }

        subjectFilterButton = (CustomPullDownButton) findView(R.id.subject_user_container);
        subjectFilterButton.setButtonText(h.c(R.string.button_x_ke));
        // For a student role viewing the member list, the subject filter is shown and enabled only
        // if the account can edit subjects, while the role and operator columns are hidden.
        if (AppContext.UserRole.isStudentRole() && eManageType.member.equals(manageType)) {
            subjectFilterButton.setVisibility(View.VISIBLE);
            subjectFilterButton.setButtonEnabled(AppContext.UserRole.canEditSubject());
            roleFilterButton.setVisibility(View.GONE);
            operatorText.setVisibility(View.GONE);
        }
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return new UserHeadWithNameCell().createView(getInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return UserHeadWithNameCell.class;
    }

    @Override
    public void bindCell(int position, View view, SUser currentUser) {
        // Only cells whose tag is a UserHeadWithNameCell are bound; any other view is left
        // untouched.
        if (view.getTag() instanceof UserHeadWithNameCell) {
            UserHeadWithNameCell cell = (UserHeadWithNameCell)view.getTag();
            SUser selectedUser = null;
            // Selection is matched by userId, not position, so a recycled or reloaded row still
            // shows as checked if that user was selected; isSelected is rewritten on every bind.
            for (SelectedUser selected: selectedUsers) {
                if (selected.user.userId.equals(currentUser.userId)) {
                    selectedUser = selected.user;
                    break;
                }
            }
            currentUser.isSelected = (selectedUser != null);

            // Shows a one-based index, so position 0 displays "1".
            cell.indexText.setText(String.valueOf(position + 1));
            cell.bindUser(currentUser);
            cell.updateStatusText(activeFilter, currentUser);

            if (!batchMode) {
                // A row is manageable if any of the four role checks accepts it; only then are its
                // action and info buttons wired and enabled.
                if (canManageUserInEmployeeMode(currentUser) || canManageUserInMemberMode(currentUser) || canManageUserInRoleMode(currentUser) || canManageUserInSubjectMode(currentUser)) {
                    cell.actionButton.setOnClickListener((v) -> onOperationIconClick(currentUser, position, cell, v));
                    ViewUtils.setEnabled(cell.actionButton, true);
                    // In trial mode the info button is neither wired nor changed here.
                    if (!AppContext.isTrialMode()) {
                        cell.vipButton.setOnClickListener((v) -> onUserInfoClick(currentUser, v));
                        ViewUtils.setEnabled(cell.vipButton, true);
                    }
                } else {
                    cell.actionButton.setOnClickListener(null);
                    ViewUtils.setEnabled(cell.actionButton, false);

                    // For a student-role account, rows it cannot manage lose the whole button
                    // container instead of showing disabled buttons.
                    if (AppContext.UserRole.isStudentRole()) {
                        ViewGroup parent = (ViewGroup) cell.actionButton.getParent();
                        parent.setVisibility(View.GONE);
                    }

                    if (!AppContext.isTrialMode()) {
                        cell.vipButton.setOnClickListener(null);
                        ViewUtils.setEnabled(cell.vipButton, false);

                        if (AppContext.UserRole.isStudentRole()) {
                            ViewGroup parent = (ViewGroup) cell.vipButton.getParent();
                            parent.setVisibility(View.GONE);
                        }
                    }
                }

                updateCellForRole(currentUser, cell);
            } else {
                // In batch mode the column layout still follows updateCellForRole, but every
                // per-row button is disconnected so taps only toggle selection.
                updateCellForRole(currentUser, cell);
                cell.actionButton.setOnClickListener(null);
                ViewUtils.setEnabled(cell.actionButton, false);

                if (cell.vipButton != null) {
                    cell.vipButton.setOnClickListener(null);
                    ViewUtils.setEnabled(cell.vipButton, false);
                }
            }

            /**
             * 只显示可批量管理用户的的checkbox,且要满足能够管理
             */
            boolean viewVisible = ((!AppContext.UserRole.isCurrentUser(currentUser.userId)) && (!currentUser.isSupperAdmin()) && batchMode && (canManageUserInEmployeeMode(currentUser) || canManageUserInMemberMode(currentUser) || canManageUserInRoleMode(currentUser) || canManageUserInSubjectMode(currentUser)));
            // Sample students or teachers never get a checkbox, matching handleCellClick, which
            // refuses to select them.
            if (currentUser.isSampleStudentOrTeacher())
                viewVisible = false;
            // INVISIBLE rather than GONE keeps the checkbox's space, so columns stay aligned
            // between rows that can and cannot be selected.
            cell.checkBox.setVisibility(viewVisible ? View.VISIBLE : View.INVISIBLE);

            if (AppContext.UserRole.isEmployeeRole() && eManageType.member.equals(manageType)) {
                cell.roleText.setVisibility(View.GONE);
            }

            // Only student-role accounts on the member list see the course column instead of the
            // role column; in every other case the course column is hidden.
            if (AppContext.UserRole.isStudentRole() && eManageType.member.equals(manageType)) {
                cell.roleText.setVisibility(View.GONE);
                cell.courseText.setVisibility(View.VISIBLE);
            } else {
                cell.courseText.setVisibility(View.GONE);
            }

            // These two permission styles never show the operation column, whatever
            // updateCellForRole decided above.
            if (AppContext.PermissionConfig.isWaterMelonStyle() || AppContext.PermissionConfig.isAttainmentStyle()) {
                setOperationVisible(cell, View.GONE);
            }
        }
    }

    private void onOperationIconClick(SUser currentUser, int position, UserHeadWithNameCell cell, View view) {
        showUserOperationMenu(currentUser, position, cell);
    }

    private void onUserInfoClick(SUser currentUser, View view) {
        // Opens the user's detail screen and waits for its result through onUserInfoResult.
        ShowUserInfoActivity.startUserInfoForResult(getActivity(), currentUser.userId, (resultCode, data) -> onUserInfoResult(resultCode, data));
    }

    private void onUserInfoResult(int resultCode, Intent data) {
        // Only an OK result from a host that is a UserManageActivity triggers reloadPeriods; other
        // hosts ignore the result.
        if (resultCode == Activity.RESULT_OK && getActivity() instanceof UserManageActivity) {
            ((UserManageActivity)getActivity()).reloadPeriods();
        }
    }

    public void updateCellForRole(SUser currentUser, UserHeadWithNameCell cell) {

        // Only the employee list changes its columns with the drill-down index; every other type
        // just follows updateHeaderVisibility and always shows the operation column.
        if (eManageType.employee.equals(manageType)) {
            // Index 1 is the drill-down set by openGroupUserView. There, member rows keep the
            // operation column while staff roles hide it but keep its space.
            if (1 == UserManageActivity.selectedIndex){
                switch (currentUser.role) {
                    case groupMember: {
                        setOperationVisible(cell, View.VISIBLE);
                    }
                    break;

                    case groupAdmin:
                    case groupEducator:
                    case groupTeacher:
                    case groupHeadTeacher:
                    case groupUGC:
                    case groupTrial:
                    case saler:
                    {
                        setOperationVisible(cell, View.INVISIBLE);
                    }
                    break;
                    default:
                }

                if (headerLayout != null) {
                    // lessonText is detached before being inserted as the header's third child,
                    // since a ViewGroup throws when adding a view that still has a parent.
                    // Repeating this on every bind leaves exactly one copy in place.
                    headerLayout.removeView(lessonText);
                    lessonText.setText(h.c(R.string.description_k_cheng));
                    headerLayout.addView(lessonText,2);
                    updateHeaderVisibility();
                }
            } else if (UserManageActivity.selectedIndex == 0) {
                // On the normal employee list the lesson column is hidden and removed from the
                // header, and the operation column collapses entirely.
                lessonText.setVisibility(View.GONE);
                headerLayout.removeView(lessonText);
                setOperationVisible(cell, View.GONE);
            }
        } else {
            updateHeaderVisibility();
            setOperationVisible(cell, View.VISIBLE);
        }
    }

    private void updateHeaderVisibility() {
        // The lesson column is hidden for the employee list unless in the drill-down, and always
        // hidden in the two special permission styles or trial mode; for example, the member list
        // in normal mode shows it.
        if ((eManageType.employee.equals(manageType) && (UserManageActivity.selectedIndex != 1)) || AppContext.PermissionConfig.isWaterMelonStyle() || AppContext.PermissionConfig.isAttainmentStyle() || AppContext.isTrialMode()) {
            lessonText.setVisibility(View.GONE);
            return;
        }
        lessonText.setVisibility(View.VISIBLE);
    }

    private void setOperationVisible(UserHeadWithNameCell cell, int visibility) {
        // Does nothing for a missing cell or a cell without an info button. Otherwise the info
        // button's parent is toggled, which hides or shows the whole operation container.
        if (cell == null || cell.vipButton == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) cell.vipButton.getParent();
        parent.setVisibility(visibility);
    }

    /**
     * Whether {@code user} can be managed when the current account has an employee role.
     */
    private boolean canManageUserInEmployeeMode(SUser user) {
        if (AppContext.UserRole.isEmployeeRole()) {
            // Checked before the super-admin rule, so the current account's own row stays
            // manageable even if it is a super admin.
            if (AppContext.UserRole.isCurrentUser(user)) {
                return true;
            }

            if (user.isSupperAdmin()) {
                return false;
            }

            if (user.isAdmin()) {
                return true;
            }

            if (user.isGroupEducator()) {
                return true;
            }

            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }

            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }

           if (user.isSaler()) {
                return true;
            }
        }

        // Reached by any non-employee account and by user kinds not listed above, for example a
        // super admin who is not the current user.
        return false;
    }

    /**
     * Whether {@code user} can be managed when the current account is a group admin.
     */
    private boolean canManageUserInMemberMode(SUser user) {
        if (AppContext.UserRole.isGroupAdmin()) {
            // Here the super-admin exclusion comes first, so a super admin row is refused even
            // when it is the current account.
            if (user.isSupperAdmin()) {
                return false;
            }

            if (AppContext.UserRole.isCurrentUser(user)) {
                return true;
            }

            if (user.isGroupEducator()) {
                return true;
            }

            if (user.isAdmin()) {
                return true;
            }

            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }

            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }

            if (user.isSaler()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether {@code user} can be managed when the current account has a manager role;
     * super admins and admins are excluded.
     */
    private boolean canManageUserInRoleMode(SUser user) {
        if (AppContext.UserRole.isManagerRole()) {
            // Super admins and admins are refused before the self check, so an admin's own row is
            // not manageable through this rule. Salers are not in the accepted list.
            if (user.isSupperAdmin()) {
                return false;
            }

            if (user.isAdmin()) {
                return false;
            }

            if (AppContext.UserRole.isCurrentUser(user)) {
                return true;
            }

            if (user.isOnlyTeacher()) {
                return true;
            }

            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }

            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isGroupEducator()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether {@code user} can be managed when the current account has an institution role.
     */
    private boolean canManageUserInSubjectMode(SUser user) {
        // Has no self or super-admin checks; only teachers, members, trial users, head teachers
        // and salers pass, so admins and educators are never accepted here.
        if (AppContext.UserRole.isInstRole()) {
            if (user.isOnlyTeacher()) {
                return true;
            }

            if (user.isMember()) {
                return true;
            }

            if (user.isTrial()) {
                return true;
            }

            if (user.isGroupHeadTeacher()) {
                return true;
            }

            if (user.isSaler()) {
                return true;
            }
        }

        return false;
    }


    private void showUserOperationMenu(SUser currentUser, int position, UserHeadWithNameCell cell) {
        SheetMenuPresenter.SheetMenuBuilder menuBuilder = new SheetMenuPresenter.SheetMenuBuilder();
        // Buying course time needs member permission and is hidden for audition users, trial mode
        // and the two special permission styles.
        if (CoursePermissions.hasMemberPermission(currentUser) && !AppContext.PermissionConfig.isWaterMelonStyle() && !AppContext.PermissionConfig.isAttainmentStyle() && !currentUser.isAudition() && !AppContext.isTrialMode()) {
            menuBuilder.addItem(R.string.button_buy_proper_course_time, (v) -> openCourseDealPage(currentUser, v));
        }

        if (AppConfig.isGeneralCourseEnabled() && currentUser.isMember() && !AppContext.isTrialMode() && AppContext.isSupportGeneral()) {
            menuBuilder.addItem(h.c(R.string.button_buy_general_course_time), (v) -> openUserStudyRecord(currentUser, v));
        }

        /**
         * 校长到校长看不到查看用户功能
         */
        if (!isHeadTeacher && currentUser.role == eGroupRole.groupHeadTeacher && !AppContext.isTrialMode()) {
            // Only rows with the head-teacher role get the drill-down entry, and never when the
            // viewer is a head teacher or in trial mode.
            menuBuilder.addItem(h.c(R.string.button_ckyh), (v) -> openGroupUserView(currentUser, v));
        }

        // Class assignment is offered for anyone except the viewer and protected users, outside
        // trial mode and the special styles.
        if (!AppContext.UserRole.isCurrentUser(currentUser) && (!AppContext.UserRole.isProtectedUser(currentUser)) && !AppContext.PermissionConfig.isAttainmentStyle() && !AppContext.PermissionConfig.isWaterMelonStyle() && !AppContext.isTrialMode()) {
            menuBuilder.addItem(h.c(R.string.button_fpbj), (v) -> openGroupListClick(currentUser, v));
        }

        // Editing the remark or nickname is offered for every row, including the viewer's own.
        menuBuilder.addItem(h.c(R.string.button_bznc), (v) -> onRemarkClick(currentUser, position, v));

        // Adding a course needs a group role, the member list, a non-sample user and more than one
        // subject on the current campus.
        if (AppContext.UserRole.isGroupRole() && eManageType.member.equals(manageType) && !currentUser.isSampleStudentOrTeacher()
                && AppContext.UserRole.profile.getCurrentCampusSubject().size() > 1) {
            menuBuilder.addItem(h.c(R.string.message_append_course), (v) -> onAppendCourseClick(currentUser, v));
        }

        if (!(AppContext.UserRole.isCurrentUser(currentUser.userId)) && (!AppContext.UserRole.isProtectedUser(currentUser))) {
            menuBuilder.addItem(h.c(R.string.button_xgjs), (v) -> onChangeRoleClick(currentUser, position, v));
        }

        // Validity can be set on anyone but the viewer; a protected user is allowed only when the
        // viewer has a group role.
        if (AppContext.UserRole.isCurrentUser(currentUser.userId) == false && (AppContext.UserRole.isGroupRole() || AppContext.UserRole.isProtectedUser(currentUser) == false)) {
            menuBuilder.addItem(h.c(R.string.button_szyxq), (v) -> onSetValidityClick(position, currentUser, v));
        }

        // Outside a group role, a head role only reaches this branch for protected users, and then
        // the entry is added only if the viewer is a group admin, inst role or manager and the row
        // passes that role's exclusions.
        if (!AppContext.UserRole.isGroupRole() && (!AppContext.UserRole.isHeadRole() || AppContext.UserRole.isProtectedUser(currentUser))) {
            if (AppContext.UserRole.isGroupAdmin() && !currentUser.isSupperAdmin() && !AppContext.UserRole.isProtectedUser(currentUser)) {
                menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPassword(currentUser.userId, "888888");
                    }
                });
            } else if (AppContext.UserRole.isInstRole() && !currentUser.isGroupEducator() && !currentUser.isSupperAdmin() && currentUser.role != eGroupRole.groupAdmin && (!AppContext.UserRole.isProtectedUser(currentUser))) {
                menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPassword(currentUser.userId, "888888");
                    }
                });
            } else if (AppContext.UserRole.isManagerRole() && !currentUser.isSupperAdmin() && (currentUser.role != eGroupRole.groupAdmin) && !AppContext.UserRole.isProtectedUser(currentUser)) {
                menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetPassword(currentUser.userId, "888888");
                    }
                });
            }
        } else {
            // Group roles, and head roles on unprotected users, always get the reset-password
            // entry, with no further check on the row.
            menuBuilder.addItem(h.c(R.string.button_czmm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPassword(currentUser.userId, "888888");
                }
            });
        }

        // Deleting is refused for the viewer's own row and for sample users; protected users need
        // a group-role viewer.
        if (!(AppContext.UserRole.isCurrentUser(currentUser.userId)) && (AppContext.UserRole.isGroupRole() || AppContext.UserRole.isProtectedUser(currentUser) == false) && !currentUser.isSampleStudentOrTeacher()) {
            menuBuilder.addItem(h.c(R.string.button_scyh), (v) -> onRemoveUserClick(currentUser, position, v));
        }

        menuBuilder.setStyle(LSSheetMenu.Style.itemStyle);
        // English text gets a wider menu, 280 instead of 180; the menu is anchored to this row's
        // action button.
        menuBuilder.setWidth((AppContext.settings.language == eLan.en) ? 280 : 180);
        menuBuilder.showAt(getActivity(), cell.actionButton);
        menuBuilder.show();
    }

    private void openCourseDealPage(SUser currentUser, View v) {
        CourseDealActivity.navigator.open(getActivity(), currentUser);
    }

    private void openUserStudyRecord(SUser currentUser, View v) {
        // Opens the general course time purchase for this user; its callback goes to
        // onKeshiNumberChanged.
        CourseTimeUtils.modifyGeneralCourseTime(getActivity(), currentUser.userId, (changed) -> onKeshiNumberChanged(changed));
    }

    private void onKeshiNumberChanged(boolean changed) {
        // Ignores the changed flag and always shows the success toast, then posts event 101, the
        // same id registered in initViews.
        hideLoading();
        ToastUtils.show(getActivity(), h.c(R.string.message_modify_keshi_number_succ));
        AppContext.AppModules.eventBus.post(101, null);
    }

    private String groupId;
    /**
     * Saved when drilling into a head teacher's users; switchToEmployeeMode restores savedRole as
     * the role filter.
     */
    private eGroupRole savedRole;
    private int roleIndex;
    private int savedRoleIndex;
    private TitleListener titleListener;
    /**
     * True only during the head-teacher drill-down; while it is set with a selectedUserId,
     * loadUsers and loadGroupUsers switch to fetchGroupUsers.
     */
    private Boolean isGroupUserMode = false;
    private String selectedUserId;
    private List<StudentSubjectResponse.UserVos> userVosList;
    /**
     * Set to true only by the fetchGroupUsers callbacks and reset by switchToEmployeeMode;
     * isLoaded exposes it to callers.
     */
    private Boolean loaded = false;
    private void openGroupUserView(SUser currentUser, View v) {
        // Remembers whose users to show and the current role filter, then marks the shared index
        // as the drill-down before switching modes.
        selectedUserId = currentUser.getID();
        savedRole = selectedRole;
        savedRoleIndex = roleIndex;
        UserManageActivity.selectedIndex = 1;
        switchToGroupUserMode();
    }

    private void openGroupListClick(SUser currentUser, View v) {
        openGroupList(currentUser);
    }

    private void onRemarkClick(SUser currentUser, int position, View v) {
        showNicknameDialog(currentUser, position);
    }

    private void onAppendCourseClick(SUser currentUser, View v) {
        fetchUserInfo(currentUser);
    }

    private void onChangeRoleClick(SUser currentUser, int position, View v) {
        showRoleSelectDialogFor(currentUser, position);
    }


    private void onSetValidityClick(int position, SUser user, View v) {
        // Replaces any selection with this one row and passes false, so cancelling the dialog
        // clears it again.
        selectSingleCell(position, user);
        showValidityDialog(false);
    }

    private void onRemoveUserClick(SUser user, int position, View view) {
        // Group-role viewers first check the user's subjects, which may lead to removing subjects
        // instead of deleting the user; others go straight to the single-row delete confirmation.
        if (AppContext.UserRole.isGroupRole()) {
            loadSubjectsBeforeDelete(user, position);
        } else {
            selectSingleCell(position, user);
            confirmBatchDelete(false, AppContext.AppModules.userModuleTag);
        }
    }

    private void openGroupList(SUser user) {
        // A newer app version uses the new group-list screen; otherwise one ClassAssigner is
        // created lazily and reused until onDestroy dismisses its dialogs.
        if (AppContext.isNewStyle()) {
            NFGroupListActivityNew.open(getActivity(), user);
        } else {
            if (groupAdapter == null) {
                groupAdapter = new ClassAssigner(getActivity());
            }
            groupAdapter.chooseClass(user, eManageType.employee.equals(manageType));
        }
    }

    private void resetPassword(String userId, String newPassword) {
        // Shows a confirmation whose message includes the new password; the server call runs only
        // after the positive button.
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitleText(h.c(R.string.title_t_shi))
                .setMessageText(String.format(h.c(R.string.message_dig_reset_password_confirm), newPassword))
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.button_q_ding, new MessageDialog.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceApi.userService.resetPassword(userId, newPassword, new ServiceCallback<ServiceResponse>() {
                                    @Override
                                    public void onFinish(ServiceResponse r, Exception ex) {
                                        onPasswordReset(r, ex);
                                    }

                                    public void onPasswordReset(ServiceResponse r, Exception ex) {
                                        // Errors and success are reported by ResponseChecker;
                                        // nothing in the list changes after a password reset.
                                        ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_czmm), true);
                                    }
                                });
                            }
                        }
                ).show();
    }

    @Override
    public void setCellVisible(View convertView, boolean isVisible) {
        // Forwards visibility only to cells whose tag is an AdapterItemView; others are ignored.
        if (convertView.getTag() instanceof AdapterItemView) {
            ((AdapterItemView) convertView.getTag()).setVisible(isVisible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list every time the host resumes, so edits made on other screens appear.
        listController.refresh();
    }

    @Override
    protected void loadPage(int start, int count, ArrayReceiver<SUser> receiver) {
        // Employee lists filter by selectedRole. Member lists use the subject filter for
        // student-role accounts and otherwise a fixed group-member role. Any other type, including
        // null, uses the role-management query.
        if (eManageType.employee.equals(manageType)) {
            // 人员管理
            loadUsers(start, count, "", activeFilter, selectedRole, receiver);
        } else if (eManageType.member.equals(manageType)) {
            // 学员管理
            if (AppContext.UserRole.isStudentRole()) {
                loadInstUsers(start, count, "", activeFilter, instIdFilter, receiver);
            } else {
                loadGroupUsers(start, count, "", activeFilter, null, eGroupRole.groupMember, receiver);
            }
        } else {
            // 角色管理
            loadGroupUsers(start, count, "", activeFilter, null, selectedRole, receiver);
        }

    }

    @Override
    protected void loadPageByName(String name, int start, int count, ArrayReceiver<SUser> receiver) {
        // Same branching as loadPage, with the search text passed as the name argument.
        if (eManageType.employee.equals(manageType)) {
            // 人员管理
            loadUsers(start, count, name, activeFilter, selectedRole, receiver);
        } else if (eManageType.member.equals(manageType)) {
            // 学员管理
            if (AppContext.UserRole.isStudentRole()) {
                loadInstUsers(start, count, name, activeFilter, instIdFilter, receiver);
            } else {
                loadGroupUsers(start, count, name, activeFilter, null, eGroupRole.groupMember, receiver);
            }
        } else {
            // 角色管理
            loadGroupUsers(start, count, name, activeFilter, null, selectedRole, receiver);
        }
    }

    private void loadUsers(int start, int count, String name, String active, eGroupRole role, ArrayReceiver<SUser> receiver) {
            // The drill-down query needs both the flag and a selected user; otherwise the normal
            // fetchUsers for the group runs.
            if(isGroupUserMode && selectedUserId != null) {
                ServiceApi.userListApi.fetchGroupUsers(groupId, selectedUserId, start, count, name, active, null, role, new ServiceCallback<UserListResponse>() {
                    @Override
                    public void onFinish(UserListResponse r, Exception ex) {
                        onListLoaded(r, ex, receiver);
                    }

                    public void onListLoaded(UserListResponse r, Exception ex, ArrayReceiver<SUser> receiver) {
                        // Set before the response check, so even a failed drill-down request
                        // counts as loaded.
                        loaded = true;
                        // On success the counts are stored and shown before the rows are handed to
                        // the receiver; on failure the receiver gets a null list with a
                        // ResponseError.
                        if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_hqyh))) {
                            activatedCount = r.activated;
                            unactivatedCount = r.unactivated;
                            updateCountLabels();
                            receiver.receiveArray(r.users, null);
                        } else {
                            receiver.receiveArray(null, new ResponseError(r, ex));
                        }
                    }
                });
            }else{
                ServiceApi.userListApi.fetchUsers(groupId, start, count, name, active, role, eUserType.TYPE_BOTH.mType, new ServiceCallback<UserListResponse>() {
                    @Override
                    public void onFinish(UserListResponse r, Exception ex) {
                        onListLoaded(r, ex, receiver);
                    }

                    public void onListLoaded(UserListResponse r, Exception ex, ArrayReceiver<SUser> receiver) {
                        if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_hqyh))) {
                            activatedCount = r.activated;
                            unactivatedCount = r.unactivated;
                            updateCountLabels();
                            receiver.receiveArray(r.users, null);
                        } else {
                            receiver.receiveArray(null, new ResponseError(r, ex));
                        }
                    }
                });
            }
    }

    private void loadGroupUsers(int start, int count, String name, String active, String instID, eGroupRole role, ArrayReceiver<SUser> receiver) {
        // Three-way choice: head teachers always use the fetchUsers variant with true, the
        // drill-down uses fetchGroupUsers, and everyone else uses fetchUsers with false. Callers
        // here always pass null for instID.
        if(isHeadTeacher){
            ServiceApi.userListApi.fetchUsers(groupId, eGroupQueryType.groupMember, start, count, name, active, instID, true, role, eUserType.TYPE_BOTH.mType, new ServiceCallback<UserListResponse>() {
                @Override
                public void onFinish(UserListResponse r, Exception ex) {
                    onListLoaded(r, ex, receiver);
                }

                public void onListLoaded(UserListResponse r, Exception ex, ArrayReceiver<SUser> receiver) {
                    if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_hqyh))) {
                        activatedCount = r.activated;
                        unactivatedCount = r.unactivated;
                        updateCountLabels();
                        receiver.receiveArray(r.users, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(r, ex));
                    }
                }
            });
        }else if(isGroupUserMode && selectedUserId != null) {

            ServiceApi.userListApi.fetchGroupUsers(groupId, selectedUserId, start, count, name, active, instID, role, new ServiceCallback<UserListResponse>() {
                @Override
                public void onFinish(UserListResponse r, Exception ex) {
                    onListLoaded(r, ex, receiver);
                }

                public void onListLoaded(UserListResponse r, Exception ex, ArrayReceiver<SUser> receiver) {
                    loaded = true;
                    if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_hqyh))) {
                        activatedCount = r.activated;
                        unactivatedCount = r.unactivated;
                        updateCountLabels();
                        receiver.receiveArray(r.users, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(r, ex));
                    }
                }
            });
        }
        else{
            ServiceApi.userListApi.fetchUsers(groupId, eGroupQueryType.groupMember, start, count, name, active, instID, false, role, eUserType.TYPE_BOTH.mType, new ServiceCallback<UserListResponse>() {
                @Override
                public void onFinish(UserListResponse r, Exception ex) {
                    onListLoaded(r, ex, receiver);
                }

                public void onListLoaded(UserListResponse r, Exception ex, ArrayReceiver<SUser> receiver) {
                    if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_hqyh))) {
                        activatedCount = r.activated;
                        unactivatedCount = r.unactivated;
                        updateCountLabels();
                        receiver.receiveArray(r.users, null);
                    } else {
                        receiver.receiveArray(null, new ResponseError(r, ex));
                    }
                }
            });
        }
    }

    private void loadInstUsers(int start, int count, String name, String active, String subjectId, ArrayReceiver<SUser> receiver) {
        // The subject filter goes in as subjectId, and the argument order differs from the group
        // queries: the status comes first and the paging values last.
        ServiceApi.userListApi.fetchInstUsers(active, subjectId, name, start, count, new ServiceCallback<UserListResponse>() {
            @Override
            public void onFinish(UserListResponse r, Exception ex) {
                onListLoaded(r, ex, receiver);
            }

            public void onListLoaded(UserListResponse r, Exception ex, ArrayReceiver<SUser> receiver) {
                if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_hqyh))) {
                    activatedCount = r.activated;
                    unactivatedCount = r.unactivated;
                    updateCountLabels();
                    receiver.receiveArray(r.users, null);
                } else {
                    receiver.receiveArray(null, new ResponseError(r, ex));
                }
            }
        });
    }

    private void updateCountLabels() {

        new SpanHelper();
        // Employee lists use staff wording and other types student wording. The count is formatted
        // into the text and then highlighted, so with 12 active users the "12" in the sentence is
        // drawn at the title font size.
        String oriString = String.format(h.c(eManageType.employee.equals(manageType) ? R.string.description_syzyg_sub_enq_s : R.string.description_syzxy_sub_enq_s), activatedCount);
        inUseCountText.setText(SpanHelper.sizeSpan(oriString, String.valueOf(activatedCount), ViewUtils.getDimension(getActivity(), R.dimen.text_content_title_font)));

        oriString = String.format(h.c(eManageType.employee.equals(manageType) ? R.string.description_wjhyg_sub_enq_s : R.string.description_wjhxy_sub_enq_s), unactivatedCount);
        inactiveCountText.setText(SpanHelper.sizeSpan(oriString, String.valueOf(unactivatedCount), ViewUtils.getDimension(getActivity(), R.dimen.text_content_title_font)));
    }

    public boolean active;
    @Override
    public void onActivate(String transData) {
        // Clearing before notifyChanged lets the rebind drop stale check marks and keeps positions
        // from an earlier visit out of later actions.
        selectedUsers.clear();
        listController.notifyChanged();
        super.onActivate(transData);
        active = true;
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        active = false;
    }


    /**
     * The parameter shadows the batchMode field: true from the toolbar, false from the per-row
     * menu.
     */
    private void showValidityDialog(boolean batchMode) {
        // 检查是否选中
        if (selectedUsers.size() < 1) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }

        ValidityDialog dlg = new ValidityDialog(getActivity());
        // One selected user opens the dialog prefilled with that user's validity; more than one
        // opens the batch form.
        if (selectedUsers.size() == 1) {
            dlg.initSingle(selectedUsers.get(0).user, false);
        } else {
            dlg.initBatch(false);
        }
        dlg.setResultListener(new ValidityResultListener() {
            @Override
            public void onResult(eChoice choice, eGroupRole groupRole, eValidityType validityType, String value) {
                List<String> userIds = new ArrayList<String>();
                for (SelectedUser user: selectedUsers) {
                    userIds.add(user.user.userId);
                }

                SUserTimeArgu argu = new SUserTimeArgu(userIds);
                ValidityCalculator calculator = new ValidityCalculator();
                // One user: the calculator turns the dialog value into either an active-day
                // duration or an end date, taking the user's isvalidate into account, and only
                // that choice is sent.
                if (userIds.size() == 1) {
                    calculator.resolve(validityType, value, selectedUsers.get(0).user.isvalidate);
                    if (calculator.timeType == eTimeType.active_day) {
                        argu.setActiveDay(calculator.timeDurType, calculator.duration);
                    } else {
                        argu.setEndDate(calculator.endDate);
                    }
                } else {
                    // Several users: the dialog value is sent directly as the shared end date,
                    // with no calculator.
                    argu.setEndDate(value);
                }
                ServiceApi.validityApi.setValidity(argu, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse r, Exception ex) {
                        onValidityResult(r, ex);
                    }

                    public void onValidityResult(ServiceResponse r, Exception ex) {
                        if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.message_tst_set_validity_date), true)) {
                            // The server is not queried again. Each row at its recorded position
                            // is edited in place, which relies on those positions still indexing
                            // the same users as when they were selected.
                            if (argu.userIds.size() == 1) {
                                SelectedUser selectedUser = selectedUsers.get(0);
                                SUser user = listController.getUser(selectedUser.position);
                                user.timeDurType = calculator.timeDurType;
                                user.duration = calculator.duration;
                                user.endDate = calculator.endDate;
                            } else {
                                for (SelectedUser selectedUser: selectedUsers) {
                                    SUser user = listController.getUser(selectedUser.position);
                                    user.endDate = argu.endDate;
                                    user.timeDurType = argu.timeDurType;
                                    user.duration = argu.duration;
                                }
                            }
                            selectedUsers.clear();
                            listController.notifyChanged();
                        }
                    }
                });
            }
        });
        // Only the single-row path clears the selection on cancel; a batch selection stays for
        // another try.
        if (batchMode == false) {
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    selectedUsers.clear();
                }
            });
        }
        dlg.show();
    }

    private void confirmBatchDelete(boolean batchDel, String userModuleTag) {
        // 检查是否选中
        if (selectedUsers.size() < 1) {
            ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
            return;
        }

        List<SUser> users = new ArrayList<>();
        for (SelectedUser selectedUser: selectedUsers) {
            users.add(selectedUser.user);
        }

        List<String> userIds = new ArrayList<String>();
        for (SelectedUser selectedUser: selectedUsers) {
            userIds.add(selectedUser.user.userId);
        }

        // 显示提示框
        MessageDialog dlg = new MessageDialog(getActivity());
        dlg.setTitleText(h.c(R.string.title_t_shi));
        dlg.setMessageText(h.c(R.string.description_course_delete_yhjcappzcdsc));
        dlg.setNegativeButton(h.c(R.string.button_q_xiao), null);
        // The confirm button runs the delete with the selection as it stands.
        dlg.setPositiveButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelectedUsers(batchDel);
            }
        });

        // For a single-row delete the temporary selection is cleared when the dialog closes.
        if (!batchDel) {
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    selectedUsers.clear();
                }
            });
        }
        dlg.show();
    }

    private void showAppendCourseDialog(List<StudentSubjectResponse.UserVos> usersList, SUser currentUser) {
        // The dialog lists the user's subjects; its result is sent to removeUserSubjects, and
        // success shows the delete success toast, clears the selection and reloads.
        SubjectUsersDialog subjectUsersDialog = new SubjectUsersDialog(getActivity(), usersList, currentUser, new ResultCallback<UsersArgu>() {
            @Override
            public void onFinish(UsersArgu usersArgu) {
                showLoading();
                ServiceApi.userService.removeUserSubjects(usersArgu, (response, e) -> onSaved(response, e));
            }

            private void onSaved(ServiceResponse r, Exception ex) {
                hideLoading();
                if(ResponseChecker.check(getActivity(), r, ex)){
                    ToastUtils.makeText(getActivity(), h.c(R.string.tst_s_chu)+h.c(R.string.message_tst_success), Toast.LENGTH_SHORT).show();
                    selectedUsers.clear();
                    listController.refresh();
                }
            }
        });
        subjectUsersDialog.show();
    }

    private void loadSubjectsBeforeDelete(SUser user, int position) {
        showLoading();
        // Subjects are looked up by the user's instId and username; loading stays up until
        // onSubjectsLoaded.
        ServiceApi.userRoleApi.getSubjects(user.instId, user.username, (r, e) -> onSubjectsLoaded(user, position, r, e));
    }

    private void onSubjectsLoaded(SUser user, int position, StudentSubjectResponse r, Exception e) {
        hideLoading();
        boolean hasMultiActiveCourse = false;
        // A failed lookup leaves the flag false and falls through to the plain delete
        // confirmation.
        if (ResponseChecker.check(getActivity(), r, e)) {
            userVosList = r.userVos;
            // Needs more than one subject with at least one lacking hours. For example, three
            // subjects with one hasHour false opens the subject dialog; a single subject goes to
            // delete.
            if (userVosList != null && userVosList.size() > 1) {
                // Pick subjects to remove when any of them has no hours
                for (StudentSubjectResponse.UserVos userVos: userVosList) {
                    if (!userVos.hasHour) {
                        hasMultiActiveCourse = true;
                        break;
                    }
                }
            }
        }
        if (hasMultiActiveCourse) {
            showAppendCourseDialog(userVosList, user);
        } else {
            selectSingleCell(position, user);
            confirmBatchDelete(false, AppContext.AppModules.userModuleTag);
        }
    }

    private void fetchUserInfo(SUser user) {
        showLoading();
        // Looks up the user's subjects by username; the dialog opens only when the response has at
        // least one, otherwise nothing is shown.
        ServiceApi.userService.getUserSubjects(user.username, (r, e) -> onUserVosLoaded(user, r, e));
    }

    private void onUserVosLoaded(SUser user, StudentSubjectResponse r, Exception e) {
        hideLoading();
        // An empty title is passed to the checker.
        if(ResponseChecker.check(getActivity(), r, e, "", false, true)){
            List<StudentSubjectResponse.UserVos> userInfo = r.userVos;
            if(userInfo !=null && userInfo.size()>0){
                UserSubjectDialog dialog = new UserSubjectDialog(getActivity(), userInfo, user, new ResultCallback<UserSubjectArgu>() {
                    @Override
                    public void onFinish(UserSubjectArgu userSubjectArgu) {
                        submitUserSubjects(userSubjectArgu);
                    }
                });
                dialog.show();
            }
        }
    }

    private void submitUserSubjects(UserSubjectArgu userSubjectArgu) {
        showLoading();
        ServiceApi.userService.addUserSubjects(userSubjectArgu, (response, e) -> onBatchCourseSaved(response, e));
    }

    private void deleteSelectedUsers(boolean batchDel) {
        // Passes the shared selection list itself, not a copy, along with the batch flag that
        // decides how failures are reported.
        deleteStudents(selectedUsers, (message) -> onDeleteResult(batchDel, message));
    }

    private void onDeleteResult(boolean batchDel, DeleteStudentMessage result) {
        // A null result, for example from a lone sample user, does nothing further. An empty
        // failure list means every delete succeeded.
        if (result != null) {
            if (result.studentMessageList == null || (result.studentMessageList.size() == 0)) {
                ToastUtils.makeText(getActivity(), h.c(R.string.tst_s_chu)+h.c(R.string.message_tst_success), Toast.LENGTH_SHORT).show();
                selectedUsers.clear();
                listController.refresh();
            } else {
                // A single-row delete shows only the first failure message; a batch delete shows
                // every failure in a list dialog. The selection is kept in both cases.
                if (!batchDel) {
                    confirmBatchDeleteFail(result.studentMessageList.get(0).failMessage);
                } else {
                    showDeleteFailDialog(result);
                }
            }
        }
    }

    private void showDeleteFailDialog(DeleteStudentMessage msg) {
        ActionUserFailListDialog failListDialog = new ActionUserFailListDialog(getActivity(), msg);
        failListDialog.show();
    }

    private void confirmBatchDeleteFail(String result) {
        MessageDialog.showMessage(getActivity(), h.c(R.string.title_t_shi), result, h.c(R.string.button_zdl), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, Gravity.CENTER);
    }

    private void deleteStudents(ArrayList<SelectedUser> selectedUsers, ResultCallback<DeleteStudentMessage> callback) {
        // A lone sample user is refused locally with a toast and the callback gets null, so no
        // request is sent.
        if (selectedUsers.size() == 1 && (selectedUsers.get(0).user.isSampleStudentOrTeacher())) {
            getActivity().showToast(h.c(R.string.message_delete_sample_user_failed));
            callback.onFinish(null);
            return;
        }
        // Joins the ids of non-sample users with commas; for example, users a and b give "a,b".
        StringBuilder buffer = new StringBuilder();
        for (int index = 0; index < selectedUsers.size(); index++) {
            if (!selectedUsers.get(index).user.isSampleStudentOrTeacher()){
                buffer.append(selectedUsers.get(index).user.userId);
                if (index < selectedUsers.size() - 1) {
                    buffer.append(",");
                }
            }
        }
        ServiceApi.userService.deleteStudents(buffer.toString(), new ServiceCallback<DeleteStudentMessage>() {
            @Override
            public void onFinish(DeleteStudentMessage result, Exception e) {
                onDeleteDone(result, e);
            }

            public void onDeleteDone(DeleteStudentMessage result, Exception e) {
                // The callback runs only when ResponseChecker accepts the result, with the same
                // result in both branches; on failure onDeleteResult never runs and the selection
                // stays.
                if (ResponseChecker.check(getActivity(), result, e)) {
                    if ((result.studentMessageList != null) && (result.studentMessageList.size() > 0)) {
                        callback.onFinish(result);
                    } else {
                        callback.onFinish(result);
                    }
                }
            }
        });
    }

    @Override
    public boolean onClickItem(int position, SUser model) {
        // Delegates to handleCellClick, which always returns false.
        return handleCellClick(position, model);
    }
    
    protected void addUserToInst() {
        // AddToInst collects a phone number first; the server then reports whether that phone
        // already belongs to an institution.
        addToInst.addUser(getActivity(), new AddUserUtils.AddUserCallback() {
            @Override
            public void callabck(String phone, UserInfoResponse userInfoResponse, Exception e) {
                ServiceApi.userService.checkApplicant(phone, new ServiceCallback<ApplicantResponse>() {
                    @Override
                    public void onFinish(ApplicantResponse r, Exception ex) {
                        onApplicantLoaded(r, ex);
                    }

                    public void onApplicantLoaded(ApplicantResponse r, Exception ex) {
                        // Checked in order: in another institution shows a blocking tip, already
                        // in this one shows a short tip, success continues; any other response is
                        // reported through the checker.
                        if (r != null && r.inOtherInst()) {
                            TipDialog.show(activity, h.c(R.string.message_alt_account_invailable_for_using_in_other_inst_comfirm_please), h.c(R.string.button_q_ding), null);
                        } else if (r != null && r.inMyInst()) {
                            showTip(h.c(R.string.message_tst_the_user_is_already_in_the_school));
                        } else if (r != null && r.isSucess()) {
                            SInstApplicant applicant = new SInstApplicant();
                            String username = IntentExtras.formatPhone(phone);
                            // Known user details prefill the applicant. Without them, the name is
                            // the institution title followed by the formatted phone.
                            if (userInfoResponse != null && userInfoResponse.user != null) {
                                applicant.name = UserNameFormatter.format(userInfoResponse.user);
                                applicant.gender = userInfoResponse.user.gender;
                                applicant.grade = userInfoResponse.user.grade;
                                applicant.school = userInfoResponse.user.school;
                                applicant.homeAddress = userInfoResponse.user.homeAddress;
                                applicant.birthday = userInfoResponse.user.birthday;
                            } else {
                                applicant.name = AppContext.UserRole.institution.title + username;
                            }
                            applicant.phone = phone;

                            // The staff-related flags are on for every type except member; the
                            // last flag is set only for the member list in the watermelon style.
                            AddMemberToInstActivity.start(activity, h.c(R.string.title_tjyh), applicant, addToInst, !eManageType.member.equals(manageType), !eManageType.member.equals(manageType), eManageType.member.equals(manageType) && AppContext.PermissionConfig.isWaterMelonStyle(), new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityForResult(int requestCode, Intent data) {
                                    // Proceeds only on an OK result with data, then reads back the
                                    // applicant edited on that screen before calling addToInst.
                                    if (requestCode == Activity.RESULT_OK && data != null) {
                                        SInstApplicant applicant = (SInstApplicant)data.getSerializableExtra("kInstApplicant");
                                        ServiceApi.roleApi.addToInst(applicant.phone, new ServiceCallback<ServiceResponse>() {
                                            @Override
                                            public void onFinish(ServiceResponse r, Exception ex) {
                                                onAdded(r, ex);
                                            }

                                            public void onAdded(ServiceResponse r, Exception ex) {
                                                if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.title_tjyh))) {
                                                    // The count is raised by one locally rather than
                                                    // reloading, for example from 20 to 21 rows.
                                                    int newCount = listController.getCount() + 1;
                                                    listController.setCount(newCount);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        else {
                            ResponseChecker.check(r, ex, "");
                        }
                    }
                });
            }
        });
    }

    private void toggleBatchMode() {

        // Flips the mode and swaps the batch toggle for the close button; the validity and delete
        // buttons follow the mode.
        batchMode = !batchMode;
        batchButton.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        batchCloseButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        setValidButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        // The expand-class button changes only on the member list with more than one current
        // campus subject; otherwise it keeps its current visibility.
        if (manageType == eManageType.member && AppContext.UserRole.profile.getCurrentCampusSubject() != null && AppContext.UserRole.profile.getCurrentCampusSubject().size() > 1) {
            expandClassButton.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        }
        deleteUsersButton.setVisibility(batchMode ? View.VISIBLE : View.INVISIBLE);
        // Leaving batch mode drops the selection, so returning starts empty.
        if (batchMode == false) {
            // 去掉选中项
            selectedUsers.clear();
        }

        // 是否显示选择框
        listController.notifyChanged();
    }


    private void showNicknameDialog(SUser user, int position) {
        // Prefills the remark if one exists, otherwise the nickname; teachers get a different hint
        // text, and input is capped at 50 characters.
        InputDialog holder = new InputDialog(getActivity(),
                (TextUtils.isEmpty(user.nicknameNote) ? user.nickname : user.nicknameNote),
                h.c(user.isTeacher() ? R.string.description_set_nickname_num_limit : R.string.description_set_remark_nickname_num_limit),
                (result) -> onRemarkEntered(user, result));
        holder.setMaxLength(50).show();
    }

    private void onRemarkEntered(SUser user, String result) {
        // Trims the input and does nothing if it equals the current display name. Teachers and
        // salers get their nickname changed; everyone else gets a remark.
        String newNickName = result.trim();
        String currentName = UserNameFormatter.format(user);
        if (!currentName.equals(newNickName)) {
            if (user.isTeacher() || user.isSaler()) {
                updateNickname(user, newNickName);
            } else {
                updateRemark(user, newNickName);
            }
        }
    }

    private void updateNickname(SUser user, String newNickName) {
        ServiceApi.userService.updateNickname(newNickName, user.username, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse r, Exception ex) {
                onNicknameSaved(r, ex);
            }

            public void onNicknameSaved(ServiceResponse r, Exception ex) {
                if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_xgnc), true)) {
                    // On success the in-memory user is edited and the list rebound; there is no
                    // reload.
                    user.nickname = newNickName;
                    listController.notifyChanged();
                }
            }
        });
    }

    private void updateRemark(SUser user, String newNickName) {
        ServiceApi.userService.updateUserInfo(user.userId, null, newNickName, null, new ServiceCallback<GetUserResponse>() {
            @Override
            public void onFinish(GetUserResponse r, Exception ex) {
                onRemarkSaved(r, ex);
            }

            public void onRemarkSaved(GetUserResponse r, Exception ex) {
                if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_xgxybz))) {
                    ToastUtils.makeText(activity, String.format(h.c(R.string.message_tst_modify_user_role_successfully_enq_2s), UserNameFormatter.format(user), h.c(R.string.message_alt_remarks_nickname)), Toast.LENGTH_SHORT).show();
                    // The remark stored locally is the display name from the server's returned
                    // user, not the raw input.
                    user.nicknameNote = UserNameFormatter.format(r.user);
                    listController.notifyChanged();
                } else {
                    ToastUtils.makeText(activity, String.format(h.c(R.string.message_tst_message_tst_modify_user_role_fail_enq_2s), UserNameFormatter.format(user), h.c(R.string.message_alt_remarks_nickname)), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void selectSingleCell(int position, SUser user) {
        // Drops any earlier selection so single-row actions act on exactly this row.
        selectedUsers.clear();
        SelectedUser selectedUser = new SelectedUser(position, user);
        selectedUsers.add(selectedUser);
    }

    private void toggleUserSelection(int position, SUser user) {
        SelectedUser selectedUser = null;
        for (SelectedUser selected: selectedUsers) {
            // Matching by userId makes a second tap remove the entry; for example, tapping user a
            // twice leaves the selection as it was.
            if (selected.user.userId.equals(user.userId)) {
                selectedUser = selected;
                break;
            }
        }
        if (selectedUser != null){
            selectedUsers.remove(selectedUser);
        } else {
            selectedUser = new SelectedUser(position, user);
            selectedUsers.add(selectedUser);
        }
    }

    public boolean handleCellClick(int position, SUser user) {
        if (batchMode) {
            // In batch mode the viewer's own row, super admins, unmanageable rows and sample users
            // cannot be selected, matching the checkbox rules in bindCell.
            if (AppContext.UserRole.isCurrentUser(user.userId) || user.isSupperAdmin()) {
                return false;
            }
            if (!canManageUserInEmployeeMode(user) && !canManageUserInMemberMode(user) && !canManageUserInRoleMode(user) && !canManageUserInSubjectMode(user)){
                return false;
            } else if (user.isSampleStudentOrTeacher()){
                return false;
            }
            toggleUserSelection(position, user);
            listController.notifyChanged();
        } else {
            // Outside batch mode, trial mode ignores taps. Otherwise a ShowUserInfoAction is built
            // with admin mode set from the student role and open type 1.
            if (AppContext.isTrialMode()) {
                return false;
            }
            ShowUserInfoAction action = ShowUserInfoAction.create(getActivity(), user);
            action.setAdminMode(AppContext.UserRole.isStudentRole());
            action.setOpenType(1);
        }
        // Always false, whichever branch ran.
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases and nulls the list controller and addToInst, and dismisses any ClassAssigner
        // dialogs, after the base cleanup.
        super.onDestroy();
        if (listController != null) {
            listController.release();
            listController = null;
        }

        addToInst = null;
        if (groupAdapter != null) {
            groupAdapter.dismissDialogs();
            groupAdapter = null;
        }
    }

    public interface TitleListener {
        public void onTitleChange(String title);
    }

    /** Whether the drill-down into one head teacher's users is shown. */
    public boolean hasDetailView() {
        return isGroupUserMode;
    }

    /** The view that shows the drill-down (the list page itself). */
    public View getDetailView() {
        return getContentView();
    }

    /** Leaves the drill-down for the normal list, which loads again. */
    public void closeDetailView() {
        switchToEmployeeMode();
        listController.reload();
    }

    /** Starts adding a user to the institution (the add button of the screen). */
    public void addUser() {
        addUserToInst();
    }

    private void switchToGroupUserMode() {
        // Clears the role filter so the drill-down starts unfiltered, then reloads with
        // fetchGroupUsers and updates the title if a listener is set.
        isGroupUserMode = true;
        selectedRole = null;
        reloadPage();
        if (titleListener != null) titleListener.onTitleChange(h.c(R.string.title_yhgl));
        listController.reload();
    }

    public Boolean isLoaded () {
        return loaded;
    }

    public void switchToEmployeeMode() {
        // Restores the saved role filter and clears the loaded flag. Setting batchMode to true
        // before toggling guarantees batch mode ends switched off, with the selection cleared and
        // the batch buttons hidden.
        isGroupUserMode = false;
        loaded = false;
        selectedRole = savedRole;
        if (titleListener != null) titleListener.onTitleChange(h.c(R.string.title_yggl));
        batchMode = true;
        toggleBatchMode();
    }

    private void showRoleSelectDialogFor(SUser user, int position){
        // Opens the role picker preselected with the user's role, in simple mode for head
        // teachers; only an ok choice triggers the update.
        SetUserRoleDialog dlg = new SetUserRoleDialog(getActivity());
        dlg.setSelectedRole(user.role);
        dlg.setSimpleMode(isHeadTeacher);
        dlg.setChoiceListener(new SetUserRoleDialog.ChoiceListener() {
            @Override
            public void onChoice(eChoice choice) {
                if (choice == eChoice.ok) {
                    updateUserRole(user, dlg.getSelectedRole(), position);
                }
            }
        });
        dlg.show();
    }

    private void updateUserRole(SUser user, eGroupRole role, int position) {
        // Sends the role's string form; on success the local user gets the new role and the list
        // is reloaded from the server.
        ServiceApi.roleApi.updateRole(user.userId, String.valueOf(role), new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse r, Exception ex) {
                onRoleUpdated(r, ex);
            }

            public void onRoleUpdated(ServiceResponse r, Exception ex) {
                if (ResponseChecker.check(getActivity(), r, ex, h.c(R.string.description_s_zhi))) {
                    user.role = role;
                    ToastUtils.makeText(getActivity(), h.c(R.string.message_tst_setting_success), Toast.LENGTH_SHORT).show();
                    listController.refresh();
                }
            }
        });
    }


}
