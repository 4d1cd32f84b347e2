/*
 * Hosts the current user's share grids under a tab bar, with one action-bar button that switches
 * the selected grid in and out of delete mode. onInitView reads AppContext flags to decide which
 * tabs exist and in what order. It creates one ShareGridPanel per tab over a LatestShareSource for
 * that media type and adds each panel to a TabPager under the matching tab. The tab-change
 * listener and the button handler map a tab index back to a panel using the same flag rules, so
 * the tab order built here and those two mappings have to change together. reset clears delete
 * mode in every panel that was created.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.TabPager;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import solid.ren.skinlibrary.b.h;

public class SharePanelGroup extends BaseListFragment {

    /**
     * Null when the show tab is not built; the mappings below use showPanel != null to tell which
     * layout exists.
     */
    private ShareGridPanel showPanel;
    private ShareGridPanel productPanel;
    /**
     * Created only when hasDubbing() is true, and then always placed in the last tab.
     */
    private ShareGridPanel dubbingPanel;

    /**
     * The panel of the selected tab. It is set directly to the tab-0 panel during onInitView and
     * updated by the tab listener afterwards.
     */
    private ShareGridPanel currentPanel;

    private TabPager tabContainer;
    /**
     * Index of the selected tab, read by the delete button handler to find which panel to toggle.
     */
    private int selectedTab;

    public SharePanelGroup(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        super.onInitView();


        ActionBarBuilder builder = new ActionBarBuilder();

        setActionBar(builder);

        final TabMenu tabMenu = builder.getTabMenu();
        // The button's selected state mirrors the current grid's delete mode, and its label
        // switches between the button_s_chu and button_q_xiao ids.
        final ColorFiltButton filterButton = builder.addButton(h.c(R.string.button_s_chu));
        // In my-work-only mode there is exactly one tab, and it holds the product panel.
        if (AppContext.isMyWorkOnly()) {
            tabMenu.addTabs(h.c(R.string.button_wdzp_work));
        } else {

            if(AppContext.PermissionConfig.isCreationFirst){
                // The show tab exists only when there is no song library and the material library
                // is null or disabled. For example, hasSongLibrary true gives just the courseware
                // tab, plus dubbing when enabled. The panel-building code below repeats this test
                // and must stay identical to it.
                if(!AppContext.PermissionConfig.hasSongLibrary && !(AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.myMaterialLibrary.isEnabled())){
                    tabMenu.addTabs(h.c(R.string.title_creation_courseware), h.c(R.string.title_jjzp));
                }else {
                    String[] title = {h.c(R.string.title_creation_courseware)};
                    tabMenu.addTabs(title);
                }
            } else {
                if (!AppContext.PermissionConfig.hasSongLibrary && !(AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.myMaterialLibrary.isEnabled())) {
                    tabMenu.addTabs(h.c(R.string.title_jjzp), h.c(R.string.title_creation_courseware));
                } else {
                    String[] title = {h.c(R.string.title_creation_courseware)};
                    tabMenu.addTabs(title);
                }
            }

            // Dubbing is appended last, so its index is 2 when the show tab exists and 1
            // otherwise.
            if (AppContext.PermissionConfig.hasDubbing())
                tabMenu.addTabs(h.c(R.string.title_dubbing_work));
        }
        tabMenu.build();

        ViewGroup container = getContentContainer();
        tabContainer = new TabPager(container);

        //initialize panels
        if(AppContext.isMyWorkOnly()){
            RecordShowSources.LatestShareSource productSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.product, AppContext.UserRole.profile
                    .userId, h.c(R.string.message_tst_courseshow));
            productPanel = new ShareGridPanel.Builder(activity).dataSource(productSource).mediaType(eQueryMeidaType.product)
                    .loadFirst()
                    .userName(h.c(R.string.title_creation_courseware)).build();
            tabContainer.addTab(tabMenu.getTab(0), productPanel);

            currentPanel = productPanel;
        } else {
            // Creation-first layouts put product at 0 and, when allowed, show at 1. The other
            // layouts put show at 0 and product at 1, or just product at 0 when the show tab is
            // not allowed.
            if (AppContext.PermissionConfig.isCreationFirst) {
                if (!AppContext.PermissionConfig.hasSongLibrary && !(AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.myMaterialLibrary.isEnabled())) {
                    RecordShowSources.LatestShareSource productSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.product, AppContext.UserRole.profile
                            .userId, h.c(R.string.message_tst_courseshow));
                    productPanel = new ShareGridPanel.Builder(activity).dataSource(productSource).mediaType(eQueryMeidaType.product)
                            .loadFirst()
                            .userName(h.c(R.string.title_creation_courseware)).build();
                    tabContainer.addTab(tabMenu.getTab(0), productPanel);

                    RecordShowSources.LatestShareSource showSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.show, AppContext.UserRole.profile
                            .userId, h.c(R.string.message_tst_courseshow));
                    showPanel = new ShareGridPanel.Builder(activity).dataSource(showSource).loadFirst().mediaType(eQueryMeidaType.show).userName(h.c(R.string.title_jjzp)).build();
                    tabContainer.addTab(tabMenu.getTab(1), showPanel);
                    currentPanel = productPanel;
                } else {
                    RecordShowSources.LatestShareSource productSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.product, AppContext.UserRole.profile
                            .userId, h.c(R.string.message_tst_courseshow));
                    productPanel = new ShareGridPanel.Builder(activity).dataSource(productSource).mediaType(eQueryMeidaType.product)
                            .loadFirst()
                            .userName(h.c(R.string.title_creation_courseware)).build();
                    tabContainer.addTab(tabMenu.getTab(0), productPanel);

                    currentPanel = productPanel;
                }
            } else {
                if (!AppContext.PermissionConfig.hasSongLibrary && !(AppContext.PermissionConfig.myMaterialLibrary != null && AppContext.PermissionConfig.myMaterialLibrary.isEnabled())) {
                    RecordShowSources.LatestShareSource showSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.show, AppContext.UserRole.profile
                            .userId, h.c(R.string.message_tst_courseshow));
                    showPanel = new ShareGridPanel.Builder(activity).dataSource(showSource).loadFirst().mediaType(eQueryMeidaType.show).userName(h.c(R.string.title_jjzp)).build();
                    tabContainer.addTab(tabMenu.getTab(0), showPanel);

                    RecordShowSources.LatestShareSource productSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.product, AppContext.UserRole.profile
                            .userId, h.c(R.string.message_tst_courseshow));
                    productPanel = new ShareGridPanel.Builder(activity).dataSource(productSource).mediaType(eQueryMeidaType.product)
                            .loadFirst()
                            .userName(h.c(R.string.title_creation_courseware)).build();
                    tabContainer.addTab(tabMenu.getTab(1), productPanel);
                    currentPanel = showPanel;
                } else {
                    RecordShowSources.LatestShareSource productSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.product, AppContext.UserRole.profile
                            .userId, h.c(R.string.message_tst_courseshow));
                    productPanel = new ShareGridPanel.Builder(activity).dataSource(productSource).mediaType(eQueryMeidaType.product)
                            .loadFirst()
                            .userName(h.c(R.string.title_creation_courseware)).build();
                    tabContainer.addTab(tabMenu.getTab(0), productPanel);

                    currentPanel = productPanel;
                }
            }

            if (AppContext.PermissionConfig.hasDubbing()) {
                RecordShowSources.LatestShareSource dubbingSource = new RecordShowSources.LatestShareSource(getBaseActivity(), eQueryMeidaType.dubbing, AppContext.UserRole.profile
                        .userId, h.c(R.string.message_tst_courseshow));
                dubbingPanel = new ShareGridPanel.Builder(activity).dataSource(dubbingSource).mediaType(eQueryMeidaType.dubbing)
                        .userName(h.c(R.string.title_dubbing_work)).loadFirst().build();
                // showPanel is non-null only in the two layouts that have a show tab, which is why
                // it decides the dubbing index.
                tabContainer.addTab(tabMenu.getTab(showPanel != null ? 2 : 1), dubbingPanel);
            }
        }

        // The listener is registered after this select, so the initial selection cannot reach it;
        // each branch above has already set currentPanel to the tab-0 panel.
        selectedTab = 0;
        tabContainer.select(selectedTab);

        tabContainer.setOnTabChangeListener(new TabPager.TabChangeListener() {
            @Override
            public void onTabChanged(int tabIndex, TabItem selected, String tag) {

                selectedTab = tabIndex;

                tabMenu.select(tabIndex);

                // A new tab always starts with the button unselected and labelled button_s_chu,
                // and the reset below takes the newly selected panel out of delete mode to match.
                filterButton.setSelected(false);
                h.a(filterButton, R.string.button_s_chu);

                // Mirrors the layout built in onInitView. For example, when not creation-first,
                // with the show tab allowed and dubbing on, tab 0 is show, 1 is product and 2 is
                // dubbing; without the show tab, 0 is product and 1 is dubbing.
                if(AppContext.PermissionConfig.isCreationFirst){
                    if(selectedTab == 0){
                        currentPanel = productPanel;
                    } else if(selectedTab == 1){
                        currentPanel = showPanel != null ? showPanel : dubbingPanel;
                    } else if(selectedTab == 2){
                        currentPanel = dubbingPanel;
                    }
                } else {

                    if (selectedTab == 0) {
                        currentPanel = showPanel != null ? showPanel : productPanel;
                    } else if (selectedTab == 1) {
                        currentPanel = showPanel != null ? productPanel : dubbingPanel;
                    } else if (selectedTab == 2) {
                        currentPanel = dubbingPanel;
                    }
                }

                currentPanel.reset();
                AppContext.PageNotifier.onPageChanged();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the button from its checked value, then picks the label from the new
                // state: checked gets button_q_xiao and unchecked gets button_s_chu.
                filterButton.setSelected(!filterButton.checked);
                h.a(filterButton, filterButton.checked ? R.string.button_q_xiao : R.string.button_s_chu);

                // Uses the same index-to-panel mapping as the tab listener, so any change to the
                // tab order must be made in onInitView, in the listener and here together.
                if (AppContext.isMyWorkOnly()) {
                    productPanel.toggleDeleteMode();
                } else {
                    if(AppContext.PermissionConfig.isCreationFirst){
                        if(selectedTab == 0){
                            productPanel.toggleDeleteMode();
                        } else if(selectedTab == 1){
                            (showPanel != null ? showPanel : dubbingPanel).toggleDeleteMode();
                        } else if(selectedTab == 2){
                            dubbingPanel.toggleDeleteMode();
                        }
                    } else {
                        if (selectedTab == 0) {
                            (showPanel != null ? showPanel : productPanel).toggleDeleteMode();
                        } else if (selectedTab == 1) {
                            (showPanel != null ? productPanel : dubbingPanel).toggleDeleteMode();
                        } else if (selectedTab == 2) {
                            dubbingPanel.toggleDeleteMode();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void reset() {
        // The null checks skip panels whose tabs were not created under the current flags.
        if (showPanel != null) {
            showPanel.reset();
        }

        if(productPanel != null){
            productPanel.reset();
        }

        if(dubbingPanel != null){
            dubbingPanel.reset();
        }
    }

    @Override
    public void release() {
        // Releases the tab pager before the base class releases itself.
        if (tabContainer != null)
            tabContainer.release();
        super.release();
    }
}
