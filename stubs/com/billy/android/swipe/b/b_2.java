/*
 * Stand-in for SmartSwipe's sliding/drawer consumer (com.billy.android.swipe, obfuscated type b.b_2).
 * It reveals a side view by swiping the wrapped content: c(view) is the view shown on the right
 * (swipe left; the content slides away and uncovers it), b(view) the drawer on the left (swipe
 * right), and a top drawer can be enabled with enableTop(). With S() a drawer slides in over the
 * content instead. Releasing past half opens, else it closes. Setters chain:
 * o(colour) scrim over the content while open, d(true) enables the left drawer, c(false) keeps a
 * tap on the open content from closing it, d(px) the open distance, b(listener) adds a listener,
 * a(Class) casts. u() opens, v()/w() close smoothly, a() closes at once; B()/y() lock/unlock the
 * left side, C()/z() the top.
 */
package com.billy.android.swipe.b;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.billy.android.swipe.SmartSwipeWrapper;

public class b_2 extends com.billy.android.swipe.SwipeConsumer {

    private static final int STATE_NONE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private View rightView;
    private View leftView;
    private View topView;
    private boolean overContent;
    private boolean closeOnContentClick = true;
    private int scrimColor;
    private int openSize;

    private int direction;
    private float progress;
    private boolean opened;
    private float downX, downY, startProgress;
    private boolean dragging;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public b_2() {
    }

    // ---- setup, chained ----

    /** The view uncovered on the right when swiping left. */
    public b_2 c(View view) {
        rightView = view;
        attachSide(view, Gravity.END);
        return this;
    }

    /** The drawer on the left, opened by swiping right. */
    public b_2 b(View view) {
        leftView = view;
        attachSide(view, Gravity.START);
        return this;
    }

    /** The drawer slides in over the content (instead of the content sliding away). */
    public b_2 S() {
        overContent = true;
        return this;
    }

    /** Colour laid over the content, in proportion to how far it is open (0 = none). */
    public b_2 o(int color) {
        scrimColor = color;
        return this;
    }

    /** Whether the left drawer opens by swiping. */
    public b_2 d(boolean enable) {
        if (enable) {
            enabledDirections |= DIRECTION_LEFT;
        } else {
            enabledDirections &= ~DIRECTION_LEFT;
        }
        return this;
    }

    /** Whether a tap on the content closes it while open. */
    public b_2 c(boolean close) {
        closeOnContentClick = close;
        return this;
    }

    /** The distance (px) the side opens to, instead of the side view's own size. */
    public b_2 d(int size) {
        openSize = size;
        if (opened) {
            apply(direction, 1f);
        }
        return this;
    }

    public b_2 b(com.billy.android.swipe.c.b_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public <T> T a(Class<T> type) {
        return type.cast(this);
    }

    @Override
    public b_2 A() {
        super.A();
        return this;
    }

    @Override
    public b_2 D() {
        super.D();
        return this;
    }

    public b_2 enableTop() {
        enabledDirections |= DIRECTION_TOP;
        return this;
    }

    public b_2 disableTop() {
        enabledDirections &= ~DIRECTION_TOP;
        return this;
    }

    /** Locks the left side. */
    public b_2 B() {
        lockedDirections |= DIRECTION_LEFT;
        return this;
    }

    /** Unlocks the left side. */
    public b_2 y() {
        lockedDirections &= ~DIRECTION_LEFT;
        return this;
    }

    /** Locks the top side. */
    public b_2 C() {
        lockedDirections |= DIRECTION_TOP;
        return this;
    }

    /** Unlocks the top side. */
    public b_2 z() {
        lockedDirections &= ~DIRECTION_TOP;
        return this;
    }

    // ---- open and close ----

    /** Opens the drawer (left, else top, else right side). */
    public b_2 u() {
        int dir = leftView != null ? DIRECTION_LEFT : topView != null ? DIRECTION_TOP : DIRECTION_RIGHT;
        if (sideView(dir) != null && !(opened && direction == dir)) {
            if (progress == 0) {
                begin(dir);
            }
            settle(1f);
        }
        return this;
    }

    /** Closes smoothly. */
    public b_2 v() {
        if (progress > 0) {
            settle(0f);
        }
        return this;
    }

    /** Closes smoothly. */
    public b_2 w() {
        return v();
    }

    /** Closes smoothly (the same as v()). */
    public b_2 close() {
        return v();
    }

    /** Whether a side is open. */
    public boolean isOpened() {
        return opened;
    }

    /** Closes at once. */
    public b_2 a() {
        if (animator != null) {
            animator.cancel();
        }
        if (progress > 0) {
            apply(direction, 0f);
            finish(0f);
        }
        return this;
    }

    // ---- wrapper hooks ----

    @Override
    protected void onAttach(SmartSwipeWrapper wrapper) {
        this.wrapper = wrapper;
        attachSide(rightView, Gravity.END);
        attachSide(leftView, Gravity.START);
        View content = wrapper.getContentView();
        if (content != null) {
            content.setOnTouchListener((v, ev) -> {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && opened && closeOnContentClick) {
                    v();
                    return true;
                }
                return false;
            });
        }
        notifyAttached();
    }

