/*
 * Shows a class picker built from GroupListView pages and reports picks to a GroupSelectListener
 * made by a creator taken from the launching intent. onCreate reads the intent extras, seeds
 * selectedGroups with any preselected groups, and builds either two tabbed pages (eClassType.mine
 * and eClassType.all) for admins and managers or one page under a title header for everyone else.
 * Every page shares one ClassListAdapter, one listener and the single selectedGroups list, which
 * toggleGroupSelection edits and the confirm button hands to onSelectGroupList. When kIntoClass is
 * set and a material library exists, the pages get a local listener that opens MusicCourseActivity
 * instead. onDestroy closes related task and card pages, then releases the adapter and pages.
 */
package com.quanevan.tyty.qpinst.ui.select.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.TaskViewActivity;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.ui.books.MusicCourseActivity;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.group.list.ClassListAdapter;
import com.quanevan.tyty.inst.ui.group.list.GroupListView;
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;
import com.quanevan.tyty.qpinst.ui.task.CreateCardByHandQPActivity;
import com.quanevan.tyty.qpinst.ui.task.EditTaskActivityPort;
import com.quanevan.tyty.qpinst.ui.task.TaskViewQPActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectMyClassPortActivity extends HeaderTopMenuActivity {

    private GroupListView myClassesTab;
    /**
     * Built only in the admin/manager branch; null otherwise, which onDestroy checks before
     * releasing it.
     */
    private GroupListView allClassesTab;
    /**
     * The page now showing; the tab click handler moves it between the two pages, and
     * onSearchClick forwards to it.
     */
    private GroupListView currentTab;

    /**
     * Stays null in simple-header mode, and also in the single-page branch when a custom title was
     * passed.
     */
    private ColorFiltButton searchButton;
    /**
     * Created only when canBatchSelect is true, so toggleGroupSelection checks it for null before
     * enabling it.
     */
    private ColorFiltButton confirmButton;

    /**
     * One list shared by every GroupSelector, so a toggle made on either page is in the list the
     * other page reads; onConfirmClicked passes this same list to the listener.
     */
    public List<SGroupInfo> selectedGroups = new ArrayList<>();
    /**
     * Preselected groups from the kHasSelected extra; onCreate copies its groupInfos into
     * selectedGroups.
     */
    private SelectMyClassActivity.ClassItems selectedItems;
    /**
     * Starts as the creator's listener and may be replaced in onCreate by the local
     * course-launching listener; whichever is set is what the pages and onConfirmClicked use.
     */
    GroupSelectListener listener;
    private SelectClassConfig selectConfig;

    private String title;
    private boolean intoClass;

    /**
     * From kCanBatchSelect; decides whether the confirm button exists, is passed to every page's
     * setup, and decides whether showSelection runs on tab switch.
     */
    private boolean canBatchSelect;
    private boolean showExamPaper = false;
    private ClassListAdapter classListAdapter;

    /**
     * Order matters: extras are read first, the listener may be swapped before any page is set up,
     * buttons are made before the pages that receive searchButton, and the back icon and title are
     * applied last in both branches.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        intoClass = getIntent().getBooleanExtra("kIntoClass", false);
        // Without a creator, onCreate stops here, so no pages, buttons, back icon or title are set
        // up and listener stays null.
        if (listenerCreator == null) {
            return;
        }

        // The created object is cast to GroupSelectListener; one that does not implement it makes
        // this cast throw ClassCastException.
        listener = (GroupSelectListener) listenerCreator.create(activityLauncher);
        canBatchSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);
        selectedItems = (SelectMyClassActivity.ClassItems) getIntent().getSerializableExtra("kHasSelected");
        selectConfig = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");
        // Both the holder and its list may be missing; the selection then starts empty. Example:
        // two preselected groups give selectedGroups a size of 2 before any page is built.
        if (selectedItems != null && selectedItems.groupInfos != null) {
            selectedGroups.addAll(selectedItems.groupInfos);
        }
        title = getIntent().getStringExtra("kSelectClassTitle");
        // The adapter receives the creator's listener as it is at this point, before the possible
        // swap below; its boolean argument is true for admins, school masters and managers.
        classListAdapter = new ClassListAdapter(this, AppContext.UserRole.isAdmin() || AppContext.UserRole.isSchoolMaster() || AppContext.UserRole.isManager(), listener);
        classListAdapter.setConfig(selectConfig);
        // Assigned to listener only when kIntoClass is set; a single-group pick then opens
        // MusicCourseActivity for that group with tab titles chosen from the permissions.
        GroupSelectListener groupSelectListener = new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {
                if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                    String[] titles;
                    // With exam-paper permission and showExamPaper both true, course-only
                    // libraries get description_course and title_exampaper, and other libraries
                    // also get description_music first; otherwise the same lists are used without
                    // title_exampaper.
                    if (AppContext.PermissionConfig.hasExaminationPaper() && showExamPaper) {
                        if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                            titles = new String[]{h.c(R.string.description_course), h.c(R.string.title_exampaper)};
                        } else {
                            titles = new String[]{h.c(R.string.description_music), h.c(R.string.description_course), h.c(R.string.title_exampaper)};
                        }
                    } else {
                        if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                            titles = new String[]{h.c(R.string.description_course)};
                        } else {
                            titles = new String[]{h.c(R.string.description_music), h.c(R.string.description_course)};
                        }
                    }
                    // The two calls differ only in the third argument: false for course-only
                    // libraries, true otherwise.
                    if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                        MusicCourseActivity.launch(SelectMyClassPortActivity.this, titles, false, groupInfo, true, false, false, false);
                    } else {
                        MusicCourseActivity.launch(SelectMyClassPortActivity.this, titles, true, groupInfo, true, false, false, false);
                    }
                }
            }

            @Override
            public void onSelectGroupList(List<SGroupInfo> groupInfos) {

            }
        };

        // The swap needs both kIntoClass and a material library; with kIntoClass but no library,
        // the creator's listener stays in place.
        if (intoClass) {
            if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                listener = groupSelectListener;
            }
        }

        // School masters take the single-page branch here, although the adapter above treats them
        // like admins.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            setTabTitles(new String[]{h.c(R.string.title_wdbj), h.c(R.string.title_sybj)});

            // Buttons must exist before the tabs are set up, because `setup` receives
            // `searchButton`. It may still be null in simple-header mode.
            initConfirmButton();
            initSearchButton();

            myClassesTab = new GroupListView(this);
            // Each page gets its class type, the shared adapter and listener, canBatchSelect,
            // searchButton (possibly null), and a GroupSelector that reads and toggles the shared
            // selectedGroups.
            myClassesTab.setup(eClassType.mine, classListAdapter, listener, false, canBatchSelect, searchButton, new SelectMyClassActivity.GroupSelector() {

                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                public void onToggleGroup(SGroupInfo groupInfo) {
                    toggleGroupSelection(groupInfo);
                }
            });

            allClassesTab = new GroupListView(this);
            // Wired the same way as the first page but with eClassType.all; both selectors return
            // the same list object.
            allClassesTab.setup(eClassType.all, classListAdapter, listener, false, canBatchSelect, searchButton, new SelectMyClassActivity.GroupSelector() {

                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                public void onToggleGroup(SGroupInfo groupInfo) {
                    toggleGroupSelection(groupInfo);
                }
            });

            // `onSearchClick` reads `currentTab`, so it has to be set before any click.
            currentTab = myClassesTab;

            // Page order must match the tab handler below, which maps position 0 to myClassesTab
            // and any other position to allClassesTab.
            addPage(myClassesTab);
            addPage(allClassesTab);

            getHeader().getTabMenu().setOnItemClickListener(new TabMenu.OnSwitchClickListener() {
                @Override
                public void onClick(View view, int position) {
                    switchPage(position);
                    currentTab = position == 0 ? myClassesTab : allClassesTab;

                    // Each switch refreshes the newly shown page and, in batch mode, calls
                    // showSelection on it.
                    currentTab.refresh();
                    if (canBatchSelect) {
                        currentTab.showSelection();
                    }
                }
            });
            // Opens the first page, which matches the currentTab value set above.
            selectPage(0);
        } else {
            // A null or empty title falls back to the title_xzbj text, both for this header and
            // for setTitleText below.
            ViewGroup headerView = createTitleHeader(TextUtils.isEmpty(title) ? h.c(R.string.title_xzbj) : title);
            initConfirmButton();
            // The search button appears only when the caller passed no custom title.
            if (TextUtils.isEmpty(title)) {
                initSearchButton();
            }
            myClassesTab = new GroupListView(this);
            myClassesTab.setup(eClassType.mine, classListAdapter, listener, false, canBatchSelect, searchButton, new SelectMyClassActivity.GroupSelector() {

                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                public void onToggleGroup(SGroupInfo groupInfo) {
                    toggleGroupSelection(groupInfo);
                }
            });
            // The single page is attached to the title header view instead of being added with
            // addPage, so there is no tab handler and currentTab never changes.
            myClassesTab.attachTo(headerView);
            currentTab = myClassesTab;
        }
        getHeader().setBackIcon(R.drawable.ls_new_back_icon);
        setTitleText(TextUtils.isEmpty(title) ? h.c(R.string.title_xzbj) : title);
    }

    /**
     * Looks the group up by id, removes it if found and appends it otherwise, then enables confirm
     * only while at least one group is left. Example: with [A, B], toggling B leaves [A] and
     * confirm stays enabled; toggling A then leaves [] and disables it. The loop keeps the last
     * matching index, so with duplicate ids only the last copy is removed; stored groups need
     * non-null ids because equals is called on them.
     */
    private void toggleGroupSelection(SGroupInfo groupInfo) {
        boolean exists = false;
        int existIndex = -1;
        for (int i = 0; i < selectedGroups.size(); i++) {
            SGroupInfo group = selectedGroups.get(i);
            if (group.id.equals(groupInfo.id)) {
                exists = true;
                existIndex = i;
            }
        }

        if (exists) {
            selectedGroups.remove(existIndex);
        } else {
            selectedGroups.add(groupInfo);
        }

        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, selectedGroups.size() > 0);
        }
    }

    /**
     * Batch mode only: simple headers get a text button, others a resource button; it starts
     * disabled and changes state only through toggleGroupSelection.
     */
    private void initConfirmButton() {
        if (canBatchSelect) {
            if (AppContext.isSimpleHeader()) {
                confirmButton = getHeader().addTextButton(h.c(R.string.button_q_ding));
            } else {
                confirmButton = getHeader().addButton(R.string.button_q_ding);
            }
            confirmButton.setOnClickListener(this::onConfirmClicked);
            ViewUtils.setEnabled(confirmButton, false);
        }
    }

    /**
     * Sends the live shared list rather than a copy; with no listener the click does nothing.
     */
    private void onConfirmClicked(View view) {
        if (listener != null) {
            listener.onSelectGroupList(selectedGroups);
        }
    }

    private void initSearchButton() {
        // Simple headers get no search button, so `searchButton` stays null.
        if (AppContext.isSimpleHeader()) return;
        searchButton = getHeader().addButton(R.string.button_s_suo);
        searchButton.setOnClickListener(this::onSearchClick);
    }

    private void onSearchClick(View view) {
        currentTab.onSearchClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing this picker also closes any active task-edit, task-view and card-creation pages.
        // The class used for each is the one that matches the current orientation (for the task
        // view, the one HomeworkNavigator opens).
        BaseActivity anotherPage = AppContext.app.activityManager.find(AppContext.isPortrait() ? EditTaskActivityPort.class : EditTaskActivity.class);
        if (anotherPage != null && anotherPage.isActive()) {
            anotherPage.finish();
        }

        // The QP task view is looked up only when both the QP task-view and QP-version flags are
        // true; if either is false, TaskViewActivity is looked up instead.
        BaseActivity taskViewPage = AppContext.app.activityManager.find(AppContext.isQpTaskView() && AppContext.isQpVersion() ? TaskViewQPActivity.class : TaskViewActivity.class);
        if (taskViewPage != null && taskViewPage.isActive()) {
            taskViewPage.finish();
        }
        BaseActivity createCardPage = AppContext.app.activityManager.find(AppContext.isPortrait() ? CreateCardByHandQPActivity.class : CreateCardByHandActivity.class);
        if (createCardPage != null && createCardPage.isActive()) {
            createCardPage.finish();
        }
        // The null checks cover the early return in onCreate, where nothing was built, and the
        // single-page branch, where allClassesTab was never built.
        if (this.classListAdapter != null) {
            this.classListAdapter.destroy();
            this.classListAdapter = null;
        }
        if (this.myClassesTab != null) {
            this.myClassesTab.release();
            this.myClassesTab = null;
        }

        if (this.allClassesTab != null) {
            this.allClassesTab.release();
            this.allClassesTab = null;
        }
        releaseViews();
    }

}
