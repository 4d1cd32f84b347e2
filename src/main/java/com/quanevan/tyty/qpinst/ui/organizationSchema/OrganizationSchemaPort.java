/*
 * Browses an organization as a drill-down list: the department at the top of departmentStack is
 * loaded, and its sub-departments and member users are shown as rows. The list controller pulls
 * data through onRequesterData. When the stack is empty, that method first fetches the user's own
 * department and pushes it, so that department becomes the bottom of the stack. Bottom-bar buttons
 * build action items for a bottom-sheet fragment, and its choices come back through the
 * OnSchemaActionListener callbacks. Each callback chains dialogs, selection screens and
 * department-service calls against the stack top, and most of them end by refreshing the list. A
 * search keyword switches loading from browsing to searching, and goBack pops the stack or
 * finishes the activity.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.department.eDepartmentScope;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eQueryType;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.DepartmentCodeDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TipDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.ActionUserFailListDialog;
import com.quanevan.tyty.inst.ui.manage.eManageType;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.activity.UserCenterPortActivity;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;
import com.quanevan.tyty.qpinst.customView.RoleSelectDialog;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.OrganizationSchemaBottomDialogFragment;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.OrganizationSchemaItem;
import com.quanevan.tyty.qpinst.ui.organizationSchema.dialog.eOrganizationSchemaActionType;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import static android.app.Activity.RESULT_OK;

/**
 * Acts as the list's data source (PagedRequester), cell factory (CellCreator), search bar listener
 * and action-menu listener at once. The instance is passed as each of these roles to its
 * collaborators.
 */
public class OrganizationSchemaPort extends BaseSubview implements PagedRequester<OrganizationSchemaBean>, CellCreator<OrganizationSchemaCell>, SearchListener, OrganizationSchemaBottomDialogFragment.OnSchemaActionListener {
    /**
     * Its refresh() makes the controller call onRequesterData again, which is the only path that
     * rebuilds beans, users and departments.
     */
    ListController<OrganizationSchemaBean, ListView, OrganizationSchemaCell> listController;
    TextView titleView;
    /**
     * Navigation path through the organization: the bottom entry is the user's own department, and
     * the top is the one shown and acted on. A size of 1 means the root level, which decides the
     * menu contents and blocks deletion; most actions peek() and assume the stack is not empty.
     */
    Stack<Department> departmentStack = new Stack<>();
    /**
     * Rows handed to the list, rebuilt on every load with sub-departments first and then users.
     */
    List<OrganizationSchemaBean> beans = new ArrayList<>();
    /**
     * SUser objects of the user rows from the last load, in the same order; used as the candidate
     * list for batch actions and principal selection.
     */
    List<SUser> users = new ArrayList<>();
    List<Department> departments = new ArrayList<>();
    /**
     * Shared buffer that is cleared and refilled each time a menu is built, then passed to the
     * bottom-sheet fragment.
     */
    List<OrganizationSchemaItem> actionItems = new ArrayList<>();
    /**
     * Null or empty means browse mode; any other value makes loadDepartment search instead.
     */
    String searchKeyword;
    /**
     * Reset to false at the start of every load and set by addUsers/addDepartments when a
     * non-empty list arrives; hasUsers decides whether the batch items appear in the more menu.
     */
    boolean hasUsers, hasDepartments;

    /**
     * Left null by the two-argument constructor; forwarded unchanged to department queries and to
     * the selection config.
     */
    private eQueryType queryType;
    private TextView departmentCountView;                   // 部门 和 用户 总数量

    TextView addUserText, addDepartmentText, moreButton;
    private ImageView expandIcon;

    public OrganizationSchemaPort(BaseActivity activity, TextView titleView) {
        super(activity, R.layout.subview_organization_schema_port);
        this.titleView = titleView;
    }

    public OrganizationSchemaPort(BaseActivity activity, TextView titleView, eQueryType queryType) {
        super(activity, R.layout.subview_organization_schema_port);
        this.titleView = titleView;
        this.queryType = queryType;
    }