    @Override
    protected boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                return startDrag(ev.getX() - downX, ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    protected boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging && !startDrag(ev.getX() - downX, ev.getY() - downY)) {
                    return false;
                }
                float moved = direction == DIRECTION_TOP ? ev.getY() - downY : ev.getX() - downX;
                if (direction == DIRECTION_RIGHT) {
                    moved = -moved;
                }
                float p = Math.max(0f, Math.min(1f, startProgress + moved / Math.max(1, size(direction))));
                apply(direction, p);
                notifyProgress(direction, false, p);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                trackVelocity(ev, false);
                float xv = 0, yv = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    xv = velocityTracker.getXVelocity();
                    yv = velocityTracker.getYVelocity();
                }
                notifyReleased(direction, xv, yv, progress);
                settle(progress >= 0.5f ? 1f : 0f);
                return true;
            default:
                return dragging;
        }
    }

    // ---- internals ----

    private boolean startDrag(float dx, float dy) {
        if (dragging) {
            return true;
        }
        int slop = ViewConfiguration.get(wrapper.getContext()).getScaledTouchSlop();
        int dir;
        if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
            if (opened || progress > 0) {
                dir = direction;
                if (dir == DIRECTION_TOP) {
                    return false;
                }
            } else {
                dir = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
            }
        } else if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
            if (opened || progress > 0) {
                if (direction != DIRECTION_TOP) {
                    return false;
                }
                dir = DIRECTION_TOP;
            } else if (dy > 0) {
                dir = DIRECTION_TOP;
            } else {
                return false;
            }
        } else {
            return false;
        }
        if (!allows(dir) || sideView(dir) == null) {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (progress == 0) {
            begin(dir);
        }
        startProgress = progress;
        downX += dx > 0 ? slop : dx < 0 ? -slop : 0;
        dragging = true;
        notifyState(direction, STATE_DRAGGING, progress);
        if (wrapper.getParent() != null) {
            wrapper.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void begin(int dir) {
        direction = dir;
        View side = sideView(dir);
        if (side != null && side.getVisibility() != View.VISIBLE) {
            side.setVisibility(View.VISIBLE);
        }
        notifyStart(dir);
    }

    private void settle(float target) {
        if (animator != null) {
            animator.cancel();
        }
        notifyState(direction, STATE_SETTLING, progress);
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            float p = (float) a.getAnimatedValue();
            apply(direction, p);
            notifyProgress(direction, true, p);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    apply(direction, target);
                    finish(target);
                }
            }
        });
        animator.start();
    }

    private void finish(float target) {
        boolean nowOpen = target >= 1f;
        notifyState(direction, STATE_NONE, target);
        if (nowOpen && !opened) {
            opened = true;
            notifyOpened(direction);
        } else if (!nowOpen && opened) {
            opened = false;
            notifyClosed(direction);
        } else if (!nowOpen) {
            notifyClosed(direction);
        }
        View side = sideView(direction);
        if (!nowOpen && overContent && side != null) {
            side.setVisibility(View.INVISIBLE);
        }
    }

    private View sideView(int dir) {
        switch (dir) {
            case DIRECTION_LEFT:
                return leftView;
            case DIRECTION_RIGHT:
                return rightView;
            case DIRECTION_TOP:
                return topView;
            default:
                return null;
        }
    }

    private int size(int dir) {
        if (openSize > 0) {
            return openSize;
        }
        View side = sideView(dir);
        if (side == null) {
            return 0;
        }
        boolean vertical = dir == DIRECTION_TOP;
        int laidOut = vertical ? side.getHeight() : side.getWidth();
        if (laidOut > 0) {
            return laidOut;
        }
        ViewGroup.LayoutParams lp = side.getLayoutParams();
        int fixed = lp == null ? 0 : vertical ? lp.height : lp.width;
        if (fixed > 0) {
            return fixed;
        }
        side.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return vertical ? side.getMeasuredHeight() : side.getMeasuredWidth();
    }

    /** Lays the content and the side view out for this much open (0..1). */
    private void apply(int dir, float p) {
        progress = p;
        View content = wrapper == null ? null : wrapper.getContentView();
        View side = sideView(dir);
        int size = size(dir);
        if (overContent && side != null) {
            if (dir == DIRECTION_TOP) {
                side.setTranslationY(-size * (1 - p));
            } else {
                side.setTranslationX((dir == DIRECTION_LEFT ? -size : size) * (1 - p));
            }
        } else if (content != null) {
            if (dir == DIRECTION_TOP) {
                content.setTranslationY(size * p);
            } else {
                content.setTranslationX((dir == DIRECTION_LEFT ? size : -size) * p);
            }
        }
        if (content != null && scrimColor != 0) {
            ColorDrawable scrim = new ColorDrawable(scrimColor);
            scrim.setAlpha((int) (Math.min(1f, p) * (scrimColor >>> 24)));
            content.setForeground(p > 0 ? scrim : null);
        }
    }

    /** Puts a side view into the wrapper (behind the content, or above it when it slides over). */
    private void attachSide(View view, int gravity) {
        if (view == null || wrapper == null || view.getParent() == wrapper) {
            return;
        }
        ViewGroup.LayoutParams old = view.getLayoutParams();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int width = old != null && old.width != ViewGroup.LayoutParams.MATCH_PARENT ? old.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
        if (overContent) {
            wrapper.addView(view, lp);
            view.setVisibility(View.INVISIBLE);
        } else {
            wrapper.addView(view, 0, lp);
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (reset || velocityTracker == null) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
