/*
 * Lets the user pick classes, either to return a selection to a listener supplied by the caller or
 * to open a class's course list. onCreate rebuilds the listener from a serializable creator in the
 * intent. It then builds either two tabs, own classes and all classes, for managers and admins, or
 * a single own-class list for everyone else; each list is an NFGrouplistSubview fed by one
 * ClassListLoader. All lists share selectedGroups through GroupSelectionHandler, and toggleGroup
 * keeps the optional confirm button enabled only while that list is non-empty. onDestroy finishes
 * several task activities still on the stack and releases the loader and the subviews.
 */
package com.quanevan.tyty.inst.nonfinance.grouplist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.ActivityLauncher;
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
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class NFSelectMyClassActivity extends HeaderTopMenuActivity {

    /**
     * Read from the intent. When it is true, a confirm button is added and the subviews show batch
     * selection.
     */
    private boolean canBatchSelect;
    /**
     * One selection list shared by every subview. Within this class, only the prefill in onCreate
     * and toggleGroup change it.
     */
    public List<SGroupInfo> selectedGroups = new ArrayList<>();

    private String selectTitle;

    ClassItems selectedItems;
    GroupSelectListener selectListener;

    private ClassListLoader dataSource;

    private NFGrouplistSubview myClassView;
    private NFGrouplistSubview allClassView;
    /**
     * The tab currently shown; the search button and tab switches act on it.
     */
    private NFGrouplistSubview currentView;


    /**
     * When this is set and a material library exists, clicking a class opens its course list
     * instead of returning the class to the caller.
     */
    private boolean intoClass;

    /**
     * Only the listener creator, the title and the into flag are put in the intent. Batch
     * selection and preselected groups are read in onCreate from extras this method does not set,
     * so on this path they default to off and empty.
     */
    public static void launch(ActivityLauncher launcher, iActivityListenerCreator<GroupSelectListener> listener, String title, boolean into) {
        Intent intent = new Intent(launcher.getActivity(), NFSelectMyClassActivity.class);
        intent.putExtra("kActivityLisstenerCreator", listener);
        intent.putExtra("kSelectClassTitle", title);
        // 直接进入班级，点击就进课程
        intent.putExtra("kIntoClass", into);

        launcher.getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener travels as a serializable creator, and create builds it against this
        // activity's activityLauncher.
        iActivityListenerCreator creator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        intoClass = getIntent().getBooleanExtra("kIntoClass", false);

        // Without a creator, onCreate stops here with no views, loader or subviews; the null
        // checks in onDestroy cover that case.
        if (creator == null)
            return;

        selectListener = (GroupSelectListener) creator.create(activityLauncher);
        canBatchSelect = getIntent().getBooleanExtra("kCanBatchSelect", false);

        // Groups the caller already chose are copied in so they start selected. A missing extra or
        // a null list leaves the selection empty.
        selectedItems = (ClassItems) getIntent().getSerializableExtra("kHasSelected");
        if (selectedItems != null && selectedItems.groupInfos != null) {
            selectedGroups.addAll(selectedItems.groupInfos);
        }

        selectTitle = getIntent().getStringExtra("kSelectClassTitle");

        // 数据加载
        dataSource = new ClassListLoader(this, AppContext.UserRole.isManager() || AppContext.UserRole.isTeacher() || AppContext.UserRole.isAdmin());

        // 点击班级进课程列表
        GroupSelectListener listener = new GroupSelectListener() {
            @Override
            public void onSelectGroup(SGroupInfo group) {

                // The menu depends on two permissions. With exam papers and a course-only library
                // it is course plus exam paper; with no exam papers and a library that is not
                // course-only it is music plus course. The third launch argument is false only for
                // course-only libraries, and with no material library a click does nothing.
                if (AppContext.PermissionConfig.myMaterialLibrary != null) {
                    String[] menus;
                    if (AppContext.PermissionConfig.hasExaminationPaper()) {
                        if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                            menus = new String[] { h.c(R.string.description_course),h.c(R.string.title_exampaper) };
                        } else {
                            menus = new String[] { h.c(R.string.description_music), h.c(R.string.description_course),h.c(R.string.title_exampaper)};
                        }
                    }else {
                        if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                            menus = new String[]{h.c(R.string.description_course)};
                        } else {
                            menus = new String[]{h.c(R.string.description_music), h.c(R.string.description_course)};
                        }
                    }
                    if (AppContext.PermissionConfig.myMaterialLibrary.isCourseOnly()) {
                        MusicCourseActivity.launch(NFSelectMyClassActivity.this, menus, false, group, true, false, false, false);
                    } else {
                        MusicCourseActivity.launch(NFSelectMyClassActivity.this, menus, true, group, true, false, false, false);
                    }
                }
            }

            // While this listener is installed, the confirm button has no effect, because this
            // body is empty.
            @Override
            public void onSelectGroupList(List<SGroupInfo> groups) {

            }
        };

        // 可进入班级就进入点阅班级后的曲库
        if (intoClass && AppContext.PermissionConfig.myMaterialLibrary != null) {
            // Replaces the caller's listener, so in this mode clicks go to the course list and the
            // caller's listener is never called.
            selectListener = listener;
        }

        // Managers and admins get two tabs; everyone else gets a single list.
        if (AppContext.UserRole.isManager() || AppContext.UserRole.isAdmin()) {
            // 两个tab：我的班级 和 另一个班级列表

            // header
            setupTabs(new String[]{h.c(R.string.title_wdbj), h.c(R.string.title_sybj)});
            setupConfirmButton();
            // btn
            searchButton = getTopMenu().addRightButton(R.string.button_s_suo);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to whichever tab is shown, as tracked in currentView.
                    currentView.onHeaderButtonClick();
                }
            });
            // 我的班级
            myClassView = new NFGrouplistSubview(this);
            // Both tabs share the loader, listener, search button and selection list, so picks
            // survive a tab switch.
            myClassView.setup(NFGrouplistSubview.eClassType.myself, dataSource, selectListener, false, canBatchSelect, searchButton, new GroupSelectionHandler() {
                @Override
                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                @Override
                public void onGroupClicked(SGroupInfo group) {
                    toggleGroup(group);
                }
            });

            // 所有班级
            allClassView = new NFGrouplistSubview(this);
            // Differs from the own-class tab only in its class type.
            allClassView.setup(NFGrouplistSubview.eClassType.all, dataSource, selectListener, false, canBatchSelect, searchButton, new GroupSelectionHandler() {
                @Override
                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                @Override
                public void onGroupClicked(SGroupInfo group) {
                    toggleGroup(group);
                }
            });

            // currentView must be set before the search button can be clicked. Adding myClassView
            // first makes it tab position 0.
            currentView = myClassView;
            addTabView(currentView);
            addTabView(allClassView);
            // 菜单监听
            getTopMenu().getTabMenu().setOnItemClickListener(new TabMenu.OnSwitchClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Tab position 0 is the own-class list and any other position is the all-class
                    // list. The new tab is refreshed on every switch, and in batch mode its batch
                    // view is shown again.
                    showTabView(position);
                    currentView = position == 0 ? myClassView : allClassView;
                    currentView.refresh();

                    if (canBatchSelect) {
                        currentView.showBatchSelectView();
                    }
                }
            });
            // Starts on the own-class tab, which matches the initial currentView.
            selectTab(0);

        } else {
            // 我的班级
            String title = TextUtils.isEmpty(selectTitle) ? h.c(R.string.title_xzbj) : selectTitle;
            // A title supplied by the caller replaces the default heading.
            ViewGroup rootView = createContentView(title);

            setupConfirmButton();

            // btn
            if(TextUtils.isEmpty(selectTitle)){
                // The search button exists only when no custom title was given. Otherwise
                // searchButton stays null and the subview is set up without one.
                searchButton = getTopMenu().addRightButton(R.string.button_s_suo);
                searchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myClassView.onHeaderButtonClick();
                    }
                });
            }

            // 我的班级
            myClassView = new NFGrouplistSubview(this);
            myClassView.setup(NFGrouplistSubview.eClassType.myself, dataSource, selectListener, false, canBatchSelect, searchButton, new GroupSelectionHandler() {
                @Override
                public List<SGroupInfo> getSelectedGroups() {
                    return selectedGroups;
                }

                @Override
                public void onGroupClicked(SGroupInfo group) {
                    toggleGroup(group);
                }
            });
            // With only one list there are no tabs, so it is attached directly to the content
            // view.
            myClassView.attachTo(rootView);

        }

        getTopMenu().setLeftIcon(R.drawable.ls_new_style_back_btn);
    }

    /**
     * Matches groups by id, not by object identity. The loop keeps the last matching index and
     * removes one entry. Example: with [A, B] selected, clicking B removes index 1 and leaves [A];
     * clicking C then gives [A, C], and the confirm button stays enabled until the list is empty.
     */
    private void toggleGroup(SGroupInfo group) {
        boolean contains = false;
        int toDeleteIndex = -1;
        for (int i = 0; i < selectedGroups.size(); i++) {
            // The id of each stored entry is compared with equals, so every stored group needs a
            // non-null id.
            if (selectedGroups.get(i).id.equals(group.id)) {
                contains = true;
                toDeleteIndex = i;
            }
        }
        if (contains) {
            selectedGroups.remove(toDeleteIndex);
        } else {
            selectedGroups.add(group);
        }

        // confirmButton exists only in batch mode.
        if (confirmButton != null)
            ViewUtils.setEnabled(confirmButton, selectedGroups.size() > 0);
    }

    private ColorFiltButton confirmButton;
    private ColorFiltButton searchButton;

    /**
     * The button starts disabled even when preselected groups were copied in. It becomes enabled
     * only after a toggle leaves the selection non-empty.
     */
    private void setupConfirmButton() {
        if (canBatchSelect) {
            confirmButton = getTopMenu().addRightButton(R.string.button_q_ding);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the listener the shared list itself, not a copy.
                    if (selectListener != null)
                        selectListener.onSelectGroupList(selectedGroups);
                }
            });
            ViewUtils.setEnabled(confirmButton, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        event.getAction();

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any EditTaskActivity, TaskViewActivity or CreateCardByHandActivity still on the activity
        // stack is finished together with this one, each only when isAlive reports it running.
        BaseActivity editTaskActivity = AppContext.app.activityStack.getActivity(EditTaskActivity.class);
        if (editTaskActivity != null) {
            if (editTaskActivity.isAlive()) {
                editTaskActivity.finish();
            }
        }

        BaseActivity taskViewActivity = AppContext.app.activityStack.getActivity(TaskViewActivity.class);
        if (taskViewActivity != null) {
            if (taskViewActivity.isAlive()) {
                taskViewActivity.finish();
            }
        }

        BaseActivity createTaskActivity = AppContext.app.activityStack.getActivity(CreateCardByHandActivity.class);
        if (createTaskActivity != null) {
            if (createTaskActivity.isAlive()) {
                createTaskActivity.finish();
            }
        }

        // Each part is released and set to null so this activity stops holding it; the null guards
        // also cover the early return in onCreate.
        if (dataSource != null) {
            dataSource.release();
            dataSource = null;
        }

        if (myClassView != null) {
            myClassView.release();
            myClassView = null;
        }
        if (allClassView != null) {
            allClassView.release();
            allClassView = null;
        }

        releaseViews();
    }

    // group选择回调
    public interface GroupSelectionHandler {
        /**
         * Subviews read the current selection through this.
         */
        List<SGroupInfo> getSelectedGroups();

        /**
         * Each handler in this activity answers with toggleGroup.
         */
        void onGroupClicked(SGroupInfo group);
    }


    /**
     * Serializable wrapper for the kHasSelected extra; groupInfos may be null, and onCreate checks
     * for that.
     */
    public static class ClassItems implements Serializable {
        public List<SGroupInfo> groupInfos;

    }


}
