/*
 * Shows a list of classes that either browses and manages them or lets the caller pick one or more
 * and returns them as an activity result. The static start methods pack flags, a SelectClassConfig
 * and an optional serializable listener creator into the Intent. onCreate reads these back, builds
 * one ClassListAdapter shared by every page, and calls setupTabs. setupTabs lays out either a
 * single page or two tabbed pages (all classes and my classes), depending on AppConfig. Picks come
 * back through the adapter's select listener, through a GroupListPage confirmation, or through
 * selectedGroups returned by returnSelectedGroups.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityLauncher.ActivityResultCallback;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.apppages.model.ePreSetType;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ClassCodeActivity;
import com.quanevan.tyty.inst.activity.permission.ClassPermissionChecker;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.course.courselist.model.ParamForGroup;
import com.quanevan.tyty.inst.ui.course.model.ScheduleCourseParam;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.list.Requseter.AssignPublicCourseGroupRequester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.CourseScheduleRequester;
import com.quanevan.tyty.inst.ui.group.list.Requseter.LiveNowGroupRequester;
import com.quanevan.tyty.inst.ui.select.group.GroupListLoader;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.inst.ui.select.group.StateListener;
import com.quanevan.tyty.qpinst.ui.course.courselist.model.ParamForGroupQP;
import com.quanevan.tyty.qpinst.ui.group.list.GroupListActivityNewPort;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements StateListener so that the pages, which receive this activity, can switch the confirm
 * button on and off through onStateChanged.
 */
public class GroupListActivityNew extends HeaderTopMenuActivity implements StateListener {

    /**
     * Built in onCreate from the "kActivityLisstenerCreator" extra and left null when no creator
     * was passed; it is handed to each page and list view.
     */
    private GroupSelectListener selectListener;

    // true: 选择模式
    private boolean selectedType;
    // 是否显示班级邀请码按钮
    private boolean showEnjoyBtn = true;
    /**
     * The only adapter, shared by all pages; it also creates new classes in selectCampus and is
     * set to null in onDestroy.
     */
    private ClassListAdapter listPresenter;
    // 是否可以创建班级
    private boolean canCreateClass = true;

    /**
     * Read from "kIsShowRedPoint"; startWithConfig is the only start method here that sets it.
     */
    private boolean showRedPoint;
    /**
     * User the classes are assigned to; when set, the pages get setUser and the two-list sort
     * button stays hidden.
     */
    private SUser allotUser;

    /**
     * True when the "kCanBatchSelect" extra is set, or failing that when selectConfig reports
     * multiple selection.
     */
    private boolean multiSelect;
    /**
     * Created only when multiSelect is true, and disabled until something is selected; its click
     * handler differs by layout and is replaced in the GroupListView paths.
     */
    private ColorFiltButton confirmButton;

    /**
     * May be null, for example after startWithType, so isSortShown and the config checks in
     * setupTabs guard against null.
     */
    private SelectClassConfig selectConfig;
    /**
     * Selection used by the GroupListView layouts, toggled by the GroupSelector callbacks and
     * handed back by returnSelectedGroups.
     */
    private List<SGroupInfo> selectedGroups = new ArrayList<>();
    // 是否包含直播课
    private boolean hasLiveBroadcast;

    // 是否隐藏管理按钮，由 Intent 传入
    private boolean hideManagerIcon;

    // 双列表模式下的 全部班级 与 我的班级
    private GroupListPage allList;
    private GroupListPage mineList;
    /**
     * Page now on screen; it is the target of confirm clicks in two-list mode and of refresh after
     * a class is created.
     */
    private GroupListPage currentList;

    /**
     * Set to true after a class is created; it is public so other code can read it.
     */
    public boolean groupChanged = false;

