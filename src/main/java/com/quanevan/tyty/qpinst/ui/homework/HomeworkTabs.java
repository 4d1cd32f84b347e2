/*
 * Builds four homework tabs by state, pairing each localized title with a key by index: ongoing,
 * publishing, done and expired. With a group set, each tab is a HomeworkShareListView of plan
 * items for that group; otherwise each is a PublishedHomeworkListView of plan items.
 * withIndicatorMode only affects the plain tabs and must be set before setupTabs runs. Any tab
 * click just tells the host page that the tab switched.
 */
package com.quanevan.tyty.qpinst.ui.homework;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

public class HomeworkTabs extends BaseTabPage {

    private SGroupInfo groupInfo;
    private boolean indicatorMode = false;
    private final String[] tabTitles = new String[]{
            solid.ren.skinlibrary.b.h.c(R.string.description_jxz),
            solid.ren.skinlibrary.b.h.c(R.string.description_wks),
            solid.ren.skinlibrary.b.h.c(R.string.description_ywj),
            solid.ren.skinlibrary.b.h.c(R.string.description_ygq)};
    /**
     * Must match tabTitles in length and order, because both arrays are indexed by the same loop
     * counter.
     */
    private final String[] tabKeys = new String[]{"ongoing", "publishing", "done", "expired"};

    public HomeworkTabs(BaseActivity context) {
        super(context);
    }

    public HomeworkTabs(BaseActivity context, SGroupInfo _groupInfo) {
        super(context);

        groupInfo = _groupInfo;
    }

    /**
     * Returns this for chaining; setting it after setupTabs has no effect on tabs already built.
     */
    public HomeworkTabs withIndicatorMode(boolean yesOrNo) {
        indicatorMode = yesOrNo;
        return this;
    }

    @Override
    public void setupTabs() {
        // Group tabs are used only when the SGroupInfo constructor received a non-null value.
        if (groupInfo != null) {
            addGroupTabs();
        } else {
            addPlainTabs();
        }
        setOnTabClickListener((view, position) -> onTabClick(view, position));
    }

    private void onTabClick(View view, int position) {
        // Position and view are unused; each click sends the same host notification.
        getHostPage().onTabSwitched();
    }

    private void addPlainTabs() {
        // Indicator mode replaces the sub-tab port style here, while group tabs always use that
        // style.
        if (indicatorMode){
            getTabBar().setIndicatorMode(true);
        }else{
            getTabBar().setSubTabPortStyle();
        }

        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new PublishedHomeworkListView(getBaseActivity(), eWorkcellType.plan, tabKeys[i]));
            ((TextView) getTabBar().getTab(i)).setText(tabTitles[i]);
        }
        getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
    }

    private void addGroupTabs() {
        getTabBar().setSubTabPortStyle();
        for (int i = 0; i < tabTitles.length; i++) {
            addTab(tabTitles[i], new HomeworkShareListView(getBaseActivity(), eWorkcellType.plan, groupInfo, tabKeys[i]));
            ((TextView) getTabBar().getTab(i)).setText(tabTitles[i]);
        }
        getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(32), 0, com.zhy.autolayout.c.b_2.a(32), 0);
    }
}
