/*
 * Builds an activity whose content area switches between pages chosen from a bottom tab bar.
 * onCreate sets the layout and runs initViews, which shows the dim view only when dimming is
 * enabled, adds one tab view per TabSpec from getTabSpecs, and binds each tab to its tag on a
 * PopupHelper over the container. initViews then installs the switcher listeners. A page is made
 * by createPage when a tag that has no page yet is requested, and selection events activate the
 * tab's icon and text. refreshTabs clears the tabs and repeats this setup, and onDestroy drops the
 * switcher and tab layout through release.
 */
package com.quanevan.tyty.qpinst.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabNavigator;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.tablayout.TabLayout;
import com.quanevan.tyty.qpinst.activity.DIMActivity;

import solid.ren.skinlibrary.b.h;

public abstract class BottomNavigationActivity extends BaseActivity {
    /**
     * refreshTabs reselects this index after rebuilding; nothing in this class writes it, so
     * subclasses must keep it current.
     */
    protected int selectedIndex;
    private ViewGroup container;
    private PopupHelper tabSwitcher;
    /**
     * Holds the entry last reported as selected; a reselect resets the page only when it is this
     * same entry.
     */
    private TabItem selectedItem;
    /**
     * Holds the tag last passed to onTagChanged; reselect handling branches on whether it equals
     * "dim".
     */
    private String currentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every view lookup there reads it;
        // subclasses can supply another one through getLayoutId.
        setContentView(getLayoutId());
        initViews();
    }

    protected int getLayoutId() {
        return R.layout.activity_bottom_navigation;
    }

    private void initViews() {
        container = (ViewGroup) findViewById(R.id.container);

        final View dimView = findViewById(R.id.layout_dim);
        dimView.setVisibility(AppContext.isDimEnabled() ? View.VISIBLE : View.GONE);
        dimView.setOnClickListener(this::onDimClick);

        // initTabs must run before initListeners, because the listeners are installed on the
        // PopupHelper that initTabs creates.
        initTabs();
        initListeners();
    }

    private void onDimClick(View v) {
        DIMActivity.start(this);
    }

    protected void initTabs() {
        // tabLayout has to be found before the loop below, since addTab appends to it.
        tabLayout = (TabLayout) findViewById(R.id.navigation);

        // Each call makes a fresh switcher, so refreshTabs gets a new one after clearing the old
        // one.
        tabSwitcher = new PopupHelper(container);

        final TabSpec[] tabSpecs = getTabSpecs();
        for (int i = 0; i < tabSpecs.length; i++) {
            TabSpec tabSpec = tabSpecs[i];
            // Tabs are added in spec order, so index i in the bar, getTabView(i) and getNavigator
            // all refer to spec i.
            tabSwitcher.bindTab(addTab(tabSpec.iconRes, tabSpec.title), tabSpec.tag);
        }
    }

    protected void refreshTabs() {
        // Clears the old switcher and calls tabLayout.b(), then initViews rebuilds the views,
        // switcher and listeners, and the tab at selectedIndex is selected again.
        tabSwitcher.clear();
        tabLayout.b();

        initViews();
        selectTab(selectedIndex);
    }

    protected void initListeners() {
        tabSwitcher.setTabChangeListener(new PopupHelper.TabChangeListener() {
            @Override
            public void onTabSelected(View tab, TabItem fragmentEntry) {
                // The entry is stored before the subclass hook runs, so a later reselect can
                // compare against it.
                selectedItem = fragmentEntry;
                BottomNavigationActivity.this.onTabSelected(tab, fragmentEntry);
            }

            @Override
            public void onTabReselected(View tab, TabItem fragmentEntry) {
                // When the current tag is "dim", a reselect resets the page to 0, but only if it
                // is the remembered selection; under any other tag the tab view is deactivated
                // instead.
                if ("dim".equals(currentTag)) {
                    if (selectedItem == fragmentEntry) {
                        fragmentEntry.resetTo(0);
                    }
                } else {
                    setTabActivated(tab, false);
                }
            }
        });

        tabSwitcher.setTabTagListener(new PopupHelper.TabTagListener() {

            @Override
            public void onTabRequested(View tab, String tag) {
                // 创建该Tab
                if (TextUtils.isEmpty(tag)) return;

                // Empty tags were already ignored above; a tag the switcher already knows keeps
                // its page, and a null from createPage leaves the tag without one.
                TabItem tabItem = tabSwitcher.findTab(tag);
                if (tabItem == null) {
                    BaseSubview baseSubview = createPage(tag);
                    if (null == baseSubview)
                        return;
                    tabSwitcher.addPage(tag, createPage(tag), true);
                }
            }

            @Override
            public void onTagChanged(View tab, String tag) {
                currentTag = tag;
            }

        });
    }

    protected void onTabSelected(View tab, TabItem fragmentEntry) {
        setTabActivated(tab, true);
    }

    private void setTabActivated(View tabView, boolean selected) {
        // Icon and text are activated together, so the tab layout must contain both tab_icon and
        // tab_text.
        tabView.findViewById(R.id.tab_icon).setActivated(selected);
        ((TextView) tabView.findViewById(R.id.tab_text)).setActivated(selected);
    }

    protected abstract BaseSubview createPage(String tag);

    public static class TabSpec {
        /**
         * These fields are package-private and are read by initTabs and getNavigator.
         */
        int id;
        String title;
        int iconRes;
        String tag;

        public TabSpec(int id, String title, int iconRes, String tag) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.tag = tag;
        }
    }

    protected abstract TabSpec[] getTabSpecs();

    protected View createTabView(int iconId, String text) {
        // The view is inflated with a null parent; tabLayout receives it later through addTab.
        final View tab = LayoutInflater.from(this)
                                       .inflate(R.layout.include_bottom_tab, null);

        ((ImageView) tab.findViewById(R.id.tab_icon)).setImageDrawable(h.b(iconId));
        ((TextView) tab.findViewById(R.id.tab_text)).setText(text);

        return tab;
    }

    private TabLayout tabLayout;

    public View addTab(int iconId, String text) {
        final View tab = createTabView(iconId, text);

        // Wraps the view in a new TabLayout entry from a() and appends it, then returns the view
        // so initTabs can bind it to a tag.
        tabLayout.a(tabLayout.a()
                             .a(tab));

        return tab;
    }

    /**
     * The tabs in bar order, each with its view and its spec's tag.
     */
    public TabNavigator getNavigator() {
        // getTabSpecs is called again here, so it must return specs in the same order used to
        // build the bar; an index with no tab adds a null view.
        TabNavigator navigator = new TabNavigator();
        TabSpec[] specs = getTabSpecs();
        for (int i = 0; i < specs.length; i++) {
            navigator.addTab(getTabView(i), specs[i].tag);
        }
        return navigator;
    }

    protected View getTabView(int i) {
        final TabLayout.e tab = tabLayout.a(i);
        // Returns null when the layout has no entry at index i.
        return tab != null ? tab.a() : null;
    }

    public void selectTab(int selectedTab) {
        // The tab view is activated directly here, and then the switcher is told to select the
        // same index.
        setTabActivated(getTabView(selectedTab), true);
        tabSwitcher.select(selectedTab);
    }

    public PopupHelper getTabSwitcher() {
        return tabSwitcher;
    }

    public void release() {
        // The null checks make a second release call do nothing.
        if (tabSwitcher != null) {
            tabSwitcher.clear();
            tabSwitcher = null;
        }

        if (tabLayout != null) {

            tabLayout = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
