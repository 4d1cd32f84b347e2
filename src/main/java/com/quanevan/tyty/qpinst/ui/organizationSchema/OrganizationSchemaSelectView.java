/*
 * Shows an organization tree as a pull-to-refresh list and lets the user pick departments or users
 * from it, returning the picks to the calling activity as an OK result. A Stack of departments
 * records the path walked down the tree. Each list load reads the top of that stack, asks the
 * department service for that department's contents or for a keyword search under it, and fills
 * the shared items list handed to the list controller. Picks live in three maps kept in step:
 * selectedBeans, keyed by select type and id, and selectedUsers or selectedDepartments, keyed by
 * raw id. These are seeded from the config's defaults before the first load, row binding reads
 * them to draw select icons, and each click that changes them reloads the list or the bottom bar.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentResponse;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.social.model.department.DepartmentsResponse;
import com.quanevan.service.social.model.department.eDepartmentScope;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.validily.AddToQPInst;
import com.quanevan.tyty.inst.ui.select.user.UserList;
import com.quanevan.tyty.inst.ui.user.info.ShowUserInfoActivity;
import com.quanevan.tyty.qpinst.customView.SelectedMemberBottomView;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Serves as its own pager, cell factory and search listener, so the list controller and the search
 * bar call back into it for data, row views and keyword changes. The select type in selectConfig
 * decides which mode each of these callbacks runs in.
 */
public class OrganizationSchemaSelectView extends BaseSubview implements PagedRequester<OrganizationSchemaBean>, CellCreator<OrganizationSchemaCell>, SearchListener {
    /**
     * Read on every load, bind and click. Its selectType chooses between department mode, user
     * mode, and any other type, where row taps open a user's profile instead of picking.
     */
    OrganizationSchemaSelectConfig selectConfig;


    ListController<OrganizationSchemaBean, ListView, OrganizationSchemaCell> listLoader;

    /**
     * Path of the departments entered; the top is the one being listed. In user mode the root
     * department is pushed on the first load, so the root screen has size 1. In department mode
     * the root screen lists the own department with the stack still empty.
     */
    Stack<Department> departmentStack = new Stack<>();
    String searchKeyword;
    /**
     * Reused for every load: each load clears it, appends departments before users, and passes
     * this same list to the receiver.
     */
    List<OrganizationSchemaBean> items = new ArrayList<>();
    /**
     * Set true when the latest load added at least one department or user row; reset whenever
     * items is cleared.
     */
    boolean hasUsers, hasDepartments;
    // 选择的项
    Map<String, OrganizationSchemaBean> selectedBeans = new HashMap<>();
    /**
     * Keyed by raw userId; these SUser values become the user result. Kept in step with
     * selectedBeans, whose keys carry the select-type prefix and whose values carry the row model
     * with its canCancelSelect flag.
     */
    Map<String, SUser> selectedUsers = new HashMap<>();
    /**
     * Keyed by raw department id; these values become the department result and are kept in step
     * with selectedBeans the same way.
     */
    Map<String, Department> selectedDepartments = new HashMap<>();

    TextView titleView;

    private View selectAllLayout;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    /**
     * Select-all state covers only the rows currently loaded and is reset whenever another
     * department is shown.
     */
    private boolean isSelectAll;
    private ColorFiltButton doneButton;
    private TextView departmentCountView;
    /**
     * Assigned only outside department mode, so it stays null in department mode.
     */
    private SelectedMemberBottomView bottomView;

    /**
     * titleView belongs to the host screen; loads overwrite its text with the shown department's
     * name unless the config supplies a title.
     */
    public OrganizationSchemaSelectView(BaseActivity activity, TextView titleView, OrganizationSchemaSelectConfig selectConfig) {
        super(activity, R.layout.subview_select_organization_schema_port);
        this.titleView = titleView;
        this.selectConfig = selectConfig;
    }