    @Override
    protected void onCreate() {
        PullToRefreshListView listView = findView(R.id.listview_fbr);
        listView.setDividerHeight(0);

        // This object is passed both as the paged requester and as the cell creator, so loading
        // and cell binding both come back into this class.
        listController = new ListController<>(
                getActivity(),
                this,
                this,
                listView,
                -1);

        listController.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), h.c(R.string.nodata_message_header_no_member_yet), "", 0, new String[0]);

        listController.init();

        // Row clicks are routed to onItemClicked; bindView also puts a click listener on each
        // cell's content layout, which goes to onItemContentClick.
        listController.setOnItemClickListener((position, view) -> onItemClicked(position, view));

        // footer
        View footerView = getLayoutInflater().inflate(R.layout.listview_footer_organization_schema, null);
        // Footer showing the department's total person count; hidden during search and shown again
        // when a browse load finishes.
        departmentCountView = footerView.findViewById(R.id.department_count);
        listView.getRefreshableView().addFooterView(footerView);

        // 底部按钮
        setupBottomBar();

        // 搜索
        setupSearchBar();

        // The listener ignores the code and refreshes the list only when the posted value is a
        // Boolean true; the returned handle is kept in subscription.
        subscription = AppContext.app.messenger.subscribe(127, (code, value) -> onAppEvent(code, value));
    }


    /**
     * For a department row, pushes it and refreshes, so onRequesterData loads it as the new stack
     * top; for a user row, opens the user info screen with an empty result callback. Always
     * returns false.
     */
    private boolean onItemClicked(int position, OrganizationSchemaBean bean) {
        if (bean.isDepartment()) {
            departmentStack.push(bean.department);
            listController.refresh();
        } else if (bean.getDepartmentUser() != null) {
            ShowUserInfoActivity.startUserInfoForResult(getActivity(), bean.getDepartmentUser().user.userId, (resultCode, data) -> {
            });
        }
        return false;
    }

    private void onAppEvent(int code, Object value) {
        if (value instanceof Boolean && (Boolean) value) {
            listController.refresh();
        }
    }

    /**
     * Shows the bottom bar and its shadow only when AppConfig.canManage() is true; without the
     * organization schema, the add-user button gets different text.
     */
    private void setupBottomBar() {
        View shadowView = findView(R.id.divider_shadow);
        View bottomLayout = findView(R.id.bottom_layout_container);

        bottomLayout.setVisibility(AppConfig.canManage() ? View.VISIBLE : View.GONE);
        shadowView.setVisibility(AppConfig.canManage() ? View.VISIBLE : View.GONE);

        addUserText = findView(R.id.add_user_tv);
        addDepartmentText = findView(R.id.add_department_tv);
        moreButton = findView(R.id.more_btn);

        if (!AppContext.instConfig.hasOrganizationSchema()) {
            this.addUserText.setText(h.c(R.string.button_tjyh));
        }

        this.addUserText.setOnClickListener(v -> onAddUserClick(v));
        this.addDepartmentText.setOnClickListener(v -> onAddDepartmentClick(v));
        this.moreButton.setOnClickListener(v -> onMoreClick(v));

        ViewUtils.applyTextStyle(this.addUserText, this.addDepartmentText, this.moreButton);
    }

    /**
     * Each bottom-bar handler stops when AccessGuard.requireVipOrTrial returns false.
     */
    private void onAddUserClick(View v) {
        if (!AccessGuard.requireVipOrTrial(getActivity())) return;
        showAddMenu();
    }

    private void onAddDepartmentClick(View v) {
        if (!AccessGuard.requireVipOrTrial(getActivity())) return;
        onAddDepartment();
    }

    private void onMoreClick(View v) {
        if (!AccessGuard.requireVipOrTrial(getActivity())) return;
        showDepartmentMenu();
    }

    /**
     * Registers this object as the SearchListener, so submitting and clearing come back to
     * onSearchSubmitted and onSearchCleared.
     */
    private void setupSearchBar() {
        View searchBar = findView(R.id.search_bar_layout);
        SearchBarHelper helper = new SearchBarHelper();
        helper.bindSearchView(searchBar,
                h.c(R.string.button_s_suo),
                h.c(R.string.description_qsrnr),
                this);
    }

    @Override
    public void onSearchSubmitted(String keyword) {
        this.searchKeyword = keyword;
        listController.refresh();
    }

    @Override
    public void onSearchCleared() {
        searchKeyword = null;
        listController.refresh();
    }

    /**
     * An empty string counts the same as no keyword.
     */
    public boolean hasSearchKeyword() {
        return !TextUtils.isEmpty(searchKeyword);
    }

    private NotifyHandle subscription;

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<OrganizationSchemaBean> arrayReceiver) {
        if (departmentStack.size() > 0) {
            loadDepartment(arrayReceiver, departmentStack.peek());
        } else {
            fetchCurrentDepartment(department -> {
                if (department != null) {
                    loadDepartment(arrayReceiver, department);
                } else {
                    arrayReceiver.receiveArray(null, null);
                }
            });
        }
    }


    /**
     * Changes the title only when the organization schema is enabled; otherwise the title view is
     * left as it is.
     */
    private void setTitleText(String title) {
        if (!AppContext.instConfig.hasOrganizationSchema()) return;
        titleView.setText(title);
    }

    /**
     * Sets the title to the department's name, then either queries its contents or searches within
     * it with eDepartmentScope.all. The footer count is hidden for search because it describes the
     * whole department, not the matches.
     */
    private void loadDepartment(ArrayReceiver<OrganizationSchemaBean> arrayReceiver, Department department) {
        setTitleText(department.name);
        if (!hasSearchKeyword())
            ServiceApi.departmentService.queryDepartment(department.id, queryType, (response, exception) -> {
                onDepartmentContentLoaded(arrayReceiver, response, exception);
            });
        else {
            departmentCountView.setVisibility(View.INVISIBLE);
            ServiceApi.departmentService.searchDepartment(department.id, searchKeyword, eDepartmentScope.all, queryType, (response, exception) -> {
                onSearchResultLoaded(arrayReceiver, response, exception);
            });
        }
    }

    /**
     * Clears the three lists and both flags before checking the response, so a failed load leaves
     * them empty and the batch menus see no users. Departments are added before users; for
     * example, 2 sub-departments and 3 users give 5 beans (2 department rows, then 3 user rows)
     * and 3 entries in users.
     */
    private void onDepartmentContentLoaded(ArrayReceiver<OrganizationSchemaBean> arrayReceiver, DepartmentsResponse response, Exception exception) {
        departmentCountView.setVisibility(View.VISIBLE);
        String format = h.c(R.string.title_department_user_count);
        beans.clear();
        users.clear();
        departments.clear();
        hasUsers = hasDepartments = false;
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            // The format string from resources gets response.deptTotalPersonCount as its single
            // argument.
            departmentCountView.setText(String.format(format, response.deptTotalPersonCount));
            // If both lists are null, the receiver gets null with no error; if either list is
            // present, even when empty, the beans list is delivered.
            if (response.departments != null || response.users != null) {

                // 子部门
                addDepartments(response.departments);
                // 部门的人
                addUsers(response.users);

                arrayReceiver.receiveArray(beans, null);
            } else {
                arrayReceiver.receiveArray(null, null);
            }
        } else {
            // A failed check passes the exception wrapped in ResponseError so the controller can
            // show its error state.
            arrayReceiver.receiveArray(null, new ResponseError(exception));
        }
    }

    /**
     * Same list and flag handling as a browse load, but the footer is neither updated nor shown
     * again.
     */
    private void onSearchResultLoaded(ArrayReceiver<OrganizationSchemaBean> arrayReceiver, DepartmentsResponse response, Exception exception) {
        beans.clear();
        users.clear();
        departments.clear();
        hasUsers = hasDepartments = false;
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            if (response.departments != null || response.users != null) {

                // 子部门
                addDepartments(response.departments);
                // 部门的人
                addUsers(response.users);

                arrayReceiver.receiveArray(beans, null);
            } else {
                arrayReceiver.receiveArray(null, null);
            }
        } else {
            arrayReceiver.receiveArray(null, new ResponseError(exception));
        }
    }

    /**
     * Reuses AppContext.myDepartment when it is cached; otherwise asks the service. In both paths
     * the department is pushed onto the stack before the callback runs, so callers can peek() it.
     */
    private void fetchCurrentDepartment(ResultCallback<Department> arrayReceiver) {
        if (AppContext.myDepartment == null)
            ServiceApi.departmentService.getMyDepartment((response, exception) -> onCurrentDepartmentFetched(arrayReceiver, response, exception));
        else {
            departmentStack.push(AppContext.myDepartment);
            arrayReceiver.onFinish(AppContext.myDepartment);
        }
    }

    /**
     * On success, caches the department in AppContext.myDepartment so later calls skip the
     * network, and pushes it. A failed check or a missing department yields null, and nothing is
     * pushed.
     */
    private void onCurrentDepartmentFetched(ResultCallback<Department> resultCallback, DepartmentResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            if (response.department != null) {
                AppContext.myDepartment = response.department;
                departmentStack.push(response.department);
                resultCallback.onFinish(response.department);
                return;
            }
        }

        resultCallback.onFinish(null);
    }


    /**
     * Adds each user as a row bean and its SUser to users at the same time, keeping the two in
     * step; a null or empty list leaves hasUsers false.
     */
    private void addUsers(List<DepartmentUser> departmentUserList) {

        if (departmentUserList != null && departmentUserList.size() > 0) {
            hasUsers = true;
            for (int index = 0; index < departmentUserList.size(); index++) {
                beans.add(new OrganizationSchemaBean(departmentUserList.get(index)));
                users.add(departmentUserList.get(index).user);
            }
        }
    }

    /**
     * Mirror of addUsers for sub-departments, filling beans and departments and setting
     * hasDepartments.
     */
    private void addDepartments(List<Department> list) {

        if (list != null && list.size() > 0) {
            hasDepartments = true;
            for (int index = 0; index < list.size(); index++) {
                beans.add(new OrganizationSchemaBean(list.get(index)));
                departments.add(list.get(index));
            }
        }
    }


    /**
     * Without the organization schema, the button adds a user by phone directly. With it, the root
     * level offers two add options and deeper levels also offer adding from a list.
     */
    private void showAddMenu() {
        // 还未开通新版组织架构，则「添加用户」可以执行按手机号添加用户操作
        if (!AppContext.instConfig.hasOrganizationSchema()) {
            onAddUserForMobile();
            return;
        }
        actionItems.clear();
        if (departmentStack.size() == 1) {
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_add_user_for_mobile), eOrganizationSchemaActionType.addUserForMobile));
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_department_code), eOrganizationSchemaActionType.departmentCode));
        } else {
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_add_user_for_mobile), eOrganizationSchemaActionType.addUserForMobile));
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_department_code), eOrganizationSchemaActionType.departmentCode));
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_add_user_for_list), eOrganizationSchemaActionType.addUserForList));
        }
        showActionMenu(actionItems);
    }

    @Override
    public void onAddDepartment() {
        // Returns when no department has been loaded yet, since the new department needs the stack
        // top as its parent.
        if (departmentStack.size() == 0) return;

        // The entered text goes to createDepartment. The dialog enforces a length of 1 to 10, and
        // the limit tip is formatted with that same 10.
        InputDialog inputDialog = new InputDialog(getActivity(), "", h.c(R.string.description_add_department_hint), text -> {
            createDepartment(text);
        });
        inputDialog.setMinLength(1).setTitle(h.c(R.string.title_add_department)).setMaxLength(10).setLimitTip(String.format(h.c(R.string.description_qsrzyn_enq_s), 10)).show();
    }

    private void createDepartment(String name) {
        // The new department is created under the department currently on top of the stack.
        ServiceApi.departmentService.createDepartment(departmentStack.peek().id, name, (response, exception) -> {
            onDepartmentCreated(response, exception);
        });
    }

    private void onDepartmentCreated(ServiceResponse response, Exception exception) {
        // The list is reloaded only when the check passes, and the new sub-department then appears
        // as a row.
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.title_add_department), true, true)) {
            listController.refresh();
        }
    }

    /**
     * At root level, the menu needs users (otherwise a toast is shown and the menu is not opened)
     * and offers only the three batch actions. Deeper levels always offer edit and delete, with
     * the batch actions only when hasUsers; for example, an empty sub-department gets just edit
     * and delete. hasUsers reflects the last load, which may be a search result.
     */
    private void showDepartmentMenu() {
        actionItems.clear();
        if (departmentStack.size() == 1) {
            if (!hasUsers) {
                ToastUtils.show(getActivity(), h.c(R.string.message_qxtjcy));
                return;
            }
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_transfer), eOrganizationSchemaActionType.batchTransfer));
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_del_user), eOrganizationSchemaActionType.batchDelUser));
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_remove_user_in_department), eOrganizationSchemaActionType.batchRemoveUserInDepartment));
        } else {
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_edit_department), eOrganizationSchemaActionType.editDepartment));
            if (hasUsers) {
                actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_transfer), eOrganizationSchemaActionType.batchTransfer));
                actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_del_user), eOrganizationSchemaActionType.batchDelUser));
                actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_batch_remove_user_in_department), eOrganizationSchemaActionType.batchRemoveUserInDepartment));
            }
            actionItems.add(new OrganizationSchemaItem(h.c(R.string.button_del_department), eOrganizationSchemaActionType.delDepartment));
        }
        showActionMenu(actionItems);
    }

    @Override
    public void onAddUserForMobile() {
        AddToQPInst addToQPInst = new AddToQPInst(eManageType.employee);
        // 未开通新版组织架构且查询类型为 noSaleAndStudent 时，添加的用户设为老师
        if (!AppContext.instConfig.hasOrganizationSchema() && eQueryType.noSaleAndStudent == queryType) {
            addToQPInst.setAddingUserRole(eGroupRole.groupTeacher);
        }
        addToQPInst.addUser(getActivity(), (phone, userInfoResponse, exception) -> {
            ServiceApi.userService.checkApplicant(phone, (applicantResponse, exception1) -> {
                onApplicantChecked(phone, userInfoResponse, addToQPInst, applicantResponse, exception1);
            });
        });
    }

    /**
     * Checks run in order: belongs to another institution (tip dialog), already in this
     * institution (toast), success (open the add-user form), and anything else goes to
     * ResponseChecker with an empty message. A null applicantResponse always reaches the last
     * branch.
     */
    private void onApplicantChecked(String phone, UserInfoResponse userInfoResponse, AddToQPInst addToQPInst, ApplicantResponse applicantResponse, Exception exception) {
        if (applicantResponse != null && applicantResponse.inOtherInst()) {
            TipDialog.show(context, h.c(R.string.message_alt_account_invailable_for_using_in_other_inst_comfirm_please), h.c(R.string.button_q_ding), null);
        } else if (applicantResponse != null && applicantResponse.inMyInst()) {
            showToast(h.c(R.string.message_tst_the_user_is_already_in_the_school));
        } else if (applicantResponse != null && applicantResponse.isSucess()) {
            SInstApplicant sInstApplicant = new SInstApplicant();
            String phoneLastNumOfString = IntentExtras.formatPhone(phone);
            // name is always the entered phone string. An existing user's profile fields are
            // copied; a valid phone number alone gives a nickname made of the profile title plus
            // the formatted phone; any other input is used as the nickname too.
            if (userInfoResponse != null && userInfoResponse.user != null) {
                sInstApplicant.name = phone;
                sInstApplicant.niceName = UserNameFormatter.format(userInfoResponse.user);
                sInstApplicant.gender = userInfoResponse.user.gender;
                sInstApplicant.grade = userInfoResponse.user.grade;
                sInstApplicant.school = userInfoResponse.user.school;
                sInstApplicant.homeAddress = userInfoResponse.user.homeAddress;
                sInstApplicant.birthday = userInfoResponse.user.birthday;
            } else if (IntentExtras.isPhoneNumber(phone)) {
                sInstApplicant.name = phone;
                sInstApplicant.phone = phone;
                sInstApplicant.niceName = AppContext.UserRole.profile.title + phoneLastNumOfString;
            } else {
                sInstApplicant.name = phone;
                sInstApplicant.niceName = phone;
            }
            // The user is added into the department on top of the stack, and the list reloads only
            // on RESULT_OK with data.
            AddUserInfoQPActivity.start(getActivity(), addToQPInst, sInstApplicant, departmentStack.peek(), (resultCode, data) -> {
                onUserAdded(resultCode, data);
            });
        } else {
            ResponseChecker.check(applicantResponse, exception, "");
        }
    }

    private void onUserAdded(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            listController.refresh();
        }
    }

    @Override
    public void onDepartmentCode() {
        if (AppContext.UserRole.profile == null) return;

        if (AppContext.UserRole.profile.tokenType != eTokenType.username2) {
            DepartmentCodeDialog mSortDepartmentDialog = new DepartmentCodeDialog(getActivity(), departmentStack.peek());
            mSortDepartmentDialog.setListener(new DepartmentCodeDialog.Listener() {

                @Override
                public void onCode(String code) {
                }

                @Override
                public void onCopied() {
                    showToast(h.c(R.string.message_tst_copy_success));
                }

                @Override
                public void onReset() {
                    showToast(h.c(R.string.message_tst_department_request_code_reset_success));
                }
            });
            mSortDepartmentDialog.show();
        } else showToast(h.c(R.string.message_tst_visitors_without_permission));
    }

    @Override
    public void onAddUserForList() {
        OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
        config.title = h.c(R.string.title_xzxy);
        config.selectType = OrganizationSchemaSelectConfig.eSelectType.user;
        config.exitPortraitConfig = AppContext.isLandscape() ? 1 : 2;
        config.queryType = queryType;
        SelectOrganizationSchemaActivity.start(getActivity(), config, (resultCode, data) -> {
            onUsersSelected(resultCode, data);
        });
    }

    /**
     * Reads the UserItems extra under "kUserInfo", collects the user ids, and adds all of them to
     * the single department on top of the stack.
     */
    private void onUsersSelected(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            AddToQPInst.UserItems userItems = (AddToQPInst.UserItems) data.getSerializableExtra("kUserInfo");
            List<String> userIds = new ArrayList<>();
            List<String> departments = new ArrayList<>();
            for (int index = 0; index < userItems.userList.size(); index++) {
                userIds.add(userItems.userList.get(index).userId);
            }
            departments.add(departmentStack.peek().id);
            ServiceApi.departmentService.addUsersToDepartments(departments, userIds, (response, exception) -> {
                onUsersAddedToDepartment(response, exception);
            });
        }
    }

    /**
     * Reloads whatever the outcome; the response is not checked here.
     */
    private void onUsersAddedToDepartment(ServiceResponse response, Exception exception) {

        listController.refresh();
    }

    @Override
    public void onEditDepartment() {
        InputDialog inputDialog = new InputDialog(getActivity(), "", h.c(R.string.description_add_department_hint), text -> {
            renameDepartment(text);
        });
        inputDialog.setMinLength(1).setTitle(h.c(R.string.button_edit_department)).setMaxLength(10).setLimitTip(String.format(h.c(R.string.description_qsrzyn_enq_s), 10)).show();
    }

    private void renameDepartment(String name) {
        ServiceApi.departmentService.renameDepartment(departmentStack.peek().id, name, (response, exception) -> {
            onDepartmentRenamed(name, response, exception);
        });
    }

    /**
     * On success, renames the Department object held in the stack and updates the title in place,
     * without reloading the list.
     */
    private void onDepartmentRenamed(String name, ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_x_gai), true, true)) {
            departmentStack.peek().name = name;
            setTitleText(name);
        }

    }

    @Override
    public void onBatchTransfer() {
        loadSelectedUsers(users -> showTransferUserSelect(users));
    }

    private void showTransferUserSelect(List<SUser> users) {
        if (users != null) {
            SelectUserListActivity.start(getActivity(), new UserList(users), (resultCode, data) -> {
                onTransferUsersSelected(resultCode, data);
            });
        }
    }

    /**
     * Second step of the transfer: with at least one user chosen, opens department selection and
     * carries the ids into the next callback; an empty selection stops here.
     */
    private void onTransferUsersSelected(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            UserList userList = IntentExtras.get(data, UserList.class);
            List<String> userIds = userList.getUserIds();
            if (userIds != null && userIds.size() > 0) {
                OrganizationSchemaSelectConfig config = new OrganizationSchemaSelectConfig();
                config.title = h.c(R.string.title_qxz);
                config.selectType = OrganizationSchemaSelectConfig.eSelectType.department;
                SelectOrganizationSchemaActivity.start(getActivity(), config, (resultCode1, data1) -> {
                    onTransferDepartmentSelected(userIds, resultCode1, data1);
                });
            }
        }
    }

    private void onTransferDepartmentSelected(List<String> userIds, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // Reads the target departments from the "kDepartmentInfo" extra; the users are moved
            // from the stack-top department to every selected department.
            AddToQPInst.DepartmentItems departmentItems = (AddToQPInst.DepartmentItems) data.getSerializableExtra("kDepartmentInfo");
            List<String> departments = new ArrayList<>();
            for (int index = 0; index < departmentItems.departmentList.size(); index++) {
                departments.add(departmentItems.departmentList.get(index).id);
            }
            ServiceApi.departmentService.transferUsers(departmentStack.peek().id, departments, userIds, (response, exception) -> {
                onTransferDone(response, exception);
            });
        }
    }

    /**
     * Reloads regardless of the transfer result.
     */
    private void onTransferDone(ServiceResponse response, Exception exception) {
        listController.refresh();
    }

    @Override
    public void onBatchDelUser() {
        SelectUserListActivity.start(getActivity(), h.c(R.string.title_qxz), new UserList(users), eOrganizationSchemaActionType.batchDelUser, (resultCode, data) -> {
            onBatchDelUsersSelected(resultCode, data);
        });
    }

    /**
     * The chosen users go through deleteUsers, and the result is reported by onDeleteResult.
     */
    private void onBatchDelUsersSelected(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            UserList userList = IntentExtras.get(data, UserList.class);
            deleteUsers(userList.users, message -> onDeleteResult(message));
        }
    }

    /**
     * A null message (every selected user was a sample, or the request failed) produces no further
     * output. No failures gives a success toast and a reload; exactly one failure shows its
     * message in a dialog; several open the failure list. When any user fails, the list is not
     * reloaded.
     */
    private void onDeleteResult(DeleteStudentMessage message) {
        if (message != null) {
            if (message.studentMessageList == null || message.studentMessageList.size() == 0) {
                ToastUtils.makeText(getActivity(), h.c(R.string.tst_s_chu) + h.c(R.string.message_tst_success), Toast.LENGTH_SHORT).show();
                listController.refresh();
            } else if (message.studentMessageList.size() == 1) {
                showDeleteError(message.studentMessageList.get(0).failMessage);
            } else {
                showDeleteFailures(message);
            }
        }
    }


    private void showDeleteFailures(DeleteStudentMessage message) {
        ActionUserFailListDialog failListDialog = new ActionUserFailListDialog(getActivity(), message);
        failListDialog.show();
    }

    private void showDeleteError(String failMessage) {
        ConfirmDialog.showDialog(getActivity(), h.c(R.string.title_t_shi), failMessage,
                h.c(R.string.button_zdl), v -> onFailureAcknowledged(v), Gravity.CENTER);
    }

    /**
     * Acknowledging the single-failure dialog needs no further action.
     */
    private static void onFailureAcknowledged(View v) {
    }

    @Override
    public void onBatchRemoveUserInDepartment() {
        loadSelectedUsers(users -> pickUsersToRemove(users));
    }

    private void pickUsersToRemove(List<SUser> users) {
        if (users != null) {
            SelectUserListActivity.start(getActivity(), h.c(R.string.title_qxz), new UserList(users), eOrganizationSchemaActionType.batchRemoveUserInDepartment, (resultCode, data) -> {
                onUsersToRemoveSelected(resultCode, data);
            });
        }
    }

    /**
     * Removes the chosen users only from the stack-top department, via removeUsersFromDepartments;
     * an empty selection makes no call.
     */
    private void onUsersToRemoveSelected(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            UserList userList = IntentExtras.get(data, UserList.class);
            List<String> userIds = userList.getUserIds();
            if (userIds != null && userIds.size() > 0) {
                List<String> departments = new ArrayList<>();
                departments.add(departmentStack.peek().id);
                ServiceApi.departmentService.removeUsersFromDepartments(departments, userList.getUserIds(), (response, exception) -> {
                    onUsersRemoved(response, exception);
                });
            }
        }
    }

    private void onUsersRemoved(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            listController.refresh();
        }
    }

    /**
     * Without a keyword, returns the cached users at once. With a keyword, fetches the full member
     * list of the stack top, or of the user's own department when the stack is empty. The fetch
     * callbacks call back only for a non-empty result, so an empty or failed fetch opens no
     * selection screen.
     */
    private void loadSelectedUsers(ResultCallback<List<SUser>> resultCallback) {
        if (hasSearchKeyword()) {
            if (departmentStack.size() > 0)
                ServiceApi.departmentService.getDepartmentMembers(departmentStack.peek().id, (response, exception) -> {
                    onDepartmentUsersLoaded(resultCallback, response, exception);
                });
            else
                fetchCurrentDepartment(department -> loadUsersOfDepartment(resultCallback, department));
        } else resultCallback.onFinish(users);
    }

    /**
     * Unwraps each DepartmentUser to its SUser before passing the list on.
     */
    private void onDepartmentUsersLoaded(ResultCallback resultCallback, DepartmentsResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            if (response.users != null && response.users.size() > 0) {
                List<SUser> members = new ArrayList<>();
                for (int index = 0; index < response.users.size(); index++) {
                    members.add(response.users.get(index).user);
                }
                resultCallback.onFinish(members);
            }
        }
    }

    /**
     * A null department (the own-department fetch failed) ends the chain without calling back.
     */
    private void loadUsersOfDepartment(ResultCallback resultCallback, Department department) {
        if (department != null) {
            ServiceApi.departmentService.getDepartmentMembers(department.id, (response, exception) -> {
                onUsersOfDepartmentLoaded(resultCallback, response, exception);
            });
        }
    }

    private void onUsersOfDepartmentLoaded(ResultCallback resultCallback, DepartmentsResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            if (response.users != null && response.users.size() > 0) {
                List<SUser> members = new ArrayList<>();
                for (int index = 0; index < response.users.size(); index++) {
                    members.add(response.users.get(index).user);
                }
                resultCallback.onFinish(members);
            }
        }
    }

    @Override
    public void onSetPrincipal() {
        SelectUserListActivity.start(getActivity(), departmentStack.peek().name, new UserList(users), (resultCode, data) -> {
            onPrincipalUsersSelected(resultCode, data);
        });
    }

    private void onPrincipalUsersSelected(int resultCode, Intent data) {
        UserList userList = IntentExtras.get(data, UserList.class);
        // A missing list or an empty selection makes no service call.
        List<String> userIds = (userList != null ? userList.getUserIds() : null);
        if (userIds != null && userIds.size() > 0) {
            ServiceApi.departmentService.setPrincipals(departmentStack.peek().id, userList.getUserIds(), (response, exception) -> {
                onPrincipalSelected(response, exception);
            });
        }
    }

    private void onPrincipalSelected(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.button_swfzr), false, true)) {
            listController.refresh();
        }
    }

    /**
     * Works on one user: an existing principal is cancelled, and anyone else is made principal of
     * the stack-top department.
     */
    private void togglePrincipal(OrganizationSchemaBean bean) {
        List<String> userIds = new ArrayList<>();
        userIds.add(bean.departmentUser.user.userId);
        if (bean.getDepartmentUser().isPrincipal()) {
            ServiceApi.departmentService.cancelPrincipals(departmentStack.peek().id, userIds, (response, exception) -> onPrincipalCancelled(response, exception));
        } else {
            ServiceApi.departmentService.setPrincipals(departmentStack.peek().id, userIds, (response, exception) -> onPrincipalAssigned(response, exception));
        }
    }

    private void onPrincipalAssigned(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.button_swfzr), false, true)) {
            listController.refresh();
        }
    }


    private void onPrincipalCancelled(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.button_swfzr), false, true)) {
            listController.refresh();
        }
    }

    /**
     * Preselects the user's current role; only an ok choice leads to applyRole with the dialog's
     * final role.
     */
    private void showRoleDialog(SUser user) {
        RoleSelectDialog roleSelectDialog = new RoleSelectDialog(getActivity());
        roleSelectDialog.setRole(user.role);
        roleSelectDialog.setResultListener(choice -> {
            onRoleChoice(user, roleSelectDialog, choice);
        });
        roleSelectDialog.show();
    }

    private void onRoleChoice(SUser user, RoleSelectDialog roleSelectDialog, eChoice choice) {
        if (choice == eChoice.ok) {
            applyRole(user, roleSelectDialog.getRole());
        }
    }

    /**
     * The loading indicator stays visible until onRoleApplied hides it; the role is sent in its
     * String.valueOf form.
     */
    private void applyRole(SUser user, eGroupRole role) {
        getActivity().showLoading();
        ServiceApi.groupService.setUserRole(user.userId, String.valueOf(role), (response, exception) -> {
            onRoleApplied(user, role, response, exception);
        });
    }

    /**
     * On success, also writes the new role into the local SUser so the reloaded row reflects it.
     */
    private void onRoleApplied(SUser user, eGroupRole role, ServiceResponse response, Exception exception) {
        getActivity().hideLoading();
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_s_zhi))) {
            user.role = role;
            ToastUtils.show(getActivity(), h.c(R.string.message_tst_setting_success));
            listController.refresh();
        }
    }

    @Override
    public void onDelDepartment() {
        if (departmentStack.size() > 1) {
            if (listController.getCount() > 0) {
                ConfirmDialog confirm = new ConfirmDialog(getActivity());
                confirm.setContent(h.c(R.string.message_dqbmxhycyhzbm));
                confirm.setPositiveButton(h.c(R.string.button_q_ding), v -> confirm.dismiss());
                confirm.show();
                return;
            }

            ServiceApi.departmentService.deleteDepartment(departmentStack.peek().id, (response, exception) -> {
                onDepartmentDeleted(response, exception);
            });
        }
    }

    /**
     * On success, pops back to the parent department and reloads it.
     */
    private void onDepartmentDeleted(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.button_del_department), true, true)) {
            departmentStack.pop();
            listController.refresh();
        }
    }

    /**
     * Reuses the fragment found by its class-name tag, giving it the new items; it is shown only
     * when not already added, so repeated taps do not add it twice.
     */
    private void showActionMenu(List<OrganizationSchemaItem> actionItems) {
        OrganizationSchemaBottomDialogFragment dialogFragment = (OrganizationSchemaBottomDialogFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(OrganizationSchemaBottomDialogFragment.class.getName());
        if (dialogFragment == null) {
            dialogFragment = new OrganizationSchemaBottomDialogFragment(getActivity(), actionItems);
            dialogFragment.setListener(this);
        } else dialogFragment.updateItems(actionItems);
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getActivity().getSupportFragmentManager(), OrganizationSchemaBottomDialogFragment.class.getName());
        }
    }

    /**
     * Passed to cell creation: true when the organization schema is enabled, or when the query
     * type is not groupMember.
     */
    private boolean canAddUsers() {
        return AppContext.instConfig.hasOrganizationSchema() || eQueryType.groupMember != queryType;
    }

    /**
     * A single selected sample user is refused with a message and a null result. Otherwise sample
     * users are skipped and the rest are joined by commas; for example, [sample, B, C] gives
     * "B,C". If all were samples, a message is shown and null is returned. The callback runs for
     * the service result only when its check passes.
     */
    private void deleteUsers(List<SUser> userList, ResultCallback<DeleteStudentMessage> callback) {
        if (userList.size() == 1 && userList.get(0).isSampleStudentOrTeacher()) {
            getActivity().showMessage(h.c(R.string.message_delete_sample_user_failed));
            callback.onFinish(null);
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < userList.size(); i++) {
            if (!userList.get(i).isSampleStudentOrTeacher()) {
                if (builder.length() > 0) builder.append(",");
                builder.append(userList.get(i).userId);
            }
        }
        if (builder.length() == 0) {
            getActivity().showMessage(h.c(R.string.message_delete_sample_user_failed));
            callback.onFinish(null);
            return;
        }
        ServiceApi.userService.deleteStudents(builder.toString(), (delMessage, e) -> {
            if (ResponseChecker.check(getActivity(), delMessage, e)) {
                callback.onFinish(delMessage);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pops one level and reloads while below the root; at the root, closes the activity.
     */
    public void goBack() {
        if (departmentStack.size() > 1) {
            departmentStack.pop();
            listController.refresh();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public Class<OrganizationSchemaCell> getViewClass() {
        return OrganizationSchemaCell.class;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return OrganizationSchemaCell.createViewWithOptions(inflater, parent, AccessGuard.isLoggedInUser(), canAddUsers());
    }

    @Override
    public void bindView(int position, Object data, OrganizationSchemaCell component, boolean selected) {
        if (data instanceof OrganizationSchemaBean) {
            OrganizationSchemaBean bean = (OrganizationSchemaBean) data;
            component.bind(position, data, selected);

            component.contentLayout.setOnClickListener(v -> onItemContentClick(bean, v));

            if (!bean.isDepartment()) {
                component.principalButton.setOnClickListener(v -> onPrincipalClick(bean, v));
                component.deleteButton.setOnClickListener(v -> onDeleteClick(bean, v));
            }
        }
    }

    /**
     * A department is pushed and reloaded with or without a keyword. A user row continues only
     * when AccessGuard.isFreeUser() is true; with the organization schema it opens user info, and
     * otherwise the target depends on whether the user is the current user or a member.
     */
    private void onItemContentClick(OrganizationSchemaBean bean, View view) {
        if (bean.isDepartment()) {
            if (hasSearchKeyword()) {
                departmentStack.push(bean.department);
                listController.refresh();
            } else {
                departmentStack.push(bean.department);
                listController.refresh();
            }
        } else if (bean.getDepartmentUser() != null) {
            if (!AccessGuard.isFreeUser()) return;
            if (AppContext.instConfig.hasOrganizationSchema())
                ShowUserInfoActivity.startUserInfo(getActivity(), bean.getDepartmentUser().user.userId);
            else {
                // 是自己，则跳转设置页面
                if (AppContext.UserRole.isCurrentUser(bean.getDepartmentUser().user))
                    UserCenterPortActivity.start(getActivity(), UserCenterPortActivity.eOpenTag.infoSetting);
                    // 别人则查看用户信息
                else {
                    if (bean.getDepartmentUser().user.isMember())
                        ShowUserInfoActivity.startUserInfo(getActivity(), bean.getDepartmentUser().user.userId);
                    else UserInfoQPActivity.start(getActivity(), bean.getDepartmentUser().user);
                }
            }
        }
    }

    /**
     * With the organization schema the button toggles principal status; without it, the button
     * opens the role dialog instead.
     */
    private void onPrincipalClick(OrganizationSchemaBean bean, View view) {
        if (AppContext.instConfig.hasOrganizationSchema()) togglePrincipal(bean);
        else showRoleDialog(bean.departmentUser.user);
    }

    private void onDeleteClick(OrganizationSchemaBean bean, View view) {
        confirmDeleteUser(bean.departmentUser.user);
    }

    /**
     * Confirmation is required; the user is then removed from the current department only, not
     * deleted from the institution's users.
     */
    private void confirmDeleteUser(SUser user) {
        ConfirmDialog confirm = new ConfirmDialog(getActivity());
        confirm.setTitleVisibility(View.GONE);
        confirm.setContent(h.c(R.string.description_cdqbmsc));
        confirm.setNegativeButton(h.c(R.string.button_q_xiao), null);
        confirm.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            deleteUserFromDepartment(user, v);
        });
        confirm.show();
    }

    /**
     * Builds one-element lists so the batch removal call can be reused for a single user of the
     * stack-top department.
     */
    private void deleteUserFromDepartment(SUser user, View view) {
        List<String> userIds = new ArrayList<>(), departments = new ArrayList<>();
        userIds.add(user.userId);
        departments.add(departmentStack.peek().id);
        ServiceApi.departmentService.removeUsersFromDepartments(departments, userIds, (response, exception) -> {
            onUserRemoved(response, exception);
        });
    }

    /**
     * Reloads on success so the removed user's row disappears.
     */
    private void onUserRemoved(ServiceResponse response, Exception exception) {
        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.description_cdqbmsc), false, true)) {
            listController.refresh();
        }
    }
}