    /**
     * Starts a picker that cannot create classes and hides the manager icon; no config is passed,
     * so selectConfig is null in onCreate.
     */
    public static void startWithType(BaseActivity activity, boolean selectedType, boolean showEnjoyBtn,
                                     ActivityResultCallback callback) {
        // Launches either this class or GroupListActivityNewPort, as chosen by VersionSelector.
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(
                GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("selectedType", selectedType);
        intent.putExtra("showEnjoyBtn", showEnjoyBtn);
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("hideManagerIv", true);
        activity.startForResult(intent, callback);
    }

    /**
     * Turns on the red point and passes the config; all other flags fall back to the defaults in
     * onCreate (not selecting, invite button shown, creation allowed).
     */
    public static void startWithConfig(BaseActivity activity, SelectClassConfig config, ActivityResultCallback callback) {
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(
                GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("kIsShowRedPoint", true);
        intent.putExtra("kSelectClassConfig", config);
        activity.startForResult(intent, callback);
    }

    /**
     * config may be null, in which case no empty-list message is set.
     */
    public static void startForAllot(BaseActivity activity, SUser allotUser, boolean canCreateClass, SelectClassConfig config, ActivityResultCallback callback) {
        if (config != null) {
            config.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        }
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(
                GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("allotclass", allotUser);
        intent.putExtra("mCanCreateClass", canCreateClass);
        intent.putExtra("hideManagerIv", true);
        intent.putExtra("kSelectClassConfig", config);
        // With no callback the screen opens with a plain startActivity and no result is delivered
        // back.
        if (callback == null) {
            activity.startActivity(intent);
        } else {
            activity.startForResult(intent, callback);
        }
    }

    /**
     * courseArgu must be non-null because its fields are read directly; courseArgu.canBatchSelect
     * is passed into the config.
     */
    public static void startForCourse(BaseActivity activity, SCourseArgu courseArgu, ActivityResultCallback callback) {
        SelectClassConfig config = new SelectClassConfig(false, false, true, null, courseArgu.canBatchSelect, false);
        config.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        config.setCourseArgu(courseArgu);
        iActivityListenerCreator<GroupSelectListener> lisCreator;
        // AppContext.isQpVersion chooses between ParamForGroupQP and ParamForGroup for the
        // listener creator sent as an Intent extra.
        if (AppContext.isQpVersion()) {
            lisCreator = ParamForGroupQP.newCreatorWithTitles(courseArgu,null);
        }
        else {
            lisCreator = ParamForGroup.newCreatorWithTitles(courseArgu, null);
        }
        // The config carries its own creator, a LiveNowGroupRequester, separate from the Intent
        // extra creator.
        config.setActivityListenerCreator(LiveNowGroupRequester.newCreator(courseArgu));
        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(
                GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("mCanCreateClass", false);
        intent.putExtra("showEnjoyBtn", false);
        intent.putExtra("hasLiveBroadcast", courseArgu.hasLiveBroadcast);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", lisCreator);
        activity.startForResult(intent, callback);
    }

    /**
     * Opens with startActivity, so no result comes back; class creation is allowed and
     * isMultiSelect goes into the config.
     */
    public static void startAssignPublic(BaseActivity activity, SCourseArgu argu, List<String> tabTitleList, List<Integer> notShowLinkTltlelList, boolean isMultiSelect) {
        SelectClassConfig config = new SelectClassConfig(false, isMultiSelect, true, null, true, false);
        config.setTabTitleList(tabTitleList);
        config.setNotShowLinkIndexList(notShowLinkTltlelList);
        config.setCourseArgu(argu);
        config.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        config.setActivityListenerCreator(AssignPublicCourseGroupRequester.newCreator(argu));
        iActivityListenerCreator<GroupSelectListener> lisCreator;
        if (AppContext.isQpVersion()) {
            lisCreator = ParamForGroupQP.newCreatorWithTitles(argu,tabTitleList);
        }
        else {
            lisCreator = ParamForGroup.newCreatorWithTitles(argu, tabTitleList);
        }

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(
                GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", lisCreator);
        activity.startActivity(intent);
    }

    /**
     * config must be non-null because it is written to directly; null title or index lists leave
     * the config's existing values in place.
     */
    public static void startSchedule(BaseActivity activity, SCourseArgu argu, List<String> tabTitleList, List<Integer> notShowLinkTltlelList, SelectClassConfig config) {
        if (tabTitleList != null) {
            config.setTabTitleList(tabTitleList);
        }
        if (notShowLinkTltlelList != null) {
            config.setNotShowLinkIndexList(notShowLinkTltlelList);
        }
        config.setCourseArgu(argu);
        config.setNoDataMessage(h.c(R.string.description_classlistnotdata));
        config.setActivityListenerCreator(CourseScheduleRequester.newCreator(argu));
        iActivityListenerCreator<GroupSelectListener> lisCreator;
        // Without tab titles the plain newCreator variants are used instead of
        // newCreatorWithTitles.
        if (tabTitleList != null) {
            if (AppContext.isQpVersion()) {
                lisCreator = ParamForGroupQP.newCreatorWithTitles(argu, tabTitleList);
            } else {
                lisCreator = ParamForGroup.newCreatorWithTitles(argu, tabTitleList);
            }
        } else {
            if (AppContext.isQpVersion()) {
                lisCreator = ParamForGroupQP.newCreator(argu);
            } else {
                lisCreator = ParamForGroup.newCreator(argu);
            }
        }

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(
                GroupListActivityNew.class, GroupListActivityNewPort.class));
        intent.putExtra("mCanCreateClass", true);
        intent.putExtra("kSelectClassConfig", config);
        intent.putExtra("kActivityLisstenerCreator", lisCreator);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission check runs before any extras are read; without permission the activity
        // finishes and returns, so no views are built.
        if (!ClassPermissionChecker.hasPermission(this)) {
            finish();
            return;
        }

        LSLogUtils.point(ePreSetType.classesManage.toString());

        // Absent extras give these defaults: not selecting, invite button shown, no red point,
        // creation allowed, no live broadcast.
        selectedType = getIntent().getBooleanExtra("selectedType", false);
        showEnjoyBtn = getIntent().getBooleanExtra("showEnjoyBtn", true);
        showRedPoint = getIntent().getBooleanExtra("kIsShowRedPoint", false);
        allotUser = (SUser) getIntent().getSerializableExtra("allotclass");
        canCreateClass = getIntent().getBooleanExtra("mCanCreateClass", true);
        hasLiveBroadcast = getIntent().getBooleanExtra("hasLiveBroadcast", false);

        multiSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);
        selectConfig = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");

        hideManagerIcon = getIntent().getBooleanExtra("hideManagerIv", false);

        // Unchecked cast of the serialized creator; create receives activityLauncher so the
        // listener can start further activities.
        iActivityListenerCreator<GroupSelectListener> creator = (iActivityListenerCreator<GroupSelectListener>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (creator != null) {
            selectListener = creator.create(activityLauncher);
        }

        // The config fills in multiSelect only when the extra did not already turn it on.
        if (!multiSelect && selectConfig != null) {
            multiSelect = selectConfig.hasMultipleSelect();
        }

        listPresenter = new ClassListAdapter(this, AppConfig.isAdminMode()) {

        };
        // setConfig may receive null when no config was passed.
        listPresenter.setConfig(selectConfig);

        // setupTabs depends on multiSelect, selectConfig and selectListener, which are all read
        // above it.
        setupTabs();

        getTopMenu().setBackIcon(R.drawable.ls_new_style_back_btn);

        // In select mode a single pick returns the group right away; otherwise GroupListLoader
        // handles picks.
        if (selectedType) {
            showSingleSelect();
        } else {
            showGroupList();
        }

    }

    private void setupTabs() {
        // Without an all-classes tab the single-list layout is built, and the method returns
        // before reaching the two-list code below.
        if (!AppConfig.hasAllClassesTab()) {
            // 单列表模式
            ViewGroup parent = createSinglePage(h.c(R.string.title_wdbj));

            // 单列表模式不显示排序按钮
            getTopMenu().addButton(h.c(R.string.button_p_xu), R.dimen.spinner_2_length_w).setVisibility(View.INVISIBLE);

            // 多选时显示确定按钮，初始不可点击
            if (multiSelect) {
                // In the showUserPage case this confirms assignment on mineList; the GroupListView
                // branch below replaces this listener.
                confirmButton = getTopMenu().addButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
                confirmButton.setCanClickable(false);
                confirmButton.setOnClickListener(this::onMineClick);
            }

            // The simple list is handled entirely by setupSingleList, which makes its own allot,
            // tab and create-entry calls, so the steps after the if-else are skipped.
            if (AppContext.useSimpleClassList()) {
                setupSingleList(parent);
                return;
            } else {
                // && binds tighter than ||, so this reads (can manage and not selecting) or (can
                // schedule and config has course args). Example: a scheduler launched in select
                // mode with course args gets true from the second half.
                boolean showUserPage = AppContext.UserRole.canManageClasses() && !selectedType || AppContext.UserRole.canScheduleCourses() && selectConfig != null && selectConfig.getCourseArgu() != null;
                if (showUserPage) {
                    // 只显示 我的班级
                    mineList = new GroupListPage(mActivity, eClassType.mine, listPresenter, multiSelect,
                            getTopMenu().addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w),
                            selectListener,
                            showRedPoint,
                            this);

                    // Quiet mode follows the "hideManagerIv" extra.
                    mineList.setQuietMode(hideManagerIcon);
                    mineList.attachTo(parent);
                    mineList.setSingleMode(true);
                    // currentList must point at this page so selectCampus refreshes it after a
                    // class is created.
                    currentList = mineList;
                    if (allotUser != null) {
                        currentList.setUser(allotUser);
                    }
                } else {
                    // Other roles get a GroupListView backed by selectedGroups instead of a
                    // GroupListPage.
                    if (showEnjoyBtn) {
                        getTopMenu().addButton("", R.dimen.list_rect_button_w, R.drawable.btn_class_invitation_code).setOnClickListener(this::onInviteClick);
                    }

                    ColorFiltButton searchButton = null;
                    if (multiSelect) {
                        searchButton = getTopMenu().addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);

                    }
                    GroupListView myClassListView = new GroupListView(mActivity, true);

                    // The select listener is null here, so picks go only through the GroupSelector
                    // below.
                    myClassListView.setup(eClassType.mine, listPresenter, null,
                            showRedPoint, multiSelect, searchButton, new SelectMyClassActivity.GroupSelector() {
                                @Override
                                public List<SGroupInfo> getSelectedGroups() {
                                    return selectedGroups;
                                }

                                @Override
                                public void onToggleGroup(SGroupInfo groupInfo) {
                                    // Toggling adds a group or removes it if already present,
                                    // using SGroupInfo equality. Example: tapping A, B, A leaves
                                    // [B] and enables confirm.
                                    if (selectedGroups == null) {
                                        selectedGroups = new ArrayList<>();
                                    }
                                    if (selectedGroups.contains(groupInfo)) {
                                        selectedGroups.remove(groupInfo);
                                    } else {
                                        selectedGroups.add(groupInfo);
                                    }
                                    confirmButton.setCanClickable(selectedGroups.size() > 0);
                                }
                            });

                    if (searchButton != null) {
                        searchButton.setOnClickListener(view -> onMyClassSelect(myClassListView, view));
                    }
                    if (confirmButton != null) {
                        // Replaces the onMineClick handler set above, so confirm returns
                        // selectedGroups as the result.
                        confirmButton.setOnClickListener(this::onReturnClick);
                    }

                    myClassListView.attachTo(parent);
                }
            }

            // For manager roles the allot user is set on mineList, which in the showUserPage
            // branch is the same page as currentList.
            if (allotUser != null && AppContext.UserRole.canManageClasses()) {
                mineList.setUser(allotUser);
            }

            // A first tab is selected only when the menu has more than one tab.
            if (AppContext.UserRole.canManageClasses() && !selectedType && getTopMenu().getTabCount() > 1) {
                selectTab(0);
            }

            // false attaches the create entry to mineList.
            bindCreateEntry(false);
            return;
        }

        // 双列表模式：全部班级 与 我的班级
        setTabTitles(new String[]{
                h.c(R.string.title_sybj),
                h.c(R.string.title_wdbj)
        });

        // A single sort button is used, bound to allList only.
        ColorFiltButton sortButton = getTopMenu().addButton(h.c(R.string.button_p_xu), R.dimen.spinner_2_length_w);

        if (multiSelect) {
            // In two-list mode confirm acts on whichever page is current.
            confirmButton = getTopMenu().addButton(h.c(R.string.button_q_ding), R.dimen.spinner_2_length_w);
            confirmButton.setOnClickListener(this::clickCurrent);
        }

        // Each page gets its own search button, added to the top menu after the sort and confirm
        // buttons.
        allList = new GroupListPage(mActivity, eClassType.all, listPresenter, multiSelect,
                getTopMenu().addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w),
                selectListener,
                showRedPoint,
                this);
        // Page order must match the tab titles: index 0 is all classes and index 1 is my classes,
        // which onTabSelected relies on.
        addPage(allList);

        mineList = new GroupListPage(mActivity, eClassType.mine, listPresenter, multiSelect,
                getTopMenu().addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w),
                selectListener,
                showRedPoint,
                this);
        addPage(mineList);

        mineList.setQuietMode(hideManagerIcon);
        allList.setQuietMode(hideManagerIcon);

        allList.bindSortButton(sortButton);
        // The sort button shows only when the config asks for it, and is hidden when there is no
        // config.
        allList.getSortButton().setVisibility(isSortShown() ? View.VISIBLE : View.INVISIBLE);
        currentList = allList;
        getTopMenu().getTabBar().setOnItemClickListener((parent, position) -> onTabSelected(sortButton, parent, position));

        // In allot mode the sort button is hidden whatever the config says.
        if (allotUser != null) {
            mineList.setUser(allotUser);
            allList.setUser(allotUser);
            sortButton.setVisibility(View.INVISIBLE);
        }

        // currentList is already allList, matching tab 0.
        selectTab(0);

        // true attaches the create entry to allList.
        bindCreateEntry(true);
    }

