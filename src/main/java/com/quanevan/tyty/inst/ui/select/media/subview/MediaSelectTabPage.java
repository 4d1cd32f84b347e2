/*
 * Hosts three ShareSelectPage tabs (own, similar and recent shares) under one header that holds a
 * shared select-all button and a confirm button. currentPage tracks the visible tab, and both
 * buttons act on it. On each tab change, the select-all button's state and label are copied from
 * that page's selecting flag, so the button always reflects the visible page.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.View;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.TabPager;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ActionBarBuilder;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.SimpleLessonSelectListener;
import solid.ren.skinlibrary.b.h;

public class MediaSelectTabPage extends BaseListFragment {

    private ShareSelectPage ownSharePage;
    private ShareSelectPage classSharePage;
    private ShareSelectPage recentSharePage;
    private ColorFiltButton selectAllButton;
    private ColorFiltButton confirmButton;

    /**
     * Starts as ownSharePage and is then updated only by the tab change listener, which maps tab
     * index 0, 1 or 2 to its page.
     */
    private ShareSelectPage currentPage;
    private ShareListListener selectionListener;
    private SimpleLessonSelectListener lessonListener;

    public MediaSelectTabPage(BaseActivity activity, ShareListListener selectionListener, SimpleLessonSelectListener lessonListener) {
        super(activity);
        this.selectionListener = selectionListener;
        this.lessonListener = lessonListener;
    }

    @Override
    protected void onInit() {
        super.onInit();

        ActionBarBuilder actionBarBuilder = new ActionBarBuilder();
        setHeader(actionBarBuilder);

        selectAllButton = actionBarBuilder.addButton(R.string.button_all_selected);
        confirmButton = actionBarBuilder.addButton(R.string.button_w_cheng);

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips its own state first, then the label follows the new state.
                // toggleLoad then flips the page's selecting flag, which keeps the two in step.
                selectAllButton.setSelected(!selectAllButton.selectedState);
                h.a(selectAllButton, selectAllButton.selectedState ? R.string.button_q_xiao : R.string.button_all_selected);
                currentPage.toggleLoad();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmSelection also finishes the activity, so confirming on any tab closes the
                // whole picker.
                currentPage.confirmSelection();
            }
        });

        TabMenu tabMenu = actionBarBuilder.getTabMenu();

        TabPager tabPager = new TabPager(getContentContainer());

        OwnShareSource ownSharePageSource = new OwnShareSource(getBaseActivity());
        SimilarShareSource classSharePageSource = new SimilarShareSource(getBaseActivity());
        RecentShareSource recentSharePageSource = new RecentShareSource(getBaseActivity());
        // Each source object serves as both the cell binder and the paged requester, so the cells
        // and the data come from the same source.
        ownSharePage = new ShareSelectPage(getBaseActivity(), ownSharePageSource, ownSharePageSource, selectionListener, lessonListener, selectAllButton);
        classSharePage = new ShareSelectPage(getBaseActivity(), classSharePageSource, classSharePageSource, selectionListener, lessonListener, selectAllButton);
        recentSharePage = new ShareSelectPage(getBaseActivity(), recentSharePageSource, recentSharePageSource, selectionListener, lessonListener, selectAllButton);
        currentPage = ownSharePage;

        tabPager.addPage(tabMenu.addTab(h.c(R.string.button_wdzp)), ownSharePage);
        tabPager.addPage(tabMenu.addTab(h.c(R.string.button_mxzp)), classSharePage);
        tabPager.addPage(tabMenu.addTab(h.c(R.string.button_lsdjj)), recentSharePage);
        tabPager.setOnTabChangeListener(new TabPager.TabChangeListener() {
            @Override
            public void onTabChanged(int index, TabItem item, String id) {
                switch (index) {
                    case 0:
                        currentPage = ownSharePage;
                        break;
                    case 1:
                        currentPage = classSharePage;
                        break;
                    case 2:
                        currentPage = recentSharePage;
                        break;
                }
                // Without this, the button would keep the previous tab's select-all state.
                selectAllButton.setSelected(currentPage.selecting);
                h.a(selectAllButton, currentPage.selecting ? R.string.button_q_xiao : R.string.button_all_selected);
            }
        });

        tabMenu.setClickAnimated();
        // currentPage is already ownSharePage, so the buttons work even if selecting page 0 fires
        // no change event.
        tabPager.selectPage(0);
    }
}