    @Override
    protected void initView() {
        // Runs before the list controller exists and before the first refresh, so rows bound by
        // the first load already see the default picks.
        loadDefaultSelection();

        PullToRefreshListView refreshView = (PullToRefreshListView) findView(R.id.listview_fbr);
        listLoader = new ListController<>(getBaseActivity(), this, this, refreshView, -1);
        listLoader.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), h.c(R.string.nodata_message_header_no_member_yet), "", 0, new String[0]);

        // The count footer is built before refresh is called, because the load paths set its
        // visibility and text.
        View footerView = getLayoutInflater().inflate(R.layout.listview_footer_organization_schema, null);
        departmentCountView = footerView.findViewById(R.id.department_count);
        refreshView.getRefreshableView().addFooterView(footerView);

        // 刷新
        listLoader.refresh();

        // 全选
        selectAllLayout = findView(R.id.layout_select_all);
        selectAllText = (TextView) findView(R.id.radio_btn_tv);
        selectAllIcon = (ImageView) findView(R.id.radio_btn_selected);
        doneButton = (ColorFiltButton) findView(R.id.btn_done);
        // The done button shows only in department mode; user mode confirms through the bottom bar
        // instead.
        doneButton.setVisibility(selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department ? View.VISIBLE : View.GONE);
        selectAllText.setText(h.c(R.string.button_all_selected));
        // The select-all row appears only when multiple selection is allowed.
        selectAllLayout.setVisibility(selectConfig.isMultSelect ? View.VISIBLE : View.GONE);
        selectAllLayout.setOnClickListener(this::onSelectAllClick);

        // 选人底部
        initBottomBar();

        // 完成按钮
        doneButton.setOnClickListener(this::onDoneClick);

        // 搜索
        initSearchBar();
    }

    /**
     * Flips the select-all state and swaps its label and icon. It then adds or removes every
     * loaded row in the maps, redraws rows from the maps, and updates the bottom bar.
     */
    private void onSelectAllClick(View view) {
        isSelectAll = !isSelectAll;
        selectAllText.setText(h.c(isSelectAll ? R.string.button_q_xiao : R.string.button_all_selected));
        selectAllIcon.setImageResource(isSelectAll ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        syncSelectionFromPage();

        listLoader.notifyDataChanged();
        refreshBottomBar();
    }

    /**
     * Returns the picked departments under the extra kDepartmentInfo, or the picked users under
     * kUserInfo, and finishes the activity. With nothing picked it shows a toast and stays open.
     * The result list follows HashMap iteration order, not pick order.
     */
    private void onDoneClick(View view) {
        if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            if (selectedDepartments.values().size() == 0) {
                ToastUtils.show(getBaseActivity(), h.c(R.string.message_zsxzygbm));
                return;
            }
            AddToQPInst.DepartmentItems departmentItems = new AddToQPInst.DepartmentItems();
            departmentItems.departmentList = new ArrayList<>();
            departmentItems.departmentList.addAll(selectedDepartments.values());
            getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kDepartmentInfo", departmentItems));
            getBaseActivity().finish();
        } else if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
            if (selectedUsers.values().size() == 0) {
                ToastUtils.show(getBaseActivity(), h.c(R.string.message_zsxzygcy));
                return;
            }
            AddToQPInst.UserItems userItems = new AddToQPInst.UserItems();
            userItems.userList = new ArrayList<>();
            userItems.userList.addAll(selectedUsers.values());
            getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kUserInfo", userItems));
            getBaseActivity().finish();
        }
    }

    // 加载默认选择的部门或用户
    private void loadDefaultSelection() {
        // Only the defaults that match the select type are loaded. Each default is wrapped in a
        // row model whose canCancelSelect comes from the config, so the deselect paths can refuse
        // to drop it. Example: in department mode a default department with id 7 goes into
        // selectedBeans under the type prefix plus 7, and into selectedDepartments under 7.
        if (selectConfig.defaultSelectedDepartments != null && selectConfig.defaultSelectedDepartments.departmentList != null && selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            for (int i = 0; i < selectConfig.defaultSelectedDepartments.departmentList.size(); i++) {
                OrganizationSchemaBean item = new OrganizationSchemaBean(selectConfig.defaultSelectedDepartments.departmentList.get(i));
                item.department.canCancelSelect = selectConfig.canCancelDefaultSelected;
                selectedBeans.put(String.format("%s_%s", selectConfig.selectType.toString(), selectConfig.defaultSelectedDepartments.departmentList.get(i).id), item);
                selectedDepartments.put(selectConfig.defaultSelectedDepartments.departmentList.get(i).id, selectConfig.defaultSelectedDepartments.departmentList.get(i));
            }
        } else if (selectConfig.defaultSelectedUsers != null && selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
            for (int i = 0; i < selectConfig.defaultSelectedUsers.userList.size(); i++) {
                OrganizationSchemaBean item = new OrganizationSchemaBean(selectConfig.defaultSelectedUsers.userList.get(i));
                item.departmentUser.canCancelSelect = selectConfig.canCancelDefaultSelected;
                selectedBeans.put(String.format("%s_%s", selectConfig.selectType.toString(), selectConfig.defaultSelectedUsers.userList.get(i).userId), item);
                selectedUsers.put(selectConfig.defaultSelectedUsers.userList.get(i).userId, selectConfig.defaultSelectedUsers.userList.get(i));
            }
        }
    }

    // 将列表中选择的数据同步到选择集合中
    private void syncSelectionFromPage() {
        // Works only on the rows the list controller currently holds, not on the whole tree.
        // Selecting skips entries already present, so an existing bean and its canCancelSelect
        // flag are kept. Clearing removes only beans whose canCancelSelect is true, so defaults
        // that cannot be cancelled survive turning select-all off. In user mode, department rows
        // are skipped both ways.
        List<OrganizationSchemaBean> datas = listLoader.getItems();
        if (isSelectAll) {
            // 选中当前列表所有项
            for (int i = 0; i < datas.size(); i++) {
                if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    if (datas.get(i).isDepartment() && !selectedDepartments.containsKey(datas.get(i).department.id)) {
                        selectedBeans.put(String.format("%s_%s", selectConfig.selectType.toString(), datas.get(i).department.id), datas.get(i));
                        selectedDepartments.put(datas.get(i).department.id, datas.get(i).department);
                    }
                } else if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.user
                        && !datas.get(i).isDepartment()
                        && !selectedUsers.containsKey(datas.get(i).getDepartmentUser().user.userId)) {
                    selectedBeans.put(String.format("%s_%s", selectConfig.selectType.toString(), datas.get(i).getDepartmentUser().user.userId), datas.get(i));
                    selectedUsers.put(datas.get(i).getDepartmentUser().user.userId, datas.get(i).getDepartmentUser().user);
                }
            }
        } else {
            // 取消选中当前列表所有项
            for (int i = 0; i < datas.size(); i++) {
                if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    String key = String.format("%s_%s", selectConfig.selectType.toString(), datas.get(i).department.id);
                    OrganizationSchemaBean item = selectedBeans.get(key);
                    if (item != null) {
                        if (item.department.canCancelSelect) {
                            selectedBeans.remove(key);
                            selectedDepartments.remove(datas.get(i).department.id);
                        }
                    }
                } else if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.user && !datas.get(i).isDepartment()) {
                    String key = String.format("%s_%s", selectConfig.selectType.toString(), datas.get(i).getDepartmentUser().user.userId);
                    OrganizationSchemaBean item = selectedBeans.get(key);
                    if (item != null) {
                        if (item.departmentUser.canCancelSelect) {
                            selectedBeans.remove(key);
                            selectedUsers.remove(datas.get(i).getDepartmentUser().user.userId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the search bar with this view as listener; submitting or clearing a keyword reruns the
     * load through onSearchSubmitted or onSearchCleared.
     */
    private void initSearchBar() {
        View searchBarLayout = findView(R.id.search_bar_layout);
        SearchBarHelper searchBarHelper = new SearchBarHelper();
        searchBarHelper.bindSearchBarLayout(searchBarLayout, h.c(R.string.button_s_suo), h.c(R.string.description_qsrnr),
                this);
    }

    /**
     * In department mode this returns before bottomView is assigned. For that reason
     * refreshBottomBar checks the same mode before touching the bar.
     */
    private void initBottomBar() {
        if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            return;
        }
        bottomView = (SelectedMemberBottomView) findView(R.id.bottom_view);
        bottomView.setVisibility(View.VISIBLE);
        // 设置点击回调
        bottomView.setOnBottomViewClickListener(new SelectedMemberBottomView.BottomViewClickListener() {
            @Override
            public void onMemberClick() {
                // Hands a copy of the current user picks to the selected-users screen; its result
                // comes back through handleResult.
                ArrayList<SUser> datas = new ArrayList<>(selectedUsers.values());
                UserList userList = new UserList(datas);
                CommonSelectedUsersActivity.start(getBaseActivity().getLauncher(), userList, this::handleResult);
            }

            private void handleResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    UserList userList = IntentExtras.get(data, UserList.class);
                    // This replaces the whole user selection with the list the selected-users
                    // screen returned, so removals made there take effect. selectedBeans drops
                    // the entries of users that are no longer selected.
                    selectedUsers.clear();
                    for (SUser user : userList.users) {
                        selectedUsers.put(user.userId, user);
                    }
                    // Each selectedBeans key is this prefix plus a userId, so stripping the prefix
                    // gives the id to look up. For a type printing as user, the key user_42 maps
                    // to 42.
                    String prefix = selectConfig.selectType.toString() + "_";
                    // Iterates over a copy of the key set, because removing from a HashMap while
                    // iterating its own key set throws ConcurrentModificationException.
                    for (String beanKey : new ArrayList<>(selectedBeans.keySet())) {
                        if (!selectedUsers.containsKey(beanKey.substring(prefix.length()))) {
                            selectedBeans.remove(beanKey);
                        }
                    }
                    // Redraws the rows from the updated maps and shows the new picks in the bottom
                    // bar.
                    listLoader.notifyDataChanged();
                    refreshBottomBar();
                }
            }

            @Override
            public void onConfirm() {
                if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    if (selectedDepartments.values().size() == 0) {
                        ToastUtils.show(getBaseActivity(), h.c(R.string.message_zsxzygbm));
                        return;
                    }
                    AddToQPInst.DepartmentItems departmentItems = new AddToQPInst.DepartmentItems();
                    departmentItems.departmentList = new ArrayList<>();
                    departmentItems.departmentList.addAll(selectedDepartments.values());
                    getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kDepartmentInfo", departmentItems));
                    getBaseActivity().finish();
                } else if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
                    if (selectedUsers.values().size() == 0) {
                        ToastUtils.show(getBaseActivity(), h.c(R.string.message_zsxzygcy));
                        return;
                    }
                    AddToQPInst.UserItems userItems = new AddToQPInst.UserItems();
                    userItems.userList = new ArrayList<>();
                    userItems.userList.addAll(selectedUsers.values());
                    getBaseActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("kUserInfo", userItems));
                    getBaseActivity().finish();
                }
            }
        });
        // Fills the bottom bar once with any default user picks.
        refreshBottomBar();
    }

    /**
     * Passes a fresh list of the picked users to the bottom bar; in department mode there is no
     * bar to update.
     */
    private void refreshBottomBar() {
        if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department)
            return;
        ArrayList<SUser> datas = new ArrayList<>(selectedUsers.values());
        bottomView.setData(datas);
    }

    @Override
    public void onSearchSubmitted(String keyword) {
        // The keyword is read by loadUsersInDepartment, so the search runs under the department on
        // top of the stack. In department mode with an empty stack, the root load does not read
        // it.
        this.searchKeyword = keyword;
        listLoader.refresh();
    }

    @Override
    public void onSearchCleared() {
        // Without a keyword, the next load lists the department's direct contents again.
        this.searchKeyword = null;
        listLoader.refresh();
    }

    public boolean hasSearchKeyword() {
        // A null keyword and an empty one both count as no keyword.
        return !TextUtils.isEmpty(searchKeyword);
    }

    @Override
    public void onRequesterData(int pageNo, int pageSize, ArrayReceiver<OrganizationSchemaBean> receiver) {
        if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            loadDepartmentItems(receiver);
        } else {
            loadItems(receiver);
        }
    }

    /**
     * User mode: with a department on the stack it lists that one. Otherwise it fetches the user's
     * own department and opens it, which pushes it as the root.
     */
    private void loadItems(ArrayReceiver<OrganizationSchemaBean> receiver) {
        if (departmentStack.size() > 0) {
            Department topDepartment = departmentStack.peek();
            loadUsersInDepartment(receiver, topDepartment);
            return;
        }

        // The callback may receive null, which openDepartment handles.
        fetchCurrentDepartment((department) -> openDepartment(receiver, department));
    }

    private void openDepartment(ArrayReceiver receiver, Department department) {
        // A null department, from a failed or empty lookup, ends the load with no items and no
        // error, and nothing is pushed.
        if (department != null) {

            departmentStack.push(department);
            loadUsersInDepartment(receiver, department);

        } else {
            receiver.receiveArray(null, null);
        }
    }

    /**
     * Department mode: with a department on the stack it lists that department's sub-departments.
     * On the root screen it shows the own department as a single row.
     */
    private void loadDepartmentItems(ArrayReceiver<OrganizationSchemaBean> receiver) {
        if (departmentStack.size() > 0) {
            Department topDepartment = departmentStack.peek();
            loadUsersInDepartment(receiver, topDepartment);
            return;
        }
        // The count footer stays hidden on the department-mode root, which lists only the own
        // department.
        departmentCountView.setVisibility(View.INVISIBLE);
        // 即使选择部门，也返回一个自己部门
        fetchCurrentDepartment((department) -> loadDepartmentContents(receiver, department));
    }

    private void loadDepartmentContents(ArrayReceiver receiver, Department department) {
        // The title is set only when the config has no title and a department was found.
        if (TextUtils.isEmpty(selectConfig.title) && department != null) {
            titleView.setText(department.name);
        }

        // Builds the department-mode root list with one row for the own department, so it can be
        // picked itself or tapped to enter it.
        items.clear();
        hasUsers = false;
        hasDepartments = false;
        if (department != null) {
            List<Department> departmentList = new ArrayList<>();
            departmentList.add(department);

            addDepartments(departmentList);
            receiver.receiveArray(items, null);

        } else {
            receiver.receiveArray(null, null);
        }
    }

    /**
     * Used by both modes once a department is on the stack. Without a keyword it loads the
     * department's direct contents; with one it searches with scope all under this department.
     * Each reply goes to its own handler.
     */
    private void loadUsersInDepartment(ArrayReceiver<OrganizationSchemaBean> receiver, Department department) {
        if (TextUtils.isEmpty(selectConfig.title)) {
            titleView.setText(department.name);
        }
        // The count footer is hidden in department mode and shown in user mode.
        departmentCountView.setVisibility(selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department ? View.INVISIBLE : View.VISIBLE);
        if (!hasSearchKeyword()) {
            ServiceApi.departmentService.getDepartmentContents(department.id, selectConfig.queryType, (response, exception) -> onDepartmentsLoaded(receiver, response, exception));
        } else {
            ServiceApi.departmentService.searchDepartment(department.id, searchKeyword, eDepartmentScope.all, selectConfig.queryType, (response, exception) -> onUsersLoaded(receiver, response, exception));
        }
    }

    /**
     * Clears items first, so a failed reply leaves no previous rows in the shared list. On success
     * the footer shows deptTotalPersonCount. If both lists are null, the receiver gets no items
     * and no error. Otherwise departments are appended before users, and users only outside
     * department mode. A failed check passes the exception wrapped in ResponseError.
     */
    private void onDepartmentsLoaded(ArrayReceiver receiver, DepartmentsResponse response, Exception exception) {
        items.clear();
        hasUsers = false;
        hasDepartments = false;
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            departmentCountView.setText(String.format(h.c(R.string.title_department_user_count), response.deptTotalPersonCount));
            if (response.departments == null && response.users == null) {
                receiver.receiveArray(null, null);
            } else {
                // 选择部门也显示部门下边的子部门
                if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                    addDepartments(response.departments);
                } else {
                    addDepartments(response.departments);
                    addUsers(response.users);
                }
                receiver.receiveArray(items, null);
            }
        } else {
            receiver.receiveArray(null, new ResponseError(exception));
        }

    }

    /**
     * Handles search replies the same way as onDepartmentsLoaded, except that the count footer is
     * hidden and not updated.
     */
    private void onUsersLoaded(ArrayReceiver receiver, DepartmentsResponse response, Exception exception) {
        items.clear();
        hasUsers = false;
        hasDepartments = false;
        departmentCountView.setVisibility(View.INVISIBLE);
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            if (response.departments == null && response.users == null) {
                receiver.receiveArray(null, null);
            } else {
                addDepartments(response.departments);
                if (selectConfig.selectType != OrganizationSchemaSelectConfig.eSelectType.department) {
                    addUsers(response.users);
                }
                receiver.receiveArray(items, null);
            }
        } else {
            receiver.receiveArray(null, new ResponseError(exception));
        }
    }

    /**
     * Uses AppContext.myDepartment when it is set and calls back at once; otherwise it asks the
     * department service. The fetched department is not stored back in AppContext here.
     */
    private void fetchCurrentDepartment(ResultCallback<Department> callback) {
        if (AppContext.myDepartment != null) {
            callback.onFinish(AppContext.myDepartment);
        } else {
            ServiceApi.departmentService.getMyDepartment((response, exception) -> onDepartmentFetched(callback, response, exception));
        }

    }

    /**
     * Calls back with null when the check fails or the reply has no department, so callers need
     * only one null branch.
     */
    private void onDepartmentFetched(ResultCallback callback, DepartmentResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception, h.c(R.string.tst_q_qiu), false, true)) {
            if (response.department != null) {
                callback.onFinish(response.department);
                return;
            }
        }
        callback.onFinish(null);
    }

    /**
     * Null or empty input adds nothing and leaves hasUsers as it was reset.
     */
    private void addUsers(List<DepartmentUser> users) {
        if (users != null && users.size() > 0) {
            hasUsers = true;
            for (int i = 0; i < users.size(); i++) {
                OrganizationSchemaBean organizationSchemaBean = new OrganizationSchemaBean(users.get(i));
                items.add(organizationSchemaBean);
            }
        }
    }

    /**
     * Null or empty input adds nothing and leaves hasDepartments as it was reset.
     */
    private void addDepartments(List<Department> departments) {
        if (departments != null && departments.size() > 0) {
            hasDepartments = true;
            for (int i = 0; i < departments.size(); i++) {
                OrganizationSchemaBean organizationSchemaBean = new OrganizationSchemaBean(departments.get(i));
                items.add(organizationSchemaBean);
            }
        }
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
    }

    /**
     * minSize is the stack size of the root screen: 1 in user mode, where the root department is
     * pushed, and 0 in department mode. Example in user mode: with [root, A] the size 2 exceeds 1,
     * so A is popped and root reloads; with [root] the activity finishes.
     */
    public void goBack() {
        int minSize = selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department ? 0 : 1;
        if (departmentStack.size() > minSize) {
            departmentStack.pop();
            resetSelectAll();
            listLoader.refresh();
            refreshBottomBar();
        } else {
            getBaseActivity().finish();
        }
    }

    /**
     * Called whenever the shown department changes, because select-all belongs to one page. It
     * resets only the flag and its visuals and leaves the picks as they are.
     */
    private void resetSelectAll() {
        isSelectAll = false;
        selectAllText.setText(h.c(isSelectAll ? R.string.button_q_xiao : R.string.button_all_selected));
        selectAllIcon.setImageResource(isSelectAll ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
    }

    @Override
    public Class<OrganizationSchemaCell> getViewClass() {
        return OrganizationSchemaCell.class;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return OrganizationSchemaCell.createView(inflater, parent, false);
    }

    @Override
    public void bindView(int position, Object item, OrganizationSchemaCell cell, boolean isFocused) {
        // In department mode, rows of departments with no lower department lose their arrow. They
        // return before a click listener is attached, so they cannot be entered.
        if (item instanceof OrganizationSchemaBean) {
            OrganizationSchemaBean organizationSchemaBean = (OrganizationSchemaBean) item;
            if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
                bindDepartmentSelect(organizationSchemaBean, cell);
                cell.bindData(position, item, isFocused);
                // 部门下面没有子部门，禁止点击进入
                if (organizationSchemaBean.isDepartment() && !organizationSchemaBean.department.isExistLowerDept) {
                    cell.arrowImage.setVisibility(View.GONE);
                    cell.itemView.setClickable(false);
                    return;
                }
            } else {
                bindUserSelect(organizationSchemaBean, cell);
                cell.bindData(position, item, isFocused);
                // 设置选择状态
                if (organizationSchemaBean.getDepartmentUser() != null) {
                    // The icon is set again from selectedUsers after bindData, so this value is
                    // the one left on the row.
                    cell.selectIcon.setImageResource(selectedUsers.containsKey(organizationSchemaBean.getDepartmentUser().user.userId) ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
                }
            }
            // Row taps go to onItemClick; taps on the select icon itself go to the listener set in
            // bindUserSelect or bindDepartmentSelect.
            cell.itemView.setOnClickListener(v -> onItemClick(organizationSchemaBean, cell, v));
        }
    }

    /**
     * In department mode a tap always enters the tapped department, since picking happens through
     * the icon. In user mode department rows are entered, while user rows are picked. Any other
     * select type opens the tapped user's profile.
     */
    private void onItemClick(OrganizationSchemaBean organizationSchemaBean, OrganizationSchemaCell cell, View v) {
        if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.department) {
            departmentStack.push(organizationSchemaBean.department);
            resetSelectAll();
            listLoader.refresh();
            refreshBottomBar();
        } else if (selectConfig.selectType == OrganizationSchemaSelectConfig.eSelectType.user) {
            if (organizationSchemaBean.isDepartment()) {
                departmentStack.push(organizationSchemaBean.department);
                resetSelectAll();
                listLoader.refresh();
            } else if (organizationSchemaBean.getDepartmentUser() != null) {
                // Multi-select toggles this user. Single-select replaces all picks with this user
                // and reloads the list, so other rows drop their icon.
                String key = String.format("%s_%s", selectConfig.selectType.toString(), organizationSchemaBean.getDepartmentUser().user.userId);
                // 多选人
                if (selectConfig.isMultSelect) {
                    boolean isSelect = !selectedBeans.containsKey(key);
                    if (isSelect) {
                        selectedBeans.put(key, organizationSchemaBean);
                        selectedUsers.put(organizationSchemaBean.getDepartmentUser().user.userId, organizationSchemaBean.getDepartmentUser().user);
                    } else {
                        selectedBeans.remove(key);
                        selectedUsers.remove(organizationSchemaBean.getDepartmentUser().user.userId);
                    }
                    cell.selectIcon.setImageResource(isSelect ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
                } else {
                    // 单选人
                    selectedBeans.clear();
                    selectedUsers.clear();
                    selectedBeans.put(key, organizationSchemaBean);
                    selectedUsers.put(organizationSchemaBean.getDepartmentUser().user.userId, organizationSchemaBean.getDepartmentUser().user);
                    // 刷新列表
                    listLoader.refresh();
                }
            }
            refreshBottomBar();
        } else {
            if (organizationSchemaBean.getDepartmentUser() != null) {
                ShowUserInfoActivity.startUserInfo(getBaseActivity(), organizationSchemaBean.getDepartmentUser().user.userId);
            }
        }
    }

    // 绑定选人
    private void bindUserSelect(OrganizationSchemaBean organizationSchemaBean, OrganizationSchemaCell cell) {
        // Department rows keep the icon's space but hide it.
        if (organizationSchemaBean.isDepartment()) {
            cell.selectIcon.setVisibility(View.INVISIBLE);
        } else {
            String key = String.format("%s_%s", selectConfig.selectType.toString(), organizationSchemaBean.getDepartmentUser().user.userId);
            boolean isExist = selectedBeans.containsKey(key);
            cell.selectIcon.setVisibility(View.VISIBLE);
            // setOnClickListener marks the icon clickable, so it must run before the setClickable
            // call below, or that call would be undone. This leaves defaults whose canCancelSelect
            // is false unclickable.
            cell.selectIcon.setOnClickListener(v -> onUserSelectClick(organizationSchemaBean, cell, v));
            // 设置是否默认选择 默认选择禁止点击
            if (selectedBeans.get(key) != null) {
                cell.selectIcon.setClickable(selectedBeans.get(key).getDepartmentUser().canCancelSelect);
            }
            cell.selectIcon.setImageResource(isExist ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        }
    }

    /**
     * Same pick logic as the user-row branch of onItemClick, triggered from the icon instead of
     * the row.
     */
    private void onUserSelectClick(OrganizationSchemaBean organizationSchemaBean, OrganizationSchemaCell cell, View v) {
        if (!organizationSchemaBean.isDepartment()) {
            String key = String.format("%s_%s", selectConfig.selectType.toString(), organizationSchemaBean.getDepartmentUser().user.userId);
            // 多选人
            if (selectConfig.isMultSelect) {
                boolean isSelect = !selectedBeans.containsKey(key);
                if (isSelect) {
                    selectedBeans.put(key, organizationSchemaBean);
                    selectedUsers.put(organizationSchemaBean.getDepartmentUser().user.userId, organizationSchemaBean.getDepartmentUser().user);
                } else {
                    selectedBeans.remove(key);
                    selectedUsers.remove(organizationSchemaBean.getDepartmentUser().user.userId);
                }
                cell.selectIcon.setImageResource(isSelect ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
            } else {
                // 单选人
                selectedBeans.clear();
                selectedUsers.clear();
                selectedBeans.put(key, organizationSchemaBean);
                selectedUsers.put(organizationSchemaBean.getDepartmentUser().user.userId, organizationSchemaBean.getDepartmentUser().user);
                // 刷新列表
                listLoader.refresh();
            }
            refreshBottomBar();
        }
    }

    private void bindDepartmentSelect(OrganizationSchemaBean organizationSchemaBean, OrganizationSchemaCell cell) {
        // The key is built once here and captured by the click listener. Picks that cannot be
        // cancelled are drawn at half opacity; every other row is set back to full opacity.
        String key = String.format("%s_%s", selectConfig.selectType.toString(), organizationSchemaBean.department.id);
        boolean isExist = selectedBeans.containsKey(key);
        cell.selectIcon.setVisibility(View.VISIBLE);
        cell.selectIcon.setImageResource(isExist ? R.drawable.ls_icon_send_portrait : R.drawable.ls_icon_send_n);
        // 设置默认选项是否可点击
        cell.selectIcon.setOnClickListener(v -> onDepartmentSelectClick(key, organizationSchemaBean, cell, v));
        if (selectedBeans.get(key) != null) {
            cell.selectIcon.setAlpha(!selectedBeans.get(key).department.canCancelSelect ? 0.5f : 1f);
        } else {
            cell.selectIcon.setAlpha(1f);
        }
    }

    private void onDepartmentSelectClick(String key, OrganizationSchemaBean organizationSchemaBean, OrganizationSchemaCell cell, View v) {
        // Multi-select toggles the row but refuses, with a toast, to remove a pick whose
        // canCancelSelect is false. The icon is switched in place without a reload.
        if (selectConfig.isMultSelect) {
            boolean needDelete = selectedBeans.containsKey(key);
            // 默认选中部门禁止取消
            if (needDelete && selectedBeans.get(key).department.canCancelSelect == false) {
                ToastUtils.show(getBaseActivity(), h.c(R.string.message_department_select_disenable_tip));
                return;
            }
            if (!needDelete) {
                selectedBeans.put(key, organizationSchemaBean);
                if (organizationSchemaBean.isDepartment()) {
                    selectedDepartments.put(organizationSchemaBean.department.id, organizationSchemaBean.department);
                } else {
                    selectedUsers.put(organizationSchemaBean.getDepartmentUser().user.userId, organizationSchemaBean.getDepartmentUser().user);
                }
            } else {
                selectedBeans.remove(key);
                if (organizationSchemaBean.isDepartment()) {
                    selectedDepartments.remove(organizationSchemaBean.department.id);
                } else {
                    selectedUsers.remove(organizationSchemaBean.getDepartmentUser().user.userId);
                }
            }
            cell.selectIcon.setImageResource(needDelete ? R.drawable.ls_icon_send_n : R.drawable.ls_icon_send_portrait);
        } else {
            // 单选
            selectedBeans.clear();
            // 选中当前项
            selectedBeans.put(key, organizationSchemaBean);
            // In the department branch, selectedDepartments ends up holding only this row's
            // department.
            if (organizationSchemaBean.isDepartment()) {
                selectedDepartments.clear();
                selectedDepartments.put(organizationSchemaBean.department.id, organizationSchemaBean.department);
            } else {
                // 单选人
                selectedDepartments.clear();
                selectedUsers.put(organizationSchemaBean.getDepartmentUser().user.userId, organizationSchemaBean.getDepartmentUser().user);
            }
            // 刷新列表
            listLoader.refresh();
        }
        // 刷新底部按钮
        refreshBottomBar();
    }
}
