/*
 * Holds a list of pages, one per tab, and shows one at a time in the content area below a tab bar.
 * Subclasses add tabs from the set-up hooks that onCreateContent runs in a fixed order; onLoad
 * then shows the first page, and any later first tab is shown as soon as it is added. selectTab is
 * the one path that changes the shown page: tab taps, onLoad and addTab all go through it, and it
 * also toggles the header buttons tied to each page and tells the change listener. Resume and
 * pause reach only the shown page, while destroy releases every page.
 */
package com.quanevan.tyty.inst.ui.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.ui.common.header.ActionHeader;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A part with a bar of tabs, each showing one page (a part) below it. Subclasses add the tabs
 * in their set-up hooks (setupTabs, initTabs, ...); the first tab added is shown when they are done.
 */
public class BaseTabPage extends BaseListFragment {

    /** Told of a tap on the tab at index. */
    public interface OnTabClickListener {
        void onClick(View view, int index);
    }

    public interface TabClickListener extends OnTabClickListener {
    }

    protected BaseActivity activityHolder;
    private TabMenu tabBar;
    private ExtraHeaderHolder buttonBar;
    private final List<TabItem> pages = new ArrayList<>();
    /**
     * -1 while no page is shown; getCurrentPage then returns null and selectTab treats any valid
     * index as new.
     */
    private int currentIndex = -1;
    private OnTabClickListener tabClickListener;
    private PopupHelper.TabChangeListener tabChangeListener;
    /** Header buttons that belong to one page: shown only while that page is. */
    private final java.util.Map<View, TabItem> pageButtons = new java.util.HashMap<>();
    private ActionHeader.SwitchListener switchListener;
    private android.widget.CompoundButton headerSwitch;

