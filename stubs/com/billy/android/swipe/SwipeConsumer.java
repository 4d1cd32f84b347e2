/*
 * Stand-in for SmartSwipe's SwipeConsumer (com.billy.android.swipe): the base of what a
 * SmartSwipeWrapper hands its touches to. It keeps the enabled and locked directions (A() enables
 * the horizontal ones, D() disables all) and the listeners, and tells the listeners.
 */
package com.billy.android.swipe;

import android.view.MotionEvent;

import com.billy.android.swipe.c.b_2;

import java.util.ArrayList;
import java.util.List;

public abstract class SwipeConsumer {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 1 << 1;
    public static final int DIRECTION_TOP = 1 << 2;
    public static final int DIRECTION_BOTTOM = 1 << 3;

    protected SmartSwipeWrapper wrapper;
    protected int enabledDirections;
    protected int lockedDirections;
    protected final List<b_2> listeners = new ArrayList<>();

    /** Enables swiping to the left and to the right. */
    public SwipeConsumer A() {
        enabledDirections |= DIRECTION_LEFT | DIRECTION_RIGHT;
        return this;
    }

    /** Disables swiping in every direction. */
    public SwipeConsumer D() {
        enabledDirections = 0;
        return this;
    }

    protected boolean allows(int direction) {
        return (enabledDirections & direction) != 0 && (lockedDirections & direction) == 0;
    }

    protected abstract void onAttach(SmartSwipeWrapper wrapper);

    protected abstract boolean onInterceptTouchEvent(MotionEvent ev);

    protected abstract boolean onTouchEvent(MotionEvent ev);

    protected void notifyAttached() {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.a(wrapper, this);
        }
    }

    protected void notifyStart(int direction) {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.a(wrapper, this, direction);
        }
    }

    protected void notifyOpened(int direction) {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.c(wrapper, this, direction);
        }
    }

    protected void notifyClosed(int direction) {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.b(wrapper, this, direction);
        }
    }

    protected void notifyProgress(int direction, boolean settling, float progress) {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.a(wrapper, this, direction, settling, progress);
        }
    }

    protected void notifyReleased(int direction, float xVelocity, float yVelocity, float progress) {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.a(wrapper, this, direction, xVelocity, yVelocity, progress);
        }
    }

    protected void notifyState(int direction, int status, float progress) {
        for (b_2 l : new ArrayList<>(listeners)) {
            l.a(wrapper, this, direction, status, progress);
        }
    }
}
