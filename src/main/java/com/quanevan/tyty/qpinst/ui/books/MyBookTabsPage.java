/*
 * Builds a tabbed page with one MyBookSelectPage per book type, and all of them share one corner
 * icon. Tabs for books, videos, slides and audio are always added; the dubbing tab is added only
 * when both the permission config and the user's profile allow dubbing. Each time a tab is
 * selected, the icon is shown and its click is pointed at that page's onMoreClick, so the menu
 * always acts on the visible tab. The first tab is opened at the end of initPage.
 */
package com.quanevan.tyty.qpinst.ui.books;

import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.common.TabbedPage;

import solid.ren.skinlibrary.b.h;

public class MyBookTabsPage extends TabbedPage {

    private MyBookSelectPage bookPage, slidePage, videoPage, audioPage, dubbingPage;
    private ImageView tabIcon;

    public MyBookTabsPage(BaseActivity context, ImageView tabIcon) {
        super(context);
        this.tabIcon = tabIcon;
        bookPage = new MyBookSelectPage(getBaseActivity(), h.c(R.string.title_k_ben), eBookType.book, tabIcon);
        videoPage = new MyBookSelectPage(getBaseActivity(), h.c(R.string.title_s_pin), eBookType.video, tabIcon);
        slidePage = new MyBookSelectPage(getBaseActivity(), h.c(R.string.title_ppt), eBookType.slide, tabIcon);
        audioPage = new MyBookSelectPage(getBaseActivity(), h.c(R.string.title_y_pin), eBookType.audio, tabIcon);
        // All five pages are built here, including the dubbing page, even when it never gets a
        // tab.
        dubbingPage = new MyBookSelectPage(getBaseActivity(), h.c(R.string.video_debbing_select_title), eBookType.dubbing_video, tabIcon);
    }

    @Override
    public void initPage() {
        // Both the app-level permission and the user's profile flag are needed for the dubbing
        // tab.
        boolean showDubbing = AppContext.PermissionConfig.hasDubbing && AppContext.UserRole.profile.hasDubbing;

        getTabMenu().setIndicatorMode(true);
        addTab(h.c(R.string.title_k_ben), bookPage);
        addTab(h.c(R.string.title_s_pin), videoPage);
        addTab(h.c(R.string.title_ppt), slidePage);
        addTab(h.c(R.string.title_y_pin), audioPage);
        if (showDubbing) {
            addTab(h.c(R.string.video_debbing_select_title), dubbingPage);
        }
        setButtonMargins(0, 0, 0, 0);
        addPageListener(new PopupHelper.TabListener() {
            @Override
            public void onTabSelected(View view, TabItem item) {
                showIcon();
                // The cast holds because only MyBookSelectPage instances are added as tabs.
                bindMoreButton((MyBookSelectPage) item);
            }

            @Override
            public void onTabUnselected(View view, TabItem item) {

            }
        });

        showTab(0);
    }

    private void showIcon() {
        setViewVisible(tabIcon, true);
    }

    // 右上角按钮交给当前页处理
    private void bindMoreButton(MyBookSelectPage page) {
        // Setting a new listener replaces the one bound to the previously selected tab.
        tabIcon.setOnClickListener(page::onMoreClick);
    }

}