    private void clickCurrent(View view) {
        if (currentList != null) {
            currentList.confirmAssign();
        }
    }

    /**
     * Index 0 selects allList; any other index selects mineList. Sort stays visible only on the
     * all tab and is hidden again in allot mode.
     */
    private void onTabSelected(ColorFiltButton sortButton, View tab, int tabIndex) {
        if (tabIndex == 0) {
            currentList = allList;
            currentList.getSortButton().setVisibility(isSortShown() ? View.VISIBLE : View.INVISIBLE);
            if (allotUser != null) {
                sortButton.setVisibility(View.INVISIBLE);
            }
        } else {
            currentList = mineList;
            allList.getSortButton().setVisibility(View.INVISIBLE);
        }

        // Any search left open on the newly shown page is cancelled.
        currentList.cancelSearch();

        if (multiSelect && confirmButton != null) {
            // Confirm is enabled only if the newly shown page already has a selection.
            confirmButton.setCanClickable(currentList.hasSelection());
        }

        // Passes the index to the base class after the local state is updated.
        onTabChanged(tabIndex);
    }

    private void onMineClick(View view) {
        mineList.confirmAssign();
    }

    /**
     * Opens the class invitation code screen.
     */
    private void onInviteClick(View view) {
        ClassCodeActivity.start(mActivity);
    }

