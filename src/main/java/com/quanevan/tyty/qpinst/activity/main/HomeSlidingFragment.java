/*
 * Hosts the home page and, only when AppContext.isSlidingHome() holds during initContent, hands
 * most of its work to a MainHomeController. In that mode the page registers itself as its own
 * callback and action listener, so slide events, the header text views and title taps reach the
 * controller through it. The show, pause, stop and destroy hooks forward to the controller only
 * when it exists. The slide callbacks and getTopTextView/getBottomTextView call it without a
 * check, so they rely on initContent having run in sliding mode.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.NetworkUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.webview.main.MainPageActionListener;
import com.quanevan.tyty.common.ui.webview.main.MainPageCallback;
import com.quanevan.tyty.inst.R;
import solid.ren.skinlibrary.b.h;

public class HomeSlidingFragment extends MainLayoutPage implements MainPageActionListener, MainPageCallback {

    /**
     * Null unless sliding mode was active when initContent ran.
     */
    private MainHomeController slidingController;

    public HomeSlidingFragment(BaseActivity activity, int main_layout) {
        super(activity, main_layout);
    }

    @Override
    protected void initContent() {
        // Plain home takes only the base setup, so slidingController stays null; it also stays
        // null when neither mode is active.
        if (AppContext.isPlainHome()){
            super.initContent();
            return;
        }
        if (AppContext.isSlidingHome()) {
            slidingController = new MainHomeController(getActivity(), getRouter(), this, getActivity());
            slidingController.bindViews();
            slidingController.bindMainItemListener();
            // The controller's views and item listener are bound, then this page registers itself
            // as both the callback and the listener, and only then does the base initContent run.
            super.setRootView(rootView);
            super.setMainPageCallback((MainPageCallback) this);
            super.setMainPageActionListener((MainPageActionListener) this);
        }
        super.initContent();
    }

    @Override
    public void onPageShow() {
        if (slidingController != null) {
            slidingController.onStart();
            slidingController.refreshMainAreas();
            slidingController.refreshEntryVisibility();
            slidingController.applySkinTheme();
        }
        updateHeader();
        getActivity().refreshUi();

        refreshContent();
    }

    @Override
    protected void onPagePause() {
        if (slidingController != null) {
            slidingController.onStop();
        }
    }

    @Override
    public void onTextClick(TextView view) {
        handleTitleClick();
    }

    @Override
    public void onSlideProgress(int progress, int wechatCount, int homeworkCount) {
        slidingController.updateUserScore(progress, wechatCount, homeworkCount);
    }

    @Override
    public void onSlideState(int state) {
        slidingController.updateWechatRed(state);
    }

    @Override
    public void onPageReset() {
        slidingController.refreshInstInfo();
        resetContent();
    }

    @Override
    public TextView getTopTextView() {
        return slidingController.getHeadRdtView();
    }

    @Override
    public TextView getBottomTextView() {
        return slidingController.getMsgCenterRdtView();
    }

    @Override
    public void onSlideStart() {
        slidingController.refreshValidity();
    }

    @Override
    public void onSlideEnd() {
        slidingController.initViews();
    }

    @Override
    public void toggleSliding() {
        // The player opens only when a controller and player container exist and the container is
        // not visible; every other case, including a missing controller, goes to hideMusicPlayer.
        if (slidingController != null && slidingController.getMusicPlayerContainer() != null && slidingController.getMusicPlayerContainer().getVisibility() != View.VISIBLE) {
            // Opening the player needs a connection; without one, a short toast is shown and
            // nothing else changes.
            if (!NetworkUtils.Companion.isConnected(getActivity())) {
                ToastUtils.makeText(getActivity(), h.c(R.string.description_xyccqx), Toast.LENGTH_SHORT).show();
                return;
            }
            showMusicPlayer(slidingController);
        } else
            hideMusicPlayer(slidingController);
    }

    @Override
    protected void onPageStop() {
        if (slidingController != null)
            slidingController.refreshNovelty();
    }


    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        if (slidingController != null)
            slidingController.scheduleSwipeRefresh();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Without a controller the key is left unhandled and false is returned; otherwise the
        // controller's back handling decides, whatever the keyCode.
        if (slidingController == null)
            return false;
        return slidingController.onBackPressed();
    }

    /**
     * Does nothing when the controller or its swipe view is absent; each change is logged under
     * the SlidingConsumer tag.
     */
    public void setTopEnabled(boolean enable) {
        if (slidingController == null)
            return;
        if (slidingController.getSwipeView() == null)
            return;
        if (enable) {
            slidingController.getSwipeView().enableTop();
            LSLogUtils.dTag("SlidingConsumer", "enableTop");
        } else {
            slidingController.getSwipeView().disableTop();
            LSLogUtils.dTag("SlidingConsumer", "disableTop");
        }
    }
}
