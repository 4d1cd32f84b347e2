/*
 * Shows a searchable list of media items, as a pull-to-refresh list in portrait or a grid in
 * landscape, and keeps the search keyword, search type and selected book type that subclasses use
 * when they reload. In portrait, search goes through a SearchBarHelper bound to the header. In
 * landscape, one header button opens a filter dialog, and while a search is active that same
 * button cancels it. Search submits, clears and tab taps all end in refresh(). refresh() does
 * nothing in this class, so any reload comes from an override. showTabs can replace the header
 * that initHeader built.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.media.model.MediasResponse;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.MediaCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.header.ActionHeader;
import com.quanevan.tyty.inst.ui.common.header.TabHeaders;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.qpinst.ui.common.search.SearchBarHelper;
import com.quanevan.tyty.qpinst.ui.common.search.SearchListener;
import solid.ren.skinlibrary.b.h;

public abstract class BaseMediaSearchPage extends BaseListFragment implements SearchListener {

    /**
     * Bound by bindSearchButton or by the landscape branch of showTabs, and null until then;
     * clearSearchIfActive checks it before touching it.
     */
    private ColorFiltButton searchButton;

    protected PullToRefreshAdapterViewBase listView;

    /**
     * A null key means no keyword filter. Subclasses read it directly or through searchProvider.
     */
    protected String searchKey;
    protected boolean hasSearch;

    /**
     * Set only from the landscape dialogs. While it is true, the next tap on the search button
     * clears the search instead of opening a dialog.
     */
    private boolean searchActive = false;
    protected boolean teacherOnly;
    protected eSearchType searchType = eSearchType.book;
    /**
     * Picks the tab set in showTabs: 0 adds five tabs, 1 adds four, 2 adds only one.
     */
    protected int tabIndex = 0;

    private String title;

    public BaseMediaSearchPage(BaseActivity activity, String title) {
        this(activity);
        this.title = title;
    }

    public BaseMediaSearchPage(BaseActivity activity) {
        super(activity);
    }

    /**
     * Once markDone has set this, initHeader builds no header, so a host can attach its own header
     * buttons, as MediaSourcePage does.
     */
    private boolean done = false;

    public void markDone() {
        done = true;
    }

    /**
     * Empty here, so a search or tab change only reloads data where a subclass overrides this.
     */
    public void refresh() {
    }

    @Override
    protected void onInit() {
        super.onInit();

        // Orientation picks the content style, and the casts below assume createContentView
        // returns the matching pull-to-refresh type.
        this.listView = (PullToRefreshAdapterViewBase) createContentView(AppContext.isPortrait() ? iRightBaseViewListener.eContentStyle.ePullToRefreshList : iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        if (AppContext.isPortrait()) {
            PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) listView;
            pullToRefreshListView.setDividerHeight(com.zhy.autolayout.c.b_2.d(1));
            bindListView(pullToRefreshListView);
        } else {
            ((PullToRefreshGridView) listView).getRefreshableView().setNumColumns(AppContext.isPortrait() ? 3 : 4);
            ((PullToRefreshGridView) listView).getRefreshableView().setVerticalSpacing(5);
            bindGridView((PullToRefreshGridView) listView);
        }
        ViewUtils.applyTypeface(getBaseActivity(), listView.getRefreshableView());
    }

    @Override
    public void onSearchSubmitted(String keyword) {
        searchKey = keyword;
        refresh();
    }

    @Override
    public void onSearchCleared() {
        // Clearing also resets the type, so the next search starts again from eSearchType.book.
        searchKey = null;
        searchType = eSearchType.book;
        refresh();
    }

    /**
     * Works only in landscape with an active search and a bound button. It resets the key and
     * type, restyles the button and refreshes, then returns true so the caller skips its dialog.
     * For example, the first tap opens a dialog and a submit sets searchActive; the second tap
     * lands here, returns true, and no dialog opens.
     */
    private boolean clearSearchIfActive() {
        if (!AppContext.isPortrait() && searchActive) {
            if (searchButton != null) {
                searchActive = false;
                searchKey = null;
                searchType = eSearchType.book;
                h.a(searchButton, R.string.button_s_suo);
                searchButton.applyColorFilter();
                refresh();
                return true;
            }
        }
        return false;
    }

    public void showSearchDialog() {
        if (clearSearchIfActive()) return;

        // Any submitted key, even an empty one, goes to applySearch and turns the search on.
        InputDialog dlg = new InputDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), (String key) -> {
            applySearch(key);
        });
        dlg.show();
    }

    private void applySearch(String key) {
        searchActive = true;
        searchKey = key;
        h.a(searchButton, R.string.button_q_xiao);
        searchButton.applyColorFilter();
        refresh();
    }

    public void showFilterDialog() {
        if (clearSearchIfActive()) return;

        // A keyword goes through applyKeyword, which drops empty input. The type listener only
        // stores the chosen type.
        FilterDialog dlg = new FilterDialog(getBaseActivity(), "", h.c(R.string.description_qsrkbmc), (String key) -> {
            applyKeyword(key);
        });
        dlg.setOnSearchTypeListener((eSearchType type) -> {
            setSearchType(type);
        });
        dlg.show();
    }

    private void applyKeyword(String keyword) {
        // An empty keyword leaves searchActive, the key and the button unchanged, and triggers no
        // refresh.
        if (!TextUtils.isEmpty(keyword)) {
            searchActive = true;
            searchKey = keyword;
            h.a(searchButton, R.string.button_q_xiao);
            searchButton.applyColorFilter();
            refresh();
        }
    }

    private void setSearchType(eSearchType searchType) {
        // Nothing reloads here; the new type takes effect on the next refresh.
        this.searchType = searchType;
    }

    protected void initHeader() {
        if (!done) {
            ActionHeader actionHeader = new ActionHeader(context, title == null ? h.c(R.string.title_xznr) : title);
            setHeader(actionHeader);

            // hasSearch is read only at this point, so subclasses must set it before initHeader
            // runs.
            if (hasSearch) {
                if (AppContext.isPortrait()) {
                    new SearchBarHelper().bindHeaderSearch(actionHeader, h.c(R.string.title_dig_srkwmc), this);
                } else {
                    ColorFiltButton filterButton = actionHeader.addActionButton(R.string.button_s_suo);
                    bindSearchButton(filterButton);
                }
            }
        }
    }

    public void bindSearchButton(ColorFiltButton filterButton) {
        this.searchButton = filterButton;
        filterButton.setOnClickListener((View v) -> {
            onSearchClick(v);
        });
    }

    private void onSearchClick(View v) {
        showFilterDialog();
    }

    public void bindListView(PullToRefreshListView listview) {
    }

    public abstract void bindGridView(PullToRefreshGridView gridview);

    protected void loadMedias() {
        // The callback ignores both the result and the exception, so the tabs are shown whether
        // the query succeeds or fails.
        ServiceApi.mediaService.queryMyMedias(eBookType.all, eMyMediaQueryType.ugc, 0, 19, null, new ServiceCallback<MediasResponse>() {
            @Override
            public void onFinish(MediasResponse result, Exception exception) {
                handleResponse(result, exception);
            }

            public void handleResponse(MediasResponse result, Exception exception) {
                showTabs(true);
            }
        });
    }

    protected void showTabs(boolean hasTabs) {
        if (hasTabs) {
            TabHeaders.TabMenuButtonHolder tabMenuButtonHolder = new TabHeaders.TabMenuButtonHolder();
            // This replaces any header that initHeader set earlier.
            setHeader(tabMenuButtonHolder);

            TabMenu tabMenu = tabMenuButtonHolder.getTabMenu();
            if (AppContext.isPortrait()) {
                tabMenu.setSubTabPortStyle();
                // The negated teacherOnly flag goes to the helper, and a type picked in the search
                // bar only updates searchType through setSearchTypeFromTab.
                new SearchBarHelper().bindSearchWithType(this.getBaseActivity(), !teacherOnly, tabMenuButtonHolder.getRootView(), h.c(R.string.title_dig_srkwmc), h.c(R.string.title_dig_srkwmc), BaseMediaSearchPage.this, this::setSearchTypeFromTab);
            } else {
                // Landscape reuses the holder's button as the search button, so
                // clearSearchIfActive and onTabSelected act on it. The cast assumes the holder
                // returns a ColorFiltButton.
                this.searchButton = (ColorFiltButton) tabMenuButtonHolder.getButton();
                setButtonText(searchButton, R.string.button_s_suo);

                searchButton.setOnClickListener((View v) -> {
                    onFilterClick(v);
                });
            }

            // A tabIndex outside 0 to 2 adds no tabs, though the click listener is still set.
            switch (tabIndex) {
                case 0: {
                    tabMenu.addTabs(h.c(R.string.title_k_ben), h.c(R.string.title_s_pin), h.c(R.string.title_ppt), h.c(R.string.title_y_pin), h.c(R.string.title_sppy));
                    break;
                }
                case 1: {
                    tabMenu.addTabs(h.c(R.string.title_k_ben), h.c(R.string.title_s_pin), h.c(R.string.title_ppt), h.c(R.string.title_y_pin));
                    break;
                }
                case 2: {
                    tabMenu.addTabs(new String[]{h.c(R.string.title_sppy)});
                    break;
                }
            }

            tabMenu.setOnItemClickListener((View v, int index) -> {
                onTabSelected(tabMenu, v, index);
            });
        }
    }

    private void setSearchTypeFromTab(eSearchType searchType) {
        this.searchType = searchType;
    }

    private void onFilterClick(View v) {
        showFilterDialog();
    }

    /**
     * Reads the field on every call, so callers always get the latest key, or null after a clear.
     */
    protected SearchKeyProvider searchProvider = new SearchKeyProvider() {
        @Override
        public String getSearchKey() {
            return searchKey;
        }
    };

    private void onTabSelected(TabMenu tabMenu, View v, int index) {
        tabMenu.selectTab(index);
        // Landscape only, because in portrait searchButton may never have been assigned.
        if (!AppContext.isPortrait()) {
            searchButton.applyColorFilter();
        }
        switch (index) {
            case 0: {
                // With tabIndex 2 the menu has only the single sppy tab at index 0, so index 0
                // maps to dubbing_video. In the five-tab layout, index 0 maps to book and index 4
                // maps to dubbing_video.
                setBookType(tabIndex == 2 ? eBookType.dubbing_video : eBookType.book);
                break;
            }
            case 1: {
                setBookType(eBookType.video);
                break;
            }
            case 2: {
                setBookType(eBookType.slide);
                break;
            }
            case 3: {
                setBookType(eBookType.audio);
                break;
            }
            case 4: {
                setBookType(eBookType.dubbing_video);
                break;
            }
        }
        // The page refreshes after every tap, even for an index that matches no case and so leaves
        // the book type unchanged.
        refresh();
    }

    protected abstract void setBookType(eBookType bookType);

    public Class<?> getCellClass() {
        return MediaCell.class;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Runs whenever visibility changes, whether the page is shown or hidden, so an active
        // landscape search is dropped.
        clearSearchIfActive();
    }
}