    public BaseTabPage(BaseActivity activity) {
        super(activity);
        this.activityHolder = activity;
    }

    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        setupContent();
        setupView();
        createTabs();
        initTabs();
        setupTabs();
        onCreateTabs();
        addTabs();
        addPages();
        buildTabs();
        loadTabs();
        initPages();
        addMenuItems();
    }

    public void addTabs() {
    }

    public void buildTabs() {
    }

    /** The page adds its tabs here. */
    public void addPages() {
    }

    public void addMenuItems() {
    }

    /**
     * Told of a tap on the tab at index, after its page is shown.
     */
    public void onClick(View view, int index) {
    }

    protected void setupContent() {
    }

    protected void setupView() {
    }

    protected void createTabs() {
    }

    protected void initTabs() {
    }

    protected void setupTabs() {
    }

    protected void onCreateTabs() {
    }

    protected void loadTabs() {
    }

    protected void initPages() {
    }

    public BaseActivity getHostPage() {
        return activity;
    }

    // ---- tabs ----

    public TabMenu getTabBar() {
        // Created on first use, so a page that never adds a tab gets no tab bar; index 0 puts it
        // above any view already in the top area.
        if (tabBar == null) {
            tabBar = new TabMenu(activity);
            frame.topContainer.addView(tabBar, 0);
            // The switch channel, so subclasses keep setOnItemClickListener for their own taps.
            tabBar.setSwitchOnClickListener((view, index) -> {
                // The page is switched before this class's onClick and then the outside listener
                // run, so both see the new current page.
                selectTab(index);
                onClick(view, index);
                if (tabClickListener != null) {
                    tabClickListener.onClick(view, index);
                }
            });
        }
        return tabBar;
    }

    public TabMenu getTabMenu() { return getTabBar(); }

    /**
     * Adds a tab with the title showing the page; the first tab is selected.
     */
    public ColorFiltButton addTab(String title, TabItem page) {
        ColorFiltButton tab = getTabBar().addTab(title);
        pages.add(page);
        // Before onLoad this is skipped, so a hook can finish handing pages what they need before
        // the first one is attached.
        if (currentIndex < 0 && built) {
            selectTab(0);
        }
        return tab;
    }

    /** The set-up hooks have run: a tab added from now on is shown at once when it is the first. */
    private boolean built;

    /** The first tab is shown once every set-up hook has run (a hook may still hand its pages what they need). */
    @Override
    public void onLoad() {
        super.onLoad();
        built = true;
        // Shows page 0 only if no hook already selected one and at least one tab exists.
        if (currentIndex < 0 && !pages.isEmpty()) {
            selectTab(0);
        }
    }

    public ColorFiltButton addTab(int titleRes, TabItem page) { return addTab(h.c(titleRes), page); }
    public ColorFiltButton addPage(String title, TabItem page) { return addTab(title, page); }
    public ColorFiltButton addSubButton(String title, TabItem page) { return addTab(title, page); }
    /** A header button of the page (its add or search action), shown while that page is. */
    public ColorFiltButton addTabButton(TabItem page, int titleRes) { return addHeaderButton(page, titleRes); }
    /**
     * Routes to addFilterButton, so the button gets the given width and is still shown only with
     * its page.
     */
    public ColorFiltButton addTabButton(TabItem page, int titleRes, int width) { return addFilterButton(page, titleRes, width); }

    public List<TabItem> getTabs() {
        return pages;
    }

    /**
     * Shows the page of the tab at index and hides the one shown before.
     */
    public void selectTab(int index) {
        // Out-of-range indexes are ignored, and reselecting the current tab does nothing, so a
        // page is never attached or shown twice in a row.
        if (index < 0 || index >= pages.size() || index == currentIndex) {
            return;
        }
        TabItem previous = currentIndex >= 0 ? pages.get(currentIndex) : null;
        // The old page is hidden and its unselect callback fires before the new page is attached,
        // so listeners see unselect, then select.
        if (previous != null) {
            previous.setVisibleState(false);
            if (tabChangeListener != null) {
                tabChangeListener.onTabUnselected(tabBar.getTab(currentIndex), previous);
            }
        }
        currentIndex = index;
        TabItem page = pages.get(index);
        page.attachTo(frame.contentContainer);
        page.setVisibleState(true);
        getTabBar().select(index);
        // Example with pages A and B and a button tied to B: selectTab(1) sets that button VISIBLE
        // and every button tied to A to GONE.
        for (java.util.Map.Entry<View, TabItem> e : pageButtons.entrySet()) {
            e.getKey().setVisibility(e.getValue() == page ? View.VISIBLE : View.GONE);
        }
        if (tabChangeListener != null) {
            tabChangeListener.onTabSelected(tabBar.getTab(index), page);
        }
    }

    public TabItem getCurrentPage() {
        return currentIndex >= 0 ? pages.get(currentIndex) : null;
    }

    public TabItem getCurrentView() { return getCurrentPage(); }
    public TabItem getCurrentTab() { return getCurrentPage(); }

    public int getCurrentTabIndex() {
        return currentIndex;
    }

    public void refreshPage() {
        // Only a page that is a BaseSubview can refresh; any other page, or no page, is left as it
        // is.
        TabItem page = getCurrentPage();
        if (page instanceof BaseSubview) {
            ((BaseSubview) page).refresh();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * All four of these aliases set the same single listener, so the last one set replaces the
     * others.
     */
    public void setOnTabChangedListener(OnTabClickListener l) { setOnTabClickListener(l); }
    public void setOnTabSelectedListener(OnTabClickListener l) { setOnTabClickListener(l); }
    public void setTabSelectedListener(OnTabClickListener l) { setOnTabClickListener(l); }
    public void setTabPageSelectedListener(OnTabClickListener l) { setOnTabClickListener(l); }

    public void setTabListener(PopupHelper.TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Shares the field with setTabListener, so only one change listener is kept at a time.
     */
    public void setTabSwitchListener(PopupHelper.TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setTabBackground(Drawable drawable) {
        getTabBar().setBackground(drawable);
    }

    public void setTabMargins(int left, int top, int right, int bottom) {
        getTabBar().setPadding(left, top, right, bottom);
    }

    public void bindTabText(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    // ---- header and buttons ----

    private ExtraHeaderHolder buttons() {
        if (buttonBar == null) {
            buttonBar = new ExtraHeaderHolder();
            frame.addHeader(buttonBar);
        }
        return buttonBar;
    }

    public ColorFiltButton addButton(int textRes) { return buttons().addButton(textRes); }
    public ColorFiltButton addTextButton(int textRes) { return buttons().addButton(textRes); }
    public ColorFiltButton addTitleButton(int textRes) { return buttons().addButton(textRes); }
    public ColorFiltButton createButton(int textRes) { return buttons().addButton(textRes); }
    public ColorFiltButton addSizedTextButton(String text, int widthDimen) { return buttons().addButton(text, widthDimen); }
    public <T extends View> T addRightButton(int res) { return buttons().addRightButton(res); }
    public ColorFiltImageView addIconButton(int iconRes) { return buttons().addIconButton(iconRes); }
    public ColorFiltImageView addRightIcon(int iconRes, int size) { return buttons().addIconButton(iconRes, size); }
    /**
     * A button showing the icon, of the given size (pixels).
     */
    public ColorFiltButton createIconButton(int iconRes, int size) {
        // An empty-text button that shows the icon as its background, sized size by size pixels.
        ColorFiltButton button = buttons().addButton("");
        button.setBackground(h.b(iconRes));
        button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(size, size));
        return button;
    }

    private <T extends View> T forPage(TabItem page, T view) {
        pageButtons.put(view, page);
        // A button added before its page is current starts GONE and appears when selectTab reaches
        // that page.
        view.setVisibility(page == getCurrentPage() ? View.VISIBLE : View.GONE);
        return view;
    }

    public ColorFiltButton addButton(TabItem page, int textRes) {
        return addHeaderButton(page, textRes);
    }

    public ColorFiltButton addHeaderButton(TabItem page, int textRes) {
        return forPage(page, buttons().addButton(textRes));
    }

    public ColorFiltButton addFilterButton(TabItem page, int textRes, int widthDimen) {
        return forPage(page, buttons().addButton(h.c(textRes), widthDimen));
    }

    public SheetMenuControllerView addMenuButton(TabItem page) {
        return forPage(page, createMenuView());
    }

    public SheetMenuControllerView createSheetMenu(TabItem page, int width) {
        // The layout params are set after the menu is added to the button bar, giving it the width
        // in pixels and its content's height.
        SheetMenuControllerView menu = new SheetMenuControllerView(activity);
        buttons().addView(menu);
        menu.setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return forPage(page, menu);
    }

    public SheetMenuControllerView createMenuView() {
        SheetMenuControllerView menu = new SheetMenuControllerView(activity);
        buttons().addView(menu);
        return menu;
    }

    public SheetMenuControllerView addSortMenuView() {
        return createMenuView();
    }

    /**
     * A switch with the label in the header; the listener hears each change.
     */
    public android.widget.CompoundButton addHeaderButton(String label, boolean checked, ActionHeader.SwitchListener listener) {
        headerSwitch = new android.widget.Switch(activity);
        headerSwitch.setText(label);
        headerSwitch.setChecked(checked);
        switchListener = listener;
        // The lambda reads switchListener each time it fires, not once when set, which lets
        // setSwitchChecked silence it.
        headerSwitch.setOnCheckedChangeListener((view, on) -> {
            if (switchListener != null) {
                switchListener.onSwitchChanged(on);
            }
        });
        buttons().addView(headerSwitch);
        return headerSwitch;
    }

    /**
     * Sets the header switch without telling the listener.
     */
    public void setSwitchChecked(boolean checked) {
        if (headerSwitch != null) {
            ActionHeader.SwitchListener listener = switchListener;
            // The field is cleared only around setChecked, so the change fired by that call finds
            // no listener; the old one is then put back.
            switchListener = null;
            headerSwitch.setChecked(checked);
            switchListener = listener;
        }
    }

    public ColorFiltButton findButton(int textRes) {
        return buttons().findButton(h.c(textRes));
    }

    public ColorFiltImageView getBackButton() {
        return buttons().getBackButton();
    }

    public ColorFiltImageView getCloseButton() {
        return buttons().getCloseButton();
    }

    public void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            // A disabled button is drawn at half opacity as well as ignoring taps.
            button.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public <T extends View> T setLeftLayout(int layoutId) {
        return frame.addTop(layoutId);
    }

    public <T extends View> T inflateLeftView(int layoutId) {
        return frame.addTop(layoutId);
    }

    // ---- lifecycle passed on to the pages ----

    @Override
    public void onResume() {
        super.onResume();
        TabItem page = getCurrentPage();
        // Only the shown page hears resume and pause; hidden pages get neither.
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TabItem page = getCurrentPage();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Every page is released, shown or not, and the list is emptied before the superclass is
        // destroyed.
        for (TabItem page : pages) {
            page.release();
        }
        pages.clear();
        super.onDestroy();
    }
}
