package com.quanevan.tyty.qpinst.activity.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.tyty.common.ui.webview.main.MainPageActionListener;
import com.quanevan.tyty.common.ui.webview.main.MainPageCallback;
import com.quanevan.tyty.common.ui.webview.main.MainPageRouter;
import com.quanevan.tyty.inst.activity.main.BaseMainPage;

/**
 * The home tab of the older portrait main screen, built from one main layout. It passes the tab's
 * lifecycle on as page hooks (onPageShow, onPagePause, onPageStop, onPageDestroy), hands the page's
 * header and bottom red-dot views to the action listener, and forwards what the page asks of its
 * host (MainPageCallback) and where its tiles lead (MainPageRouter) to the hosting activity when
 * that activity implements them.
 */
public class MainLayoutPage extends BaseSubview {

    /**
     * Kept by the host activity: true between its onResume and onPause.
     */
    public boolean resumed;

    private MainPageCallback mainPageCallback;
    private MainPageActionListener mainPageActionListener;

    public MainLayoutPage(BaseActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    /**
     * Where the page's tiles lead: the hosting activity, when it implements the router.
     */
    protected MainPageRouter getRouter() {
        return getActivity() instanceof MainPageRouter ? (MainPageRouter) getActivity() : null;
    }

    /**
     * Sets up the page content once, on the first attach: the header text opens the listener's
     * title action, and the bottom red dot is kept by the host.
     */
    protected void initContent() {
        if (mainPageActionListener == null) {
            return;
        }
        final TextView topTextView = mainPageActionListener.getTopTextView();
        if (topTextView != null) {
            topTextView.setOnClickListener(v -> mainPageActionListener.onTextClick(topTextView));
        }
        TextView bottomTextView = mainPageActionListener.getBottomTextView();
        if (bottomTextView != null && mainPageCallback != null) {
            mainPageCallback.bindMessageDot(bottomTextView);
        }
    }

    public void setRootView(View view) {
        this.rootView = view;
        this.contentView = view;
    }

    public void setMainPageCallback(MainPageCallback callback) {
        this.mainPageCallback = callback;
    }

    public void setMainPageActionListener(MainPageActionListener listener) {
        this.mainPageActionListener = listener;
    }

    // ---- tab lifecycle passed on as page hooks ----

    @Override
    public void onShow() {
        onPageShow();
    }

    @Override
    public void onHide() {
        onPagePause();
    }

    @Override
    public void onPause() {
        onPagePause();
    }

    /**
     * The host activity stopped.
     */
    public void onStopped() {
        onPageStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onPageDestroy();
    }

    public void onPageShow() {
        refreshContent();
    }

    protected void onPagePause() {
    }

    protected void onPageStop() {
    }

    public void onPageReset() {
        resetContent();
    }

    public void onPageDestroy() {
    }

    /**
     * A key the host activity got; true when the page consumed it.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    // ---- page content ----

    /**
     * Shows the header of the page again (the title text the listener supplies).
     */
    protected void updateHeader() {
        if (mainPageActionListener != null && mainPageActionListener.getTopTextView() != null) {
            mainPageActionListener.getTopTextView().setVisibility(View.VISIBLE);
        }
    }

    protected void refreshContent() {
        refresh();
    }

    protected void handleTitleClick() {
        updateHeader();
    }

    protected void resetContent() {
        resetTo(0);
    }

    /**
     * Shows the music player in the page's player container.
     */
    protected void showMusicPlayer(BaseMainPage page) {
        if (page != null && page.getMusicPlayerContainer() != null) {
            page.getMusicPlayerContainer().setVisibility(View.VISIBLE);
        }
    }

    protected void hideMusicPlayer(BaseMainPage page) {
        if (page != null && page.getMusicPlayerContainer() != null) {
            page.getMusicPlayerContainer().setVisibility(View.GONE);
        }
    }

    // ---- what the page asks of its host (MainPageCallback) ----

    public void bindMessageDot(TextView dotView) {
        MainPageCallback host = getHostCallback();
        if (host != null) {
            host.bindMessageDot(dotView);
        }
    }

    /**
     * The "listen to music" tile toggles the player of the sliding page.
     */
    public void openMusicPlayer() {
        if (mainPageActionListener != null) {
            mainPageActionListener.toggleSliding();
        }
    }

    public void openSubjectCourse(SSubject subject, String action) {
        MainPageCallback host = getHostCallback();
        if (host != null) {
            host.openSubjectCourse(subject, action);
        }
    }

    /**
     * The hosting activity when it implements MainPageCallback.
     */
    private MainPageCallback getHostCallback() {
        if (getActivity() instanceof MainPageCallback) {
            return (MainPageCallback) getActivity();
        }
        return null;
    }
}
