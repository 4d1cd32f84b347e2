/*
 * Replaces the single default tab of BookSelectSubview with book-type tabs chosen by tabMode, and
 * sets the data source's book type from the selected tab. setupTabs runs during initContent,
 * selects tab 0 so the type is set before the first reload, and installs a click handler. Later
 * tab taps select the tab, reset the search button's color, set the new type and reload the list.
 */
package com.quanevan.tyty.inst.ui.select;

import android.view.View;

import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.add.SelectAddToBooks;

import solid.ren.skinlibrary.b.h;

public class BookTypeTabSubview extends BookSelectSubview {
    /**
     * Defaults to 1, which adds four tabs.
     */
    protected int tabMode = 1; // 0->all，1->books，2->dubbing

    public BookTypeTabSubview(BaseActivity activity, SelectDataSource dataSource, String title, SubviewCloseListener closeListener, boolean showCloseButton) {
        super(activity, dataSource, title, closeListener, showCloseButton);
    }

    @Override
    protected void setupTabs() {
        // Runs from al_ before searchButton and listController exist. Only the later tab-click
        // callback may touch them.
        TabMenu tabMenu = toolbar.f();

        // A tabMode outside 0 to 2 adds no tabs but still selects index 0, which sets the book
        // type.
        switch (tabMode) {

            case 0:
                tabMenu.addTabs(h.c(R.string.title_k_ben),
                        h.c(R.string.title_s_pin),
                        h.c(R.string.title_ppt),
                        h.c(R.string.title_y_pin),
                        h.c(R.string.title_sppy));
                break;
            case 1:
                tabMenu.addTabs(h.c(R.string.title_k_ben),
                        h.c(R.string.title_s_pin),
                        h.c(R.string.title_ppt),
                        h.c(R.string.title_y_pin));
                break;
            case 2:
                tabMenu.addTabs(h.c(R.string.title_sppy));
                break;
        }
        tabMenu.setOnItemClickListener((view, index) -> onTabSelected(tabMenu, view, index));
        // Sets the book type for index 0 without reloading; initContent's final reload fetches the
        // first page.
        selectTab(0);
    }

    private void onTabSelected(TabMenu tabMenu, View view, int index) {
        // Order matters: the book type is set before refreshList reloads, so the reload fetches
        // the newly chosen type.
        tabMenu.selectTab(index);
        searchButton.resetColor();
        selectTab(index);
        refreshList();
    }

    /**
     * Maps a tab index to a book type in the order the tabs were added. In mode 2 the only tab is
     * index 0, so it maps to dubbing_video; in mode 0 the fifth tab, index 4, gives the same type.
     * Other indexes set nothing.
     */
    protected void selectTab(int index) {
        switch (index) {
            case 0:
                if (this.tabMode == 2) {
                    openBookType(eBookType.dubbing_video);
                } else {
                    openBookType(eBookType.book);
                }
                break;
            case 1:
                openBookType(eBookType.video);
                break;
            case 2:
                openBookType(eBookType.slide);
                break;
            case 3:
                openBookType(eBookType.audio);
                break;
            case 4:
                openBookType(eBookType.dubbing_video);
                break;
        }
    }

    protected void openBookType(eBookType bookType) {
        // Only a SelectAddToBooks data source takes a book type; other data sources keep loading
        // unchanged.
        if (dataSource instanceof SelectAddToBooks) {
            ((SelectAddToBooks) dataSource).a(bookType);
        }
    }

    /**
     * Must be called after initContent, since listController is created there and cleared by
     * release.
     */
    public void refreshList(){
        listController.reload();
    }

}
