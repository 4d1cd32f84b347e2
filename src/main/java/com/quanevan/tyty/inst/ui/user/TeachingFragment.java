/*
 * Two-tab page of a user's shared media. Each tab is a ShareListPanel that loads the latest shares
 * of one media type (show or product) for userId. setUserId must be called before the content is
 * created, because onCreateContent reads userId when it builds both sources. configure stores a
 * title and a deletable flag as arguments, and readArguments reads them back.
 */
package com.quanevan.tyty.inst.ui.user;

import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabPager;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.RightBaseFragment;
import com.quanevan.tyty.inst.ui.common.header.TabHeaders;
import com.quanevan.tyty.inst.ui.recordshow.RecordShowSources;
import com.quanevan.tyty.inst.ui.recordshow.ShareListPanel;

import solid.ren.skinlibrary.b.h;

/**
 * 教具展示
 */
public class TeachingFragment extends RightBaseFragment {

    private TabPager pagerAdapter;

    private ActivityLauncher pageHelper;
    private ShareListPanel courseShowPage;
    private ShareListPanel productPage;

    private int selectedTab;
    private String title;
    private boolean deletable;
    private boolean loaded = false;
    private String userId;

    public void configure(String title, boolean deletable) {
        // Builds a new Bundle and sets it as the arguments, replacing any earlier ones.
        Bundle bundle = new Bundle();
        bundle.putString("titleKey", title);
        bundle.putBoolean("deleteKey", deletable);
        setArguments(bundle);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // With no arguments, title stays null and deletable stays false.
        if (getArguments() != null) {
            title = getArguments().getString("titleKey");
            deletable = getArguments().getBoolean("deleteKey");
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        TabHeaders.TabMenuHolder header = new TabHeaders.TabMenuHolder();
        setHeader(header);
        TabMenu tabMenu = header.getTabMenu();
        tabMenu.setTitles(h.c(R.string.title_jjzp), h.c(R.string.title_creation_courseware));
        // Pages are attached into the content container and linked to their tab views from the
        // header's tab menu.
        pagerAdapter = new TabPager(getContentContainer());
        pageHelper = new ActivityLauncher(getActivity());

        // tab pages
        RecordShowSources.LatestShareSource courseShowSource = new RecordShowSources.LatestShareSource(getActivity(), eQueryMeidaType.show, userId, h.c(R.string
                .message_tst_courseshow));
        courseShowPage = new ShareListPanel.Builder(getHostActivity()).dataSource(courseShowSource).loadFirst().build();
        pagerAdapter.addPage(tabMenu.getTab(0), courseShowPage);

        RecordShowSources.LatestShareSource productSource = new RecordShowSources.LatestShareSource(getActivity(), eQueryMeidaType.product, userId, h.c(R.string
                .message_tst_courseshow));
        productPage = new ShareListPanel.Builder(getHostActivity()).dataSource(productSource).loadFirst().build();
        pagerAdapter.addPage(tabMenu.getTab(1), productPage);

        // listeners
        selectedTab = 0;
        // The first tab, the show-type panel, is selected at start.
        pagerAdapter.select(selectedTab);

        pagerAdapter.setOnTabChangeListener(new TabPager.TabChangeListener() {
            @Override
            public void onTabChanged(int position, TabItem item, String text) {
                // Keeps the header's tab highlight in step with the page that the pager switches
                // to.
                tabMenu.selectTab(position);
            }
        });
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
