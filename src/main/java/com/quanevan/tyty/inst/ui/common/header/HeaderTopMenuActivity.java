package com.quanevan.tyty.inst.ui.common.header;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page whose header holds a menu of tabs, one per page (a part) shown below it; with one title
 * the header just shows it and the page has a single part. Pages are added in tab order.
 */
public class HeaderTopMenuActivity extends ViewBaseActivity {

    private HeaderBar header;
    private ExtraHeaderHolder footerBar;
    private final List<TabItem> pages = new ArrayList<>();
    private int currentIndex = -1;
    private PopupHelper.PageSelectedListener pageListener;
    private PopupHelper.TabChangeListener popupListener;
    protected ViewGroup contentContainer;
    protected ViewGroup pageContainer;
    protected View headerView;
    protected View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentContainer = frame.contentContainer;
        pageContainer = frame.contentContainer;
        headerView = frame.headerContainer;
        mRootView = frame.root;
    }

    // ---- header ----

    /**
     * The header, made with back button and no title if the page has not set one up.
     */
    @SuppressWarnings("unchecked")
    public <T extends HeaderBar> T getHeader() {
        if (header == null) {
            setHeader(new HeaderBar());
        }
        return (T) header;
    }

    @Override
    public void setHeader(com.quanevan.tyty.common.ui.base.BaseHeader newHeader) {
        super.setHeader(newHeader);
        if (newHeader instanceof HeaderBar) {
            header = (HeaderBar) newHeader;
        }
    }

    public <T extends HeaderBar> T getHeaderBar() { return getHeader(); }
    public <T extends HeaderBar> T getTopMenu() { return getHeader(); }
    public <T extends HeaderBar> T getTopMenuBar() { return getHeader(); }
    public <T extends HeaderBar> T getTitleBar() { return getHeader(); }

    public void setHeaderTitle(String title) {
        this.<HeaderBar>getHeader().setPlainTitle(title);
    }

    public void setHeaderTitle(String title, boolean styled) {
        if (styled) {
            getHeader().setStyledTitle(title);
        } else {
            this.<HeaderBar>getHeader().setPlainTitle(title);
        }
    }

    public void setHeaderTitle(SpannableString title) {
        getHeader().setSpannableTitle(title);
    }

    public void setCenterTitle(String title) { setHeaderTitle(title); }

    /**
     * A header with the title over a single page.
     */
    /** Sets the title; returns the content container the page fills. */
    public ViewGroup setupHeader(String title) {
        setHeaderTitle(title);
        return frame.contentContainer;
    }

    public ViewGroup createTitleHeader(String title) { return createContentView(title); }
    /**
     * A header with the title; returns the content container the page fills.
     */
    public ViewGroup createContentView(String title) {
        return setupHeader(title);
    }

    public ViewGroup createSinglePage(String title) { return createContentView(title); }
    public ViewGroup setupContent(String title) { return createContentView(title); }
    public void setTabsTitle(String title) { setupHeader(title); }

    public ViewGroup createSingleTab(String title, boolean showBack) {
        getHeader().setBackVisible(showBack);
        return createContentView(title);
    }

    /**
     * A header whose tabs have the titles; the pages added next belong to them in order.
     */
    public void setTabTitles(String[] titles) {
        TabMenu menu = getHeader().getTabMenu();
        menu.setTabs(titles);
        // The switch channel, so pages keep setOnItemClickListener for their own taps.
        menu.setSwitchOnClickListener((view, index) -> {
            selectTab(index);
            onClick(view, index);
        });
        if (currentIndex >= 0) {
            menu.select(currentIndex);
        }
    }

    public void setTabTitles(boolean showBack, String[] titles) {
        getHeader().setBackVisible(showBack);
        setTabTitles(titles);
    }

    public void setTabs(String[] titles) { setTabTitles(titles); }
    public void setTopMenuItems(String[] titles) { setTabTitles(titles); }
    public void setTopTabTitles(String[] titles) { setTabTitles(titles); }
    public void setupTabs(String[] titles) { setTabTitles(titles); }
    /** The tabs with the titles; returns the tab bar. */
    public View createTabs(boolean showBack, String[] titles) {
        setTabTitles(showBack, titles);
        return getHeader().getTabMenu();
    }
    public void initTopTabs(boolean showBack, String[] titles) { setTabTitles(showBack, titles); }
    public void setupTopMenu(boolean showBack, String[] titles) { setTabTitles(showBack, titles); }

    /** Shows text as the badge of the tab at index; empty text hides the badge. */
    public void setTabBadge(int index, String text) {
        android.widget.TextView badge = getHeader().getTabMenu().getRedDotView(index);
        if (badge == null) return;
        badge.setText(text);
        badge.setVisibility(android.text.TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Sets the title of the tab at index. */
    public void setMenuTitle(int index, String title) {
        com.quanevan.tyty.common.customView.ColorFiltButton tab = getHeader().getTab(index);
        if (tab != null) tab.setText(title);
    }

    public void setTabMargin(int left, int right) {
        getHeader().getTabMenu().setPadding(left, 0, right, 0);
    }

    public void setTopMenuMargin(int left, int right) { setTabMargin(left, right); }

    public void setTabPadding(int left, int right) {
        getHeader().getTabMenu().setPadding(left, 0, right, 0);
    }

    // ---- footer buttons ----

    public ExtraHeaderHolder getFooterBar() {
        if (footerBar == null) {
            footerBar = new ExtraHeaderHolder();
            View view = getLayoutInflater().inflate(footerBar.getLayoutResource(), frame.bottomContainer, false);
            frame.bottomContainer.addView(view, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerBar.bind(view);
        }
        return footerBar;
    }

    public com.quanevan.tyty.common.customView.ColorFiltButton addConfirmButton(int textRes) {
        return getHeader().addButton(textRes);
    }

    public View addCreateButton() {
        return getHeader().addButton(com.quanevan.tyty.inst.R.string.button_c_jian);
    }

    // ---- pages ----

    public void addPage(TabItem page) {
        pages.add(page);
        if (currentIndex < 0) {
            selectTab(0);
        }
    }

    public void addTab(TabItem page) { addPage(page); }
    public void addTabItem(TabItem page) { addPage(page); }
    public void addSubview(TabItem page) { addPage(page); }
    public void addTabView(TabItem page) { addPage(page); }
    public void addFragment(TabItem page) { addPage(page); }

    /**
     * The only page of the screen.
     */
    public void setContentItem(TabItem page) {
        addPage(page);
    }

    /**
     * Shows the page at index (and its tab) and hides the one shown before.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= pages.size() || index == currentIndex) {
            return;
        }
        if (currentIndex >= 0) {
            pages.get(currentIndex).setVisibleState(false);
        }
        currentIndex = index;
        TabItem page = pages.get(index);
        page.attachTo(frame.contentContainer);
        page.setVisibleState(true);
        if (header != null && header.tabMenu != null && index < header.tabMenu.getCount()) {
            header.tabMenu.select(index);
        }
        onTabChanged(index);
        if (pageListener != null) {
            pageListener.onPageSelected(header != null && header.tabMenu != null ? header.tabMenu.getShowingTitle() : null, page);
        }
        if (popupListener != null) {
            popupListener.onTabSelected(null, page);
        }
    }

    /**
     * Called after the page at index is shown.
     */
    protected void onTabChanged(int index) {
    }

    /**
     * A tap on the tab at index shows its page.
     */
    protected void onTabClicked(int index) {
        selectTab(index);
    }

    /**
     * Told of a tap on a header tab, after its page is shown.
     */
    public void onClick(View view, int index) {
    }

    /**
     * Whether the page has a search bar in its header.
     */
    protected boolean showSearchBar() {
        return false;
    }

    public void selectPage(int index) { selectTab(index); }
    public void showPage(int index) { selectTab(index); }
    public void showTab(int index) { selectTab(index); }
    public void showTabView(int index) { selectTab(index); }
    public void showTabPage(int index) { selectTab(index); }
    public void switchPage(int index) { selectTab(index); }
    public void switchToTab(int index) { selectTab(index); }
    public void setCurrentTab(int index) { selectTab(index); }

    public void setOnTabChangeListener(PopupHelper.PageSelectedListener listener) {
        this.pageListener = listener;
    }

    public void setOnTabSwitchListener(PopupHelper.PageSelectedListener listener) {
        this.pageListener = listener;
    }

    public void setPopupListener(PopupHelper.TabChangeListener listener) {
        this.popupListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentIndex >= 0) {
            pages.get(currentIndex).onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentIndex >= 0) {
            pages.get(currentIndex).onPause();
        }
    }

    /**
     * Releases every page (once).
     */
    public void releaseViews() {
        for (TabItem page : pages) {
            page.release();
        }
        pages.clear();
        currentIndex = -1;
    }

    public void cleanUp() { releaseViews(); }
    public void destroySubviews() { releaseViews(); }
    public void releaseFragments() { releaseViews(); }
    public void releaseResources() { releaseViews(); }
    public void releaseTopMenu() { releaseViews(); }

    @Override
    protected void onDestroy() {
        releaseViews();
        super.onDestroy();
    }
}
