/*
 * Shows the follow-up tab pages (TraceTabsPage) across the whole content area, with no margins,
 * and loads a follow-up list each time its tab is selected, as well as the one already shown after
 * setup; the tabs page is released when the page is destroyed.
 */
package com.quanevan.tyty.inst.ui.intention.trace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

/**
 * 跟进管理: the follow-up lists (all, when the user may see them, and the user's own) as a page.
 */
public class TraceManageActivity extends ViewBaseActivity {

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, TraceManageActivity.class));
    }

    private TraceTabsPage tabsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabsPage = new TraceTabsPage(getBaseActivity());
        tabsPage.attachTo(addContentContainer(0, 0, 0, 0));
        // each follow-up list loads when its tab shows
        tabsPage.setTabListener(new PopupHelper.TabChangeListener() {
            // Every selected tab item is cast to TraceListView, so a tab of any other kind would
            // throw ClassCastException here.
            @Override
            public void onTabSelected(View tab, TabItem item) {
                ((TraceListView) item).reloadList();
            }
        });
        // Loads the tab that is shown at start straight away; unlike the listener, this checks the
        // view's type first.
        if (tabsPage.getCurrentView() instanceof TraceListView) {
            ((TraceListView) tabsPage.getCurrentView()).reloadList();
        }
    }

    @Override
    protected void onDestroy() {
        // Released and cleared so the activity keeps no reference to the tabs page after it is
        // destroyed.
        if (tabsPage != null) {
            tabsPage.release();
            tabsPage = null;
        }
        super.onDestroy();
    }
}
