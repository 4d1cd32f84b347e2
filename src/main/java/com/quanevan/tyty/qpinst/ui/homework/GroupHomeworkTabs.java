/*
 * Builds a four-tab page of homework by state, pairing each localized title with a key by index:
 * ongoing, publishing, done and expired. With a group set, every tab is a GroupShareListFragment
 * of plan items for that group; without one, every tab is a TaskHistoryListPage that gets the
 * readOnly flag. withIndicatorMode must be called before setupTabs to have any effect, and it only
 * changes the plain-tab layout. A tab click only tells the host page that the tab switched.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.qpinst.ui.mine.taskhistory.TaskHistoryListPage;

public class GroupHomeworkTabs extends BaseTabPage {

    private SGroupInfo groupInfo;
    /**
     * Starts as true and only the boolean constructor changes it; the group branch never reads it.
     */
    private boolean readOnly = true;
    private boolean indicatorMode = false;
    private final String[] tabTitles = new String[]{
            solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj),
            solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};
    /**
     * Must keep the same length and order as tabTitles, since both arrays are indexed by the same
     * i when tabs are added.
     */
    private final String[] tabKeys = new String[]{"ongoing", "publishing", "done", "expired"};

    public GroupHomeworkTabs(BaseActivity context) {
        super(context);
    }

    public GroupHomeworkTabs(BaseActivity context, SGroupInfo _groupInfo) {
        super(context);

        groupInfo = _groupInfo;
    }

    public GroupHomeworkTabs(BaseActivity context, boolean readOnly) {
        super(context);
        this.readOnly = readOnly;
    }

    /**
     * Returns this so the call can be chained right after a constructor.
     */
    public GroupHomeworkTabs withIndicatorMode(boolean yesOrNo) {
        indicatorMode = yesOrNo;
        return this;
    }

    @Override
    public void setupTabs() {
        // The group branch is chosen only when the SGroupInfo constructor was used with a non-null
        // value.
        if (groupInfo != null) {
            addGroupTabs();
        } else {
            addPlainTabs();
        }
        setOnTabClickListener((view, position) -> onTabClick(view, position));
    }

    private void onTabClick(View view, int position) {
        // The view and position are ignored; every click produces the same host notification.
        getHostPage().onTabSwitched();
    }

    private void addPlainTabs() {
        if (indicatorMode) {
            getTabBar().setIndicatorMode(true);
        } else {
            getTabBar().setSubTabPortStyle();
        }

        for (int i = 0; i < tabTitles.length; i++) {
            // Sets the text of tab i, which the loop expects to be the tab added in this same
            // iteration.
            addTab(tabTitles[i], new TaskHistoryListPage(getBaseActivity(), tabKeys[i], readOnly));
            ((TextView) getTabBar().getTab(i)).setText(tabTitles[i]);
        }
        // The same horizontal padding goes on both sides, with none on top or bottom.
        getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
    }

    private void addGroupTabs() {
        getTabBar().setSubTabPortStyle();
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new GroupShareListFragment(getBaseActivity(), eWorkcellType.plan, groupInfo, tabKeys[i]));
            ((TextView) getTabBar().getTab(i)).setText(tabTitles[i]);
        }
        getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
    }
}
