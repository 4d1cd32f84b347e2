/*
 * Builds the group tab page: a "mine" tab for every user, plus an "all" tab for teachers and
 * assistants. One title search button is shared by both tab views. Clicks on it go to whichever
 * view is current, and switching tabs or activating the page resets that view's search. Call
 * setGroupSelectListener before setupTabs, because setupTabs hands the listener's value to each
 * view at that moment.
 */
package com.quanevan.tyty.inst.ui.group.list;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.group.eClassType;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;

public class GroupListTabs extends BaseTabPage {
    private ColorFiltButton searchButton;
    private GroupListView myGroupsView;
    private GroupListView allGroupsView;
    /**
     * Receives the search button clicks; starts as the "mine" view and changes only through the
     * tab click listener.
     */
    private GroupListView currentView;
    private GroupSelectListener groupSelectListener;

    public GroupListTabs(BaseActivity activity) {
        super(activity);
    }

    public void setGroupSelectListener(GroupSelectListener groupSelectListener) {
        this.groupSelectListener = groupSelectListener;
    }

    @Override
    public void setupTabs() {

        // The same button instance goes to both views, so each view relabels the shared button
        // when its search state changes.
        searchButton = addTitleButton(R.string.button_s_suo);
        searchButton.setOnClickListener((View view) -> {
            currentView.onSearchClick();
        });

        myGroupsView = new GroupListView(activity,false,false);
        myGroupsView.setup(eClassType.mine, null, groupSelectListener, false, false, searchButton, null);
        currentView = myGroupsView;
        // Only teachers and assistants get two tabs and a tab click listener. Everyone else keeps
        // currentView fixed on the "mine" view.
        if (AppContext.UserRole.isTeacher() || (AppContext.UserRole.isAssistant())) {
            allGroupsView = new GroupListView(activity,false,false);
            allGroupsView.setup(eClassType.all, null, groupSelectListener, false, false, searchButton, null);
            addTab(solid.ren.skinlibrary.b.h.c(R.string.title_wdbj), myGroupsView);
            addTab(solid.ren.skinlibrary.b.h.c(R.string.title_sybj), allGroupsView);
            setOnTabClickListener((view, index) -> {
                // Index 0 is the first tab added, the "mine" view; any other index selects the
                // "all" view.
                currentView = (index == 0) ? myGroupsView : allGroupsView;
                currentView.resetSearchButton();
            });
        } else {
            addTab(solid.ren.skinlibrary.b.h.c(R.string.title_wdbj), myGroupsView);
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    public void onActiveChanged(boolean shown) {
        super.onActiveChanged(shown);

        // currentView is only assigned in setupTabs, so this check covers activation before the
        // tabs exist.
        if (currentView != null) {
            currentView.resetSearchButton();
        }
    }
}
