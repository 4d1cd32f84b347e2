/*
 * Builds a tabbed group page with a member tab and, outside simple mode, an admin-and-teacher tab.
 * Add and search buttons act on whichever tab is current. The member tab uses the non-finance list
 * view when AppContext.isNonFinance() is true, and the group GroupUserListView otherwise. The add
 * and search handlers check the tab's runtime type to call the matching method. One searchActive
 * flag is shared by all tabs, and the tab listener runs applySearchMode on the tab being left,
 * which flips the flag back to false before another tab becomes current.
 */
package com.quanevan.tyty.inst.ui.group;

import android.view.View;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

/**
 * 班级管理内容页。
 */
public class GroupManagePage extends BaseTabPage {

    private com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView xyglNonFinanceFragment;
    private GroupUserListView xyglFragment;
    private GroupUserListView lsglFragment;
    private ColorFiltButton searchButton;
    private SGroupInfo groupInfo;

    /**
     * Null until the tab listener first reports a selection; until then the add and search
     * handlers return without acting.
     */
    private TabItem currentFragment;
    private boolean searchActive = false;

    public GroupManagePage(BaseActivity activity, SGroupInfo groupInfo) {
        super(activity);
        this.groupInfo = groupInfo;
    }

    @Override
    public void initTabs() {
        if (AppContext.isNonFinance()) {

            xyglNonFinanceFragment = new com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView(getActivity(), groupInfo, eGroupQueryType.groupMember);
            addTab(h.c(R.string.button_xygl), xyglNonFinanceFragment);
        } else {
            xyglFragment = new GroupUserListView(getActivity(), groupInfo, eGroupQueryType.groupMember);
            addTab(h.c(R.string.button_xygl), xyglFragment);
        }
        if (!AppContext.isSimpleMode()) {
            lsglFragment = new GroupUserListView(getActivity(), groupInfo, eGroupQueryType.adminAndTeacher);
            addTab(h.c(R.string.button_lsgl), lsglFragment);
        }

        // Teachers of the group get no add handler. For other users, the add click goes through
        // onAddClick to the current tab's own add method.
        if (!groupInfo.amITeacher()) {
            findButton(R.string.button_t_jia).setOnClickListener(view -> onAddClick(view));
        }

        (searchButton = findButton(R.string.button_s_suo)).setOnClickListener(view -> onSearchClick(view));

        setTabListener(new PopupHelper.TabSelectionListener() {
            @Override
            public void onTabSelected(View tabView, TabItem tabItem) {
                // Switching away while searching runs applySearchMode on the tab being left, so
                // that tab gets its toggle call and searchActive becomes false before the new tab
                // is stored.
                if (searchActive && currentFragment != tabItem) {
                    applySearchMode(currentFragment);
                }
                currentFragment = tabItem;
            }

            @Override
            public void onTabReselected(View tabView, TabItem tabItem) {
                // Tapping the tab that is already selected while searching also runs
                // applySearchMode, which ends search mode and restores the search label.
                if (searchActive) {
                    applySearchMode(tabItem);
                }
            }
        });
    }

    private void onAddClick(View v) {
        if (currentFragment == null)
            return;

        if (currentFragment instanceof GroupUserListView) {
            ((GroupUserListView) currentFragment).onAddMemberClicked(v);
        } else if (currentFragment instanceof com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView) {
            ((com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView) currentFragment).onAddUserClick(v);
        }
    }

    private void onSearchClick(View v) {
        applySearchMode(currentFragment);
    }

    // 切换当前页签的搜索状态，并同步搜索按钮文字
    private void applySearchMode(TabItem fragment) {
        if (fragment == null)
            return;

        // The tab receives searchActive as it is before the flip below: true when the page is
        // leaving search mode and false when entering it.
        if (fragment instanceof GroupUserListView) {
            ((GroupUserListView) fragment).onSearchToggle(searchActive);
        } else if (fragment instanceof com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView) {
            ((com.quanevan.tyty.inst.nonfinance.groupmanage.GroupUserListView) fragment).onSearchToggled(searchActive);
        }

        searchActive = !searchActive;
        if (searchActive) {
            // While search is on, the button shows the cancel label so the next click ends it.
            h.a(searchButton, R.string.button_q_xiao);
        } else {
            h.a(searchButton, R.string.button_s_suo);
        }
        searchButton.refresh();
    }
}
