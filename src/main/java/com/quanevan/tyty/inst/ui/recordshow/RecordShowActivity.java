/*
 * Builds the tabbed screen of work lists; start chooses between this class and
 * RecordShowPortActivity at launch. onCreate adds tabs in an order that depends on the user's
 * role, group count, subject count, share panel mode and simple mode, then selects the first tab.
 * The list tabs other than the group tab are also kept in fragments, so a touch-down can notify
 * them through onTouchOutside. onExit releases the subject control, and onDestroy releases the
 * group page.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.ContentSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.common.tools.SwitchSubjectControl;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.group.list.GroupListTabs;
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener;
import com.quanevan.tyty.qpinst.ui.recordshow.RecordShowPortActivity;

import java.util.ArrayList;
import java.util.List;

public class RecordShowActivity extends SubviewSplitActivity implements View.OnTouchListener {
    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, VersionSelector.chooseClassWhenL(RecordShowActivity.class, RecordShowPortActivity.class)));
    }

    private RecordShowPage3 groupFragment;
    private SwitchSubjectControl subjectControl;
    private ScrollContainer scrollView;
    /**
     * Holds the tabs that receive onTouchOutside; group pages are never added here.
     */
    private List<BaseListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.subviewPanel.init();
        initLayout();

        scrollView = (ScrollContainer) this.findViewById(R.id.scrollview);

        // subjectControl stays null for users with one subject and is passed as null into the
        // works fragments. onExit checks for that null.
        if (AppContext.UserRole.hasMultipleSubjects()) {
            subjectControl = SwitchSubjectControl.getInstance().attach(getBaseActivity(), findView(R.id.base_view_parentview), SwitchSubjectControl.eActionType.RecordShow);
        }

        // With more than one group, or for admins and managers, the group tab first shows a group
        // list. With exactly one group, the tab shows that group's page directly. With no groups
        // and any other role, there is no group tab.
        if (AppContext.AppModules.groupCount > 1 || AppContext.UserRole.isAdmin() || AppContext.UserRole.isManager()) {
            ContentSubview groupPageView = new ContentSubview(this);

            GroupListTabs groupListTabs = new GroupListTabs(this);
            groupListTabs.setGroupSelectListener(new GroupSelectListener() {
                @Override
                public void onSelectGroupList(List<SGroupInfo> lst) {

                }

                @Override
                public void onSelectGroup(SGroupInfo group) {
                    // Picking a group hides the list and adds a fresh group page to the tab,
                    // replacing the page held in groupFragment. The page's click listener hides it
                    // and brings the list back.
                    groupListTabs.setViewVisibility(View.GONE);
                    groupFragment = new RecordShowPage3.RecordShowPageBuilder(mActivity, group.getID())
                            .crowdScope(eCrowdScope.group);
                    groupFragment.setBookTitle(solid.ren.skinlibrary.b.h.c(R.string.title_txzp));
                    groupFragment.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            groupFragment.setViewVisibility(View.GONE);
                            groupListTabs.setViewVisibility(View.VISIBLE);
                        }
                    });
                    groupPageView.addSubview(groupFragment);
                }
            });
            groupPageView.addSubview(groupListTabs);
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_txzp), groupPageView);
        } else if (AppContext.AppModules.groupCount == 1) {
            groupFragment = new RecordShowPage3.RecordShowPageBuilder(mActivity, AppContext.AppModules.defaultGroup.getID())
                    .crowdScope(eCrowdScope.group);
            groupFragment.setBookTitle(solid.ren.skinlibrary.b.h.c(R.string.title_txzp));
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_txzp), groupFragment);
        }

        MyWorksFragment myWorks = new MyWorksFragment(mActivity, subjectControl);
        RecordShowPage3 allWorks = new RecordShowPage3.RecordShowPageBuilder(mActivity, AppContext.UserRole.profile.groupId, subjectControl).crowdScope(eCrowdScope.all);
        allWorks.setBookTitle(solid.ren.skinlibrary.b.h.c(R.string.title_qxzp));

        // Users with several subjects get the all-works tab before the my-works tab; everyone else
        // gets my works first.
        if (AppContext.UserRole.hasMultipleSubjects()) {
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_qxzp), allWorks);
            fragments.add(allWorks);
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_mxzp), myWorks);
            fragments.add(myWorks);
        }else {
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_mxzp), myWorks);
            fragments.add(myWorks);
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_qxzp), allWorks);
            fragments.add(allWorks);
        }

        // The mine tab here and the friends tab below are added only for single-subject users.
        // Share panel mode decides which page backs the mine tab.
        if (!isSubjectSwitchable()) {

            if (AppContext.UserRole.isSharePanelMode()) {
                SharePanelGroup sharePanelGroup = new SharePanelGroup(mActivity);
                addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_wdzp_mine), sharePanelGroup);
                fragments.add(sharePanelGroup);
            } else {
                RecordShowPage recordShowPage = new RecordShowPage(mActivity);
                addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_wdzp_mine), recordShowPage);
                fragments.add(recordShowPage);
            }

        }

        // The school records tab is left out in simple mode.
        if (!AppContext.isSimpleMode()) {
            SchoolRecordsFragment schoolRecordsFragment = new SchoolRecordsFragment(mActivity, subjectControl);
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_lszp), schoolRecordsFragment);
            fragments.add(schoolRecordsFragment);
        }
        if (!isSubjectSwitchable()) {
            RecordShowPage3 otherWorks = new RecordShowPage3.RecordShowPageBuilder(mActivity).crowdScope(eCrowdScope.friends);
            otherWorks.setBookTitle(solid.ren.skinlibrary.b.h.c(R.string.title_pyzp));
            addTab(scrollView.createTabButton(this), solid.ren.skinlibrary.b.h.c(R.string.button_pyzp), otherWorks);
            fragments.add(otherWorks);
        }

        // Selects the first tab added, which is the group tab whenever one exists. For example,
        // one group, one subject, and neither simple nor share panel mode gives six tabs: group,
        // my works, all works, RecordShowPage, school records and friends. The same user with
        // several subjects gets four: group, all works, my works and school records.
        selectTab(0);
    }

    private boolean isSubjectSwitchable() {
        return AppContext.UserRole.hasMultipleSubjects();
    }

    @Override
    protected void onExit() {
        // Balances the attach in onCreate, using the same RecordShow action type.
        if (subjectControl != null) {
            subjectControl.release(SwitchSubjectControl.eActionType.RecordShow);
        }
        super.onExit();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN notifies the tabs. Returning false leaves the touch unconsumed, so
        // normal handling continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (BaseListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onTouchOutside();
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Drops the tab references before the activity goes away, then releases the group page
        // currently held in groupFragment.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }

        if (groupFragment != null) {
            groupFragment.onRelease();
            groupFragment = null;
        }

        super.onDestroy();
    }
}
