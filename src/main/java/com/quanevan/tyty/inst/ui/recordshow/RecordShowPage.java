/*
 * Builds the works page: an action bar with a delete-toggle button, a sort sheet menu and a tab
 * menu, over a TabPager holding one ShareGridPage for each media type that the AppContext mode and
 * permission flags allow. currentPage tracks the visible grid and receives both the delete toggle
 * and the sort changes. rankType is held here rather than in each tab, so every tab change resets
 * the newly shown page and pushes the shared order into it, which also reloads it. onInitContent
 * creates the pages, the button and the menu that the listeners use.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.TabPager;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eUserShareRankType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import solid.ren.skinlibrary.b.h;

public class RecordShowPage extends BaseListFragment {

    private TabPager tabs;
    private ShareGridPage recordPage;
    private ShareGridPage productPage;
    private ShareGridPage dubbingPage;
    private ShareGridPage solventPage;

    private ColorFiltButton manageButton;
    private SheetMenuControllerView sortMenu;
    /**
     * Shared sort order for all tabs; it starts as latest and is applied again to whichever page
     * becomes visible.
     */
    private eUserShareRankType rankType = eUserShareRankType.latest;
    /**
     * The grid that the manage button and the sort items act on; it is assigned after the tabs are
     * added and again on each tab change.
     */
    private ShareGridPage currentPage;

    private int selectedTab;

    public RecordShowPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onInitContent() {
        super.onInitContent();

        ActionBarBuilder actionBar = new ActionBarBuilder();
        setActionBar(actionBar);

        manageButton = actionBar.addButton(R.string.button_s_chu);

        int sortMenuViewHeight = getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.spinner_5_length_w);
        sortMenu = actionBar.addSheetMenu(sortMenuViewHeight);
        // Only builds the menu and its listeners here; currentPage is still null at this point and
        // is read only when an item is clicked.
        showSortMenu();

        TabMenu tabMenu = actionBar.addTabMenu();

        ViewGroup content = getContentContainer();

        tabs = new TabPager(content);

        // Product-only mode gives a single product tab that loads at start, and no other tabs,
        // whatever the permission flags say.
        if (AppContext.isProductOnlyMode()) {
            productPage = new ShareGridPage(activity, eQueryMeidaType.product, true, h.c(R.string.title_czzp));
            tabs.addTab(tabMenu.createTab(h.c(R.string.button_wdzp_mine)), productPage, "mAgcView");
        } else {
            // Tab order is record (if permitted), product, dubbing (if permitted), then solvent
            // (if permitted). Only the first tab is built with refreshOnStart here. Later tabs
            // wait for a tab change to load.
            if (AppContext.PermissionConfig.hasRecordingWork || AppContext.PermissionConfig.hasDubbing()) {
                if (AppContext.PermissionConfig.hasRecordingWork) {
                    recordPage = new ShareGridPage(activity, eQueryMeidaType.story, true, h.c(R.string.title_lyzp));
                    tabs.addTab(tabMenu.createTab(h.c(R.string.title_lyzp)), recordPage, "mRecordView");
                }
                // For example, with hasRecordingWork false and dubbing allowed, product is the
                // first tab and loads at once, while the dubbing tab waits.
                productPage = new ShareGridPage(activity, eQueryMeidaType.product, !AppContext.PermissionConfig.hasRecordingWork, h.c(R.string.title_czzp));
                tabs.addTab(tabMenu.createTab(h.c(R.string.title_czzp)), productPage, "mAgcView");
                if (AppContext.PermissionConfig.hasDubbing()) {
                    dubbingPage = new ShareGridPage(activity, eQueryMeidaType.dubbing, false, h.c(R.string.title_dubbing_work));
                    tabs.addTab(tabMenu.createTab(h.c(R.string.title_dubbing_work)), dubbingPage, "mDubbingSubview");
                }
            } else {
                // With neither recording nor dubbing allowed, the product tab gets a different
                // subject string, which ShareGridPage puts into its empty-view text.
                productPage = new ShareGridPage(activity, eQueryMeidaType.product, true, h.c(R.string.title_czzp_stu));
                tabs.addTab(tabMenu.createTab(h.c(R.string.button_wdzp_mine)), productPage, "mAgcView");
            }
            if (AppContext.PermissionConfig.hasSolutions) {
                solventPage = new ShareGridPage(activity, eQueryMeidaType.solvent, false, h.c(R.string.title_jtzp));
                tabs.addTab(tabMenu.createTab(h.c(R.string.title_jtzp)), solventPage, "mSovlentSubview");
            }
        }

        // Read before switchTo(0); the cast holds because every page added above is a
        // ShareGridPage.
        currentPage = (ShareGridPage) tabs.getCurrentPage();
        tabMenu.refreshTabs();
        tabMenu.setClickAnimated();

        tabs.switchTo(selectedTab = 0);
        tabs.setOnTabChangeListener(new TabPager.TabChangeListener() {
            @Override
            public void onTabChanged(int index, TabItem tabItem, String tag) {
                tabMenu.selectTab(index);
                selectedTab = index;
                // Any tab change turns the manage button off and restores its first label,
                // matching the resetState call below that clears delete mode on the new page; the
                // page left behind keeps its own state until it is shown again.
                manageButton.setSelected(false);
                h.a(manageButton, R.string.button_s_chu);

                // Maps the tag to a local code that is not the tab's position: with a record tab
                // present, mAgcView is the second tab but still maps to 0. An unknown tag leaves
                // -1, so no case below matches and currentPage stays as it was.
                int tabIndex = -1;
                switch (tag) {
                    case "mAgcView":
                        tabIndex = 0;
                        break;
                    case "mRecordView":
                        tabIndex = 1;
                        break;
                    case "mDubbingSubview":
                        tabIndex = 2;
                        break;
                    case "mSovlentSubview":
                        tabIndex = 3;
                        break;
                }

                // setRankType reloads the page, so every switch fetches the newly shown tab again
                // with the shared sort order; this is how tabs built without refreshOnStart get
                // their first load.
                switch (tabIndex) {
                    case 0:
                        currentPage = productPage;
                        currentPage.resetState();
                        currentPage.setRankType(rankType);
                        break;
                    case 1:
                        currentPage = recordPage;
                        currentPage.resetState();
                        currentPage.setRankType(rankType);
                        break;
                    case 2:
                        currentPage = dubbingPage;
                        currentPage.resetState();
                        currentPage.setRankType(rankType);
                        break;
                    case 3:
                        currentPage = solventPage;
                        currentPage.resetState();
                        currentPage.setRankType(rankType);
                        break;
                }
            }
        });

        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the button and the current page's delete mode together; the label becomes
                // button_q_xiao while checked and button_s_chu otherwise.
                manageButton.setSelected(!manageButton.checked);
                h.a(manageButton, manageButton.checked ? R.string.button_q_xiao : R.string.button_s_chu);
                currentPage.toggleDeleteMode();
            }
        });
    }

    /**
     * Rebuilds the sort sheet menu with two fixed items, latest then flower. Each item sets
     * rankType, applies it to the current page (which reloads it), updates the menu text and calls
     * this method again so that the builder's current text matches the new choice.
     */
    private void showSortMenu() {
        final String[] subject = {h.c(R.string.button_z_xing),h.c(R.string.button_z_re)};
        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder()
                .attach(getBaseActivity(), sortMenu);
        builder.setCurrentText(getSortLabel());
        builder.setItemSize(AppContext.AppModules.sizeHelper.scale(5))
                .addItem(subject[0], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rankType = eUserShareRankType.latest;
                        currentPage.setRankType(rankType);
                        sortMenu.setText(getSortLabel());
                        showSortMenu();
                    }
                })
                .addItem(subject[1], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rankType = eUserShareRankType.flower;
                        currentPage.setRankType(rankType);
                        sortMenu.setText(getSortLabel());
                        showSortMenu();
                    }
                });
        builder.build();
    }

    /**
     * Any value other than latest or flower falls back to the latest label.
     */
    private String getSortLabel() {
        switch (rankType) {
            case latest:
                return h.c(R.string.button_z_xing);
            case flower:
                return h.c(R.string.button_z_re);
        }

        return h.c(R.string.button_z_xing);
    }

    @Override
    public void resetState() {
        // The null checks are needed because which pages exist depends on the mode and the
        // permission flags.
        if (recordPage != null) {
            recordPage.resetState();
        }
        if (productPage != null) {
            productPage.resetState();
        }
        if (dubbingPage != null){
            dubbingPage.resetState();
        }
        if (solventPage != null) {
            solventPage.resetState();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // Clearing tabs after destroying it makes a second onRelease call do nothing.
        if (tabs != null){
            tabs.destroy();
            tabs = null;
        }
    }
}