    /**
     * Forwards the search button click to the list view.
     */
    private static void onMyClassSelect(GroupListView groupListView, View view) {
        groupListView.onSearchClick();
    }

    private void onReturnClick(View view) {
        returnSelectedGroups();
    }

    /**
     * In select mode without course args a GroupListView with selectedGroups is built; otherwise a
     * single GroupListPage is used.
     */
    private void setupSingleList(ViewGroup parent) {
        if (showEnjoyBtn) {
            getTopMenu().addButton("", R.dimen.list_rect_button_w, R.drawable.btn_class_invitation_code).setOnClickListener(this::onInviteCodeClick);
        }

        if (selectedType && !(selectConfig != null && selectConfig.getCourseArgu() != null)) {
            ColorFiltButton searchButton = null;
            if (multiSelect) {
                searchButton = getTopMenu().addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
            }
            GroupListView groupListView = new GroupListView(mActivity);
            // Unlike the GroupListView in setupTabs, this one also receives selectListener.
            groupListView.setup(eClassType.mine, listPresenter, selectListener,
                    showRedPoint, multiSelect, searchButton, new SelectMyClassActivity.GroupSelector() {
                        @Override
                        public List<SGroupInfo> getSelectedGroups() {
                            return selectedGroups;
                        }

                        @Override
                        public void onToggleGroup(SGroupInfo groupInfo) {
                            if (selectedGroups == null) {
                                selectedGroups = new ArrayList<>();
                            }
                            if (selectedGroups.contains(groupInfo)) {
                                selectedGroups.remove(groupInfo);
                            } else {
                                selectedGroups.add(groupInfo);
                            }
                            confirmButton.setCanClickable(selectedGroups.size() > 0);
                        }
                    });

            if (searchButton != null) {
                searchButton.setOnClickListener(view -> onMyClassConfirm(groupListView, view));
            }
            if (confirmButton != null) {
                // Replaces the onMineClick handler set in setupTabs, so confirm returns
                // selectedGroups as the result.
                confirmButton.setOnClickListener(this::returnResult);
            }

            groupListView.attachTo(parent);
        } else {
            mineList = new GroupListPage(mActivity, eClassType.mine, listPresenter, multiSelect,
                    getTopMenu().addButton(h.c(R.string.button_s_suo), R.dimen.spinner_2_length_w),
                    selectListener,
                    showRedPoint,
                    this);
            // The page is attached and set to single mode, then made current for refresh after
            // creation.
            mineList.attachTo(parent);
            mineList.setSingleMode(true);
            currentList = mineList;
        }

        if (allotUser != null) {
            mineList.setUser(allotUser);
        }

        // Tabs are selected only when browsing and more than one tab exists.
        if (!selectedType && getTopMenu().getTabCount() > 1) {
            selectTab(0);
        }

        bindCreateEntry(false);
    }

