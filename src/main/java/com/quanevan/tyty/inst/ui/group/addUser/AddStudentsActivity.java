/*
 * Builds a three-tab screen for adding students to the group whose id arrives in the "groupId"
 * extra, and each tab is a page built with this activity and that group id. On close, it reports
 * RESULT_OK when any tab flags that it changed something, so the caller can refresh.
 */
package com.quanevan.tyty.inst.ui.group.addUser;

import android.os.Bundle;

import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

public class AddStudentsActivity extends SubviewSplitActivity {
    private String groupId;

    private ScrollContainer scrollView;
    private ExistingStudentsTab importTab;
    private OfflineStudentsTab offlineTab;
    private GroupStudentPage pendingTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a group id, onCreate stops after the base setup and builds no tabs.
        groupId = getIntent().getStringExtra("groupId");
        if (groupId == null)
            return;

        setupSubviews();

        scrollView = (ScrollContainer) leftLayout.findViewById(R.id.scrollview);

        importTab = new ExistingStudentsTab(this, groupId);
        addTab(scrollView.createTabBar(this), solid.ren.skinlibrary.b.h.c(R.string.button_syxy), importTab);

        offlineTab = new OfflineStudentsTab(this, groupId);
        addTab(scrollView.createTabBar(this), solid.ren.skinlibrary.b.h.c(R.string.button_wbjxy), offlineTab);

        pendingTab = new GroupStudentPage(this, groupId);
        addTab(scrollView.createTabBar(this), solid.ren.skinlibrary.b.h.c(R.string.button_stxy), pendingTab);

        // Index 0 is the first tab added, the importTab page.
        selectTab(0);
    }


    @Override
    public void finish() {
        // The two tabs report dataChanged, and the pending page reports lastAddResult.
        if (importTab.dataChanged || offlineTab.dataChanged || pendingTab.lastAddResult) {
            setResult(RESULT_OK);
        }

        super.finish();
    }
}
