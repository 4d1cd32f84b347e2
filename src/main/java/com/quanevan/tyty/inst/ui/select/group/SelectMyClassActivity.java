/*
 * Lets a user pick one or more classes and passes the choice to a GroupSelectListener built from a
 * serialized creator in the launch intent. onCreate reads the extras and builds one
 * ClassListAdapter. Admins and managers get two tabbed GroupListViews, mine and all, which share
 * the adapter, the listener and the search button; other roles get a single mine view under a
 * plain header. Batch toggles from the views all go through GroupSelector into selectedGroups. In
 * batch mode a confirm button hands that list to onSelectGroupList.
 */
package com.quanevan.tyty.inst.ui.select.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.commonqp.util.VersionSelector;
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
import com.quanevan.tyty.qpinst.ui.select.group.SelectMyClassPortActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectMyClassActivity extends HeaderTopMenuActivity {
    /**
     * Read from the kCanBatchSelect extra, which launch does not put into the intent. It therefore
     * stays false for intents built by launch.
     */
    private boolean canBatchSelect;

    /**
     * Serializable wrapper that lets an initial selection travel in the kHasSelected extra.
     */
    public static class ClassItems implements Serializable {
        public List<SGroupInfo> groupInfos;
    }

    private ClassItems selectedItems;

    private String selectTitle;

    private SelectClassConfig selectConfig;
    private ClassListAdapter groupList;
    GroupSelectListener listener;

    /**
     * Shared selection state. Views read it through GroupSelector.getSelectedGroups and change it
     * only through toggleGroup; it is seeded from kHasSelected.
     */
    public List<SGroupInfo> selectedGroups = new ArrayList<>();
    private GroupListView currentView;
    private GroupListView mineView;
    private GroupListView allView;
    private ColorFiltButton searchButton;
    private ColorFiltButton confirmButton;
    /**
     * From the kIntoClass extra. When a material library is configured, it makes selection open
     * courses instead of calling the caller's listener.
     */
    private boolean intoClass;
    /**
     * While false, the attend listener leaves the exam-paper title out of its descriptions, even
     * when the permission exists.
     */
    private boolean showExamPaper = false;

    /**
     * Picks this class or SelectMyClassPortActivity through VersionSelector.chooseClassWhenL and
     * starts it without a result callback. onCreate reads the creator back with
     * getSerializableExtra, so it must be Serializable.
     */
    public static void launch(ActivityLauncher launcher, iActivityListenerCreator<GroupSelectListener> listener, String selectTitle, boolean intoClass) {
        Intent intent = new Intent(launcher.getActivity(), VersionSelector.chooseClassWhenL(SelectMyClassActivity.class, SelectMyClassPortActivity.class));
        intent.putExtra("kActivityLisstenerCreator", listener);
        intent.putExtra("kSelectClassTitle", selectTitle);
        intent.putExtra("kIntoClass", intoClass);
        launcher.getActivity().startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unchecked cast. The creator is only used after the null check below.
        iActivityListenerCreator<GroupSelectListener> listenerCreator = (iActivityListenerCreator<GroupSelectListener>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        intoClass = getIntent().getBooleanExtra("kIntoClass", false);


        // Without a creator, onCreate stops here and sets up no header buttons, views or listener.
        // onDestroy still works because it null-checks groupList and both views.
        if (listenerCreator == null) {
            return;
        }


        addNotifyListener(125, new NotifyListener() {
            @Override
            public void onNotifyMessage(int messageId, Object content) {

            }
        });

        listener = listenerCreator.create(activityLauncher);


        canBatchSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);


        // Both extras may be absent. A null selectedItems or null groupInfos just leaves
        // selectedGroups empty, and a null config is passed to setConfig unchanged.
        selectedItems = (ClassItems) getIntent().getSerializableExtra("kHasSelected");
        selectConfig = (SelectClassConfig) getIntent().getSerializableExtra("kSelectClassConfig");

        if (selectedItems != null && selectedItems.groupInfos != null) {
            selectedGroups.addAll(selectedItems.groupInfos);
        }

        selectTitle = getIntent().getStringExtra("kSelectClassTitle");


        // The second argument is true for admins, teacher admins and managers. The adapter is
        // given the creator's listener, captured before the reassignment further down.
        groupList = new ClassListAdapter(this, AppContext.UserRole.isAdmin() || AppContext.UserRole.isTeacherAdmin() || AppContext.UserRole.isManager(), listener);
        groupList.setConfig(selectConfig);

        //查看在读课程
        GroupSelectListener attendListenr = new GroupSelectListener() {
            // Builds the tab descriptions for MusicCourseActivity. The course entry is always
            // present, the music entry is added unless the library is course-only, and the
            // exam-paper entry comes last only with the permission and showExamPaper. For example,
            // a full library without the permission gives music then course. Course-only libraries
            // also launch with the third argument false.
            @Override
            public void onSelectGroup(SGroupInfo groupInfo) {

                // If the library is null when the tap arrives, the tap does nothing.
                if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                    String[] descriptions = null;
                    if(AppContext.PermissionConfig.hasExaminationPaper() && showExamPaper) {
                        if(AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                            descriptions =  new String[]{h.c(R.string.description_course),
                                    h.c(R.string.title_exampaper)};
                        }
                        else {
                            descriptions =  new String[]{h.c(R.string.description_music),
                                    h.c(R.string.description_course),
                                    h.c(R.string.title_exampaper)};
                        }
                    } else {
                        if(AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                            descriptions =  new String[]{h.c(R.string.description_course)};
                        }
                        else {
                            descriptions =  new String[]{h.c(R.string.description_music),
                                    h.c(R.string.description_course)};
                        }
                    }

                    if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly())
                    {
                        MusicCourseActivity.launch(SelectMyClassActivity.this, descriptions, false, groupInfo, true, false, false, false);
                    } else {
                        MusicCourseActivity.launch(SelectMyClassActivity.this, descriptions, true, groupInfo, true, false, false, false);
                    }

                }
            }

            // Batch confirmation has no effect while this listener is active.
            @Override
            public void onSelectGroupList(List<SGroupInfo> list) {

            }

        };

        // Only this field is reassigned. The views set up below and the confirm button use the
        // result, while groupList keeps the creator's listener.
        listener = (intoClass && AppContext.PermissionConfig.myMaterialLibrary != null) ? attendListenr : listener;

        // Teacher admins get the adapter flag above but take the single-view branch, because this
        // test covers only admins and managers.
        if (AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            setTabs(new String[]{h.c(R.string.title_wdbj), h.c(R.string.title_sybj)});


            setupConfirmButton();

            searchButton = getHeader().addTextButton(R.string.button_s_suo);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentView is set before any tap can arrive, so search goes to whichever
                    // tab is showing.
                    currentView.onSearchClick();
                }
            });

            mineView = new GroupListView(this, false, false);
            // Both views share groupList, listener, searchButton and the same selectedGroups list.
            // A group toggled on one tab therefore counts as selected on the other.
            mineView.setup(eClassType.mine, groupList, listener, false, canBatchSelect, searchButton, new GroupSelector() {
                @Override
                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                @Override
                public void onToggleGroup(SGroupInfo group) {
                    toggleGroup(group);
                }
            });
            allView = new GroupListView(this, false, false);
            allView.setup(eClassType.all, groupList, listener, false, canBatchSelect,searchButton, new GroupSelector() {
                @Override
                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                @Override
                public void onToggleGroup(SGroupInfo group) {
                    toggleGroup(group);
                }
            });


            // Matches selectTab(0) below, so a search before any tab switch targets the mine view.
            currentView = mineView;

            addSubview(mineView);
            addSubview(allView);

            getHeader().getTabMenu().setOnItemClickListener(new TabMenu.OnSwitchClickListener() {
                @Override
                public void onClick(View view, int position) {
                    selectTab(position);

                    // Position 0 is mine and any other position is all. Every switch reloads the
                    // shown view, and batch mode puts it back into select mode.
                    currentView = (position == 0) ? mineView : allView;

                    currentView.reload();

                    if (canBatchSelect) {
                        currentView.showSelectMode();
                    }


                }
            });
            selectTab(0);


        } else {
            // A custom title replaces the default and also suppresses the search button below.
            String title = TextUtils.isEmpty(selectTitle) ? h.c(R.string.title_xzbj) : selectTitle;


            ViewGroup mineHeader = setupHeader(title);

            setupConfirmButton();

            // The search button exists only without a custom title. Otherwise searchButton stays
            // null when passed to setup.
            if (TextUtils.isEmpty(selectTitle)) {
                searchButton = getHeader().addTextButton(R.string.button_s_suo);
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mineView.onSearchClick();
                    }
                });
            }

            mineView = new GroupListView(this, false, false);
            mineView.setup(eClassType.mine, groupList, listener, false, canBatchSelect, searchButton, new GroupSelector() {
                @Override
                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                @Override
                public void onToggleGroup(SGroupInfo group) {
                    toggleGroup(group);
                }
            });
            // Unlike the tabbed branch, the view is attached to the container returned by
            // setupHeader instead of being added with addSubview.
            mineView.attachTo(mineHeader);
        }

        this.getHeader().setLeftButtonIcon(R.drawable.ls_new_style_back_btn);
    }

    /**
     * Groups are compared by id, not by object identity, so an equal-id copy removes the selected
     * entry. The scan runs to the end, so with duplicates only the last match is removed. For
     * example, with ids [a, b], toggling b removes index 1 and toggling c appends it. Afterwards
     * the confirm button is enabled only while the list is non-empty.
     */
    private void toggleGroup(SGroupInfo group) {
        boolean hasRemove = false;
        int removeIndex = -1;
        for (int i = 0; i < selectedGroups.size(); i++) {
            if (selectedGroups.get(i).id.equals(group.id)) {
                hasRemove = true;
                removeIndex = i;
            }
        }

        if (hasRemove) {
            selectedGroups.remove(removeIndex);
        } else {
            selectedGroups.add(group);
        }

        if (confirmButton != null) {
            ViewUtils.setEnabled(confirmButton, (selectedGroups.size() > 0));
        }


    }

    /**
     * Added only in batch mode. The button starts disabled until toggleGroup enables it. A click
     * passes the live selectedGroups list itself.
     */
    private void setupConfirmButton() {

        if (canBatchSelect) {
            confirmButton = getHeader().addTextButton(R.string.button_q_ding);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectGroupList(selectedGroups);
                    }
                }
            });
            ViewUtils.setEnabled(confirmButton, false);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing this picker also finishes any live EditTaskActivity, TaskViewActivity and
        // CreateCardByHandActivity found in the app's activity stack.
        BaseActivity editTaskActivity = AppContext.AppModules.activityStack.find(EditTaskActivity.class);
        if (editTaskActivity != null && editTaskActivity.isAlive()) {
            editTaskActivity.finish();
        }
        BaseActivity taskViewActivity = AppContext.AppModules.activityStack.find(TaskViewActivity.class);
        if (taskViewActivity != null && taskViewActivity.isAlive()) {
            taskViewActivity.finish();
        }
        BaseActivity createCardActivity = AppContext.AppModules.activityStack.find(CreateCardByHandActivity.class);
        if (createCardActivity != null && createCardActivity.isAlive()) {
            createCardActivity.finish();
        }

        // Each field is nulled after release, so a second pass skips it; destroySubviews runs
        // last.
        if (groupList != null) {
            groupList.clear();
            groupList = null;
        }

        if (mineView != null) {
            mineView.release();
            mineView = null;
        }

        if (allView != null) {
            allView.release();
            allView = null;
        }

        destroySubviews();
    }

    /**
     * Links GroupListView to the selection state: views read the selected list and report toggles,
     * while the activity owns the list.
     */
    public interface GroupSelector {
        void onToggleGroup(SGroupInfo sGroupInfo);

        List<SGroupInfo> getSelectedGroups();
    }
}