    private void onInviteCodeClick(View view) {
        ClassCodeActivity.start(mActivity);
    }

    private static void onMyClassConfirm(GroupListView groupListView, View view) {
        groupListView.onSearchClick();
    }

    private void returnResult(View view) {
        returnSelectedGroups();
    }

    /**
     * Puts the selectedGroups list itself into a ScheduleCourseParam under "paramGetGroupList",
     * sets RESULT_OK and closes.
     */
    private void returnSelectedGroups() {
        ScheduleCourseParam param = new ScheduleCourseParam();
        Intent intent = new Intent();
        param.mGroupInfoLists = selectedGroups;
        intent.putExtra("paramGetGroupList", param);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * A null config means no sort button.
     */
    private boolean isSortShown() {
        if (selectConfig == null) {
            return false;
        }
        return selectConfig.isShowSort();
    }

    /**
     * Creation entries appear only in admin mode when canCreateClass is set; isAllList picks which
     * page gets one, and both handlers call selectCampus with null.
     */
    private void bindCreateEntry(boolean isAllList) {
        if (AppConfig.isAdminMode() && canCreateClass) {
            if (isAllList && allList != null) {
                allList.showCreateEntry(isAllList, this::onCampusClick);
            }
            if (!isAllList && mineList != null) {
                mineList.showCreateEntry(isAllList, this::onCampusViewClick);
            }
        }
    }

    private void onCampusClick(View view) {
        selectCampus(null);
    }

    private void onCampusViewClick(View view) {
        selectCampus(null);
    }

    /**
     * The adapter runs class creation with the given campus (null from both handlers). A non-null
     * created class marks groupChanged, refreshes the current page and sends notifier event 69
     * with no payload; a null result changes nothing.
     */
    private void selectCampus(Campuses campuses) {
        listPresenter.createClass(new ResultCallback<SGroupInfo>() {
            @Override
            public void onFinish(SGroupInfo createdClass) {
                if (createdClass != null) {
                    groupChanged = true;
                    currentList.refresh();
                    AppContext.AppModules.notifier.send(69, null);
                }
            }
        }, campuses);
    }

    /**
     * In browse mode GroupListLoader, given this activity, handles picks.
     */
    private void showGroupList() {
        listPresenter.setSelectListener(new GroupListLoader(this));
    }
    private void showSingleSelect() {
        // A single pick puts the group into the result Intent through IntentExtras, sets result
        // code 160 and finishes; list picks are ignored.
        listPresenter.setSelectListener(new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                Intent intent = new Intent();
                IntentExtras.put(intent, groupInfo);
                setResult(160, intent);
                finish();
            }
            @Override
            public void onSelectGroupList(List<SGroupInfo> groupInfoList) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Pages are destroyed before their fields are cleared, and the top menu is released last.
        super.onDestroy();
        listPresenter = null;
        if (mineList != null) {
            mineList.destroy();
            mineList = null;
        }
        if (allList != null) {
            allList.destroy();
            allList = null;
        }
        releaseTopMenu();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * Pages report here whether a selection exists; it does nothing when no confirm button was
     * created.
     */
    @Override
    public void onStateChanged(boolean enabled) {
        if (confirmButton != null) {
            confirmButton.setCanClickable(enabled);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
