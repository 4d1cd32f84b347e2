/*
 * Builds a list-page fragment with an action bar whose tab menu switches pages inside the content
 * container. setupPage creates the action bar and takes its TabMenu. It then builds a PopupHelper
 * over the content container and calls the subclass's initPage, where addTab records each title
 * and page. Last, setupTabs binds each recorded page to its menu item. Extra buttons and views can
 * be bound as triggers on the same switcher, and filter buttons go into a ButtonBar that is
 * created on first use. onDestroy destroys every recorded page before the base class.
 */
package com.quanevan.tyty.qpinst.ui.common;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public abstract class TabbedPage extends BaseListFragment {

    /**
     * Created in setupPage, so setButtonMargins and the button helpers work only after setupPage
     * has run.
     */
    ActionBarBuilder buttonFactory;
    protected PopupHelper pageSwitcher;
    private TabMenu tabMenu;
    /**
     * addTab fills this during initPage, and setupTabs reads it in order, so entry i matches menu
     * item i.
     */
    private List<TabEntry> tabEntries = new ArrayList<>();
    private TabSelectListener tabSelectListener;
    /**
     * setupTabs shows this index last; nothing here assigns it after its initial 0.
     */
    private int selectedTab = 0;
    private int initialTab = 0;
    ViewGroup contentView;

    public TabbedPage(BaseActivity context) {
        super(context);
    }

    @Override
    protected View createContentView(ViewGroup contentView) {
        return super.createContentView(contentView);
    }

    @Override
    protected void setupPage() {
        super.setupPage();

        setInitialTab(initialTab);

        buttonFactory = new ActionBarBuilder();
        // A non-zero initialTab selects the layout variant of the action bar, while 0 uses the
        // plain one.
        if (initialTab != 0)
            addActionBarWithLayout(buttonFactory, initialTab);
        else
            addActionBar(buttonFactory);

        // tabMenu must be taken before initPage, because addTab calls on it.
        tabMenu = buttonFactory.getMenu();

        contentView = getContentContainer();
        pageSwitcher = new PopupHelper(contentView);

        if (!AppContext.isPortrait())
            adjustContentView(contentView);

        // initPage runs after the switcher and menu exist and before setupTabs, so the tabs added
        // there are the ones that get bound.
        initPage();

        setupTabs();
    }

    public void setButtonMargins(int l, int t, int r, int b) {
        buttonFactory.setMargins(l, t, r, b);
    }

    public abstract void initPage();

    @Override
    public void setUserVisible(boolean isVisibleToUser) {

    }

    public void setInitialTab(int initialTab) {
        this.initialTab = initialTab;
    }

    @Override
    public void setContentPadding(int l, int t, int r, int b) {
        // Does nothing until setupPage assigns contentView.
        if (contentView != null) {
            contentView.setPadding(l, t, r, b);
        }
    }

    public void setFilterMargins(int l, int t, int r, int b) {
        // Does nothing until createFilterButton has made the bar.
        if (buttonBar == null) return;
        buttonBar.setBarMargins(l, t, r, b);
    }

    private ButtonBar buttonBar;

    public ColorFiltButton createFilterButton(int imageId) {
        // The bar is created and added only once, on the first filter button; later calls append
        // to it.
        if (buttonBar == null) {
            buttonBar = new ButtonBar();
            addButtonBar(buttonBar);
        }

        return buttonBar.appendButton(h.c(imageId));
    }

    protected void addPageListener(PopupHelper.TabChangeListener tabChangeListener) {
        pageSwitcher.setTabChangeListener(tabChangeListener);
    }

    protected ColorFiltButton createButton(int imageId) {
        return buttonFactory.newButton(activity, h.c(imageId));
    }

    protected ColorFiltButton addButton(TabItem tabItem, int imageId) {
        final ColorFiltButton button = createButton(imageId);

        // The new button is registered on pageSwitcher against tabItem, in the same way addView
        // registers its view.
        pageSwitcher.bindTrigger(tabItem, button);

        return button;
    }

    protected View addView(TabItem tabItem, int viewId) {
        final View view = buttonFactory.newView(h.c(viewId));

        pageSwitcher.bindTrigger(tabItem, view);

        return view;
    }

    public EditText addSearchBox(String hint, View.OnClickListener onClickListener) {
        return buttonFactory.addSearchField(hint, onClickListener);
    }

    protected void addTab(String tabTitle, BaseSubview baseSubview) {
        tabEntries.add(new TabEntry(tabTitle, baseSubview));
        tabMenu.addTitle(tabTitle);

        // In portrait the menu switches once to its port sub-tab style; the isPortStyle check
        // stops later tabs from applying it again.
        if (AppContext.isPortrait() && !tabMenu.isPortStyle()) {
            tabMenu.setSubTabPortStyle();
        }
    }

    protected TabMenu getTabMenu() {
        return tabMenu;
    }


    protected void setupTabs() {
        // With no tabs, nothing is bound and no tab is shown.
        if (tabEntries == null || tabEntries.size() == 0) {
            return;
        }

        for (int i = 0; i < tabEntries.size(); i++) {
            TabEntry tabEntry = tabEntries.get(i);
            // Page i is bound to menu item i at wrap-content size.
            pageSwitcher.bindPage(tabMenu.getItemView(i), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, tabEntry.page);
            // The index is copied to a final local so the listener keeps this loop's value.
            final int position = i;
            tabMenu.getItemView(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Only ACTION_UP acts: it plays touch feedback, fires the item's click, marks
                    // the item selected in the menu, and notifies the listener if one is set.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        AppContext.touchFeedback.play();
                        tabMenu.getItemView(position).callOnClick();
                        tabMenu.selectItem(position);
                        if (tabSelectListener != null)
                            tabSelectListener.onTabSelected(view, position);
                    }

                    // Returning true consumes every touch event on the item, including the ones
                    // that are not ACTION_UP.
                    return true;
                }

            });

        }

        // A single tab needs no menu, so the menu is hidden, but that tab's page is still shown.
        if (tabEntries.size() == 1) {
            tabMenu.setVisibility(View.GONE);
        }
        showTab(selectedTab);
    }

    public void showTab(int index) {
        pageSwitcher.select(index);
    }

    @Override
    public void onDestroy() {
        if (tabEntries != null) {
            for (TabEntry tabEntry : tabEntries) {
                // Pages are destroyed in the order they were added, before the base fragment is
                // destroyed.
                tabEntry.page.onDestroy();
            }
        }
        super.onDestroy();
    }


    private class TabEntry {
        String title;
        BaseSubview page;

        public TabEntry(String title, BaseSubview page) {
            this.title = title;
            this.page = page;
        }
    }

    public interface TabSelectListener {
        void onTabSelected(View v, int index);
    }

}
