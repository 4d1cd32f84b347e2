package com.quanevan.tyty.inst.ui.opw.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.common.WebContainer;

/**
 * Base of the web screens: holds the page's WebContainer (released with the screen) and, where a
 * screen enables it, closes the screen on a swipe to the right that starts at the left edge.
 */
public abstract class WebViewActivity extends BaseActivity {

    protected WebContainer webContainer;

    private GestureDetector swipeBackDetector;

    /** Whether a swipe to the right from the left edge closes the screen; off unless a screen turns it on. */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            if (swipeBackDetector == null) {
                swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                        if (down == null || up == null) {
                            return false;
                        }
                        float width = getResources().getDisplayMetrics().widthPixels;
                        float dx = up.getX() - down.getX();
                        float dy = up.getY() - down.getY();
                        if (down.getX() < width * 0.1f && dx > width * 0.25f && Math.abs(dx) > Math.abs(dy) * 2) {
                            onBackPressed();
                            return true;
                        }
                        return false;
                    }
                });
            }
            if (swipeBackDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        if (webContainer != null) {
            webContainer.release();
            webContainer = null;
        }
        super.onDestroy();
    }
}
