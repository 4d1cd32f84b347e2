/*
 * Hosts three courseware tabs, each a LiveContentSubview of a different eLiveContentType, and
 * routes the shared search button and the sort menu to whichever tab is showing. setupView must
 * run first: it creates the sort menu control, the button and the subviews, and registers the tab
 * listener. That listener keeps currentSubview in step with the chosen tab, and later clicks use
 * it. Picking an entry in the sort menu updates the control's label and asks the current subview
 * to re-sort by code 0 or 1.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter.SheetMenuBuilder;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;

import solid.ren.skinlibrary.b.h;

/**
 * 直播课件 - 标签页容器
 */
public class LiveContentTabsSubview extends BaseTabPage {

    protected ShareListener selectListener;
    /**
     * The subview that receives search and sort requests. It starts as the first tab and is
     * replaced on each tab click.
     */
    private LiveContentSubview currentSubview;
    private LiveContentSubview mineSubview;
    private LiveContentSubview schoolSubview;
    private LiveContentSubview librarySubview;
    private SheetMenuControllerView sortMenuView;
    private ColorFiltButton sortButton;

    public LiveContentTabsSubview(BaseActivity baseActivity, ShareListener selectListener) {
        super(baseActivity);
        this.selectListener = selectListener;
    }

    @Override
    public void setupView() {
        // 排序按钮
        sortMenuView = addSortMenuView();
        // The control starts out labelled with the time ordering, the same label sortByTime sets.
        sortMenuView.setText(h.c(R.string.button_sort_wjj_time));
        sortMenuView.setOnClickListener(this::onSortButtonClick);

        // The button stored in sortButton runs a search on the current tab, and the same instance
        // is passed to every subview's init.
        sortButton = addButton(R.string.button_s_suo);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSubview.onSearchClick();
            }
        });

        mineSubview = new LiveContentSubview(getBaseActivity(), selectListener);
        // All three subviews start with the same key "0" and false flag, and differ only in their
        // content type.
        mineSubview.init(String.valueOf(0), LiveContentSubview.eLiveContentType.Mine, sortButton, false);

        schoolSubview = new LiveContentSubview(getBaseActivity(), selectListener);
        schoolSubview.init(String.valueOf(0), LiveContentSubview.eLiveContentType.School, sortButton, false);

        librarySubview = new LiveContentSubview(getBaseActivity(), selectListener);
        librarySubview.init(String.valueOf(0), LiveContentSubview.eLiveContentType.Library, sortButton, false);

        // 默认显示「我的课件」
        currentSubview = mineSubview;

        addTab(h.c(R.string.title_living_wdkj), mineSubview);
        addTab(h.c(R.string.title_living_xxkj), schoolSubview);
        addTab(h.c(R.string.title_living_kjk), librarySubview);

        // Tab indexes follow the order of the addTab calls above: 0 is mineSubview, 1
        // schoolSubview, 2 librarySubview.
        setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onClick(View v, int index) {
                switch (index) {
                    case 0:
                        currentSubview = mineSubview;
                        sortMenuView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        currentSubview = schoolSubview;
                        sortMenuView.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        currentSubview = librarySubview;
                        // The third tab offers no sort menu; switching back to the first or second
                        // tab shows it again.
                        sortMenuView.setVisibility(View.GONE);
                        break;
                }

                // The chosen subview is told it was selected. An index outside 0 to 2 leaves
                // currentSubview as it was and notifies that subview again.
                currentSubview.onSelected();

            }
        });
    }

    /**
     * 排序按钮点击
     */
    private void onSortButtonClick(View anchor) {
        showSortMenu();
    }

    /**
     * 显示排序菜单
     */
    private void showSortMenu() {
        // Builds a new popup on every click with two entries whose handlers set the label and call
        // sortBy on the current tab.
        SheetMenuBuilder builder = new SheetMenuBuilder();
        // 按时间排序
        builder.addItem(h.c(R.string.button_sort_wjj_time), view -> sortByTime(view));

        // 按名称排序
        builder.addItem(h.c(R.string.button_sort_wjj_name), view -> sortByName(view));

        // Closing the popup in any way, including cancelling it, puts the control's arrow back
        // down.
        builder.setOnDismissListener(() -> resetSortArrow());

        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(200);
        builder.setCancelable(true);
        // The popup is anchored under the sort menu control and is 200 wide.
        builder.setAnchor(getBaseActivity(), sortMenuView);
        builder.show();
    }

    /**
     * 按时间排序
     */
    private void sortByTime(View view) {
        sortMenuView.setText(h.c(R.string.button_sort_wjj_time));
        sortMenuView.setArrowUp(false);

        if (currentSubview != null) {
            // Code 0 asks the current subview for time ordering; sortByName passes 1 for name
            // ordering.
            currentSubview.sortBy(0);
        }
    }

    /**
     * 按名称排序
     */
    private void sortByName(View view) {
        sortMenuView.setText(h.c(R.string.button_sort_wjj_name));
        sortMenuView.setArrowUp(false);

        if (currentSubview != null) {
            currentSubview.sortBy(1);
        }
    }


    private void resetSortArrow() {
        sortMenuView.setArrowUp(false);
    }
}
