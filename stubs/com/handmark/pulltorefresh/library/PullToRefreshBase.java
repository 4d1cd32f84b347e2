/*
 * Stand-in for the PullToRefresh library's base view (com.handmark.pulltorefresh.library): a
 * vertical layout around a refreshable view. Pulling down at the top (mode PULL_FROM_START or
 * BOTH) or up at the bottom (PULL_FROM_END or BOTH) past a threshold shows a progress indicator
 * and calls the listener's onPullDownToRefresh (from start) or onPullUpToRefresh (from end);
 * onRefreshComplete() ends the refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Refresh callbacks: when pulled from the start, when pulled from the end. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a pull starts, with its direction. */
    public interface OnPullEventListener<V extends View> {
        void a(PullToRefreshBase<V> refreshView, Mode direction);
    }

    private final T refreshableView;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private boolean refreshing;
    private Mode pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This stub uses a fixed pull distance of 64dp; in the library, the pull must pass the
        // size of the loading layout before a release refreshes.
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        // This stub shows a bare ProgressBar, while the library shows a loading layout with a
        // label and an indicator.
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        LayoutParams bar = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bar.gravity = Gravity.CENTER_HORIZONTAL;
        super.addView(header, -1, bar);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(bar));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start, so a pull down can begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its end, so a pull up can begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    /** Ends the refresh: the progress indicator goes away and pulling is possible again. */
    public final void onRefreshComplete() {
        refreshing = false;
        // This stub hides the indicator at once; the library scrolls the loading layout back
        // smoothly.
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pulling == null && dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
                    startPull(Mode.PULL_FROM_START);
                } else if (pulling == null && dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
                    startPull(Mode.PULL_FROM_END);
                }
                break;
            default:
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This stub only shifts the refreshable view by translation. The library scrolls
                // the whole layout instead, with the same halving of finger travel.
                refreshableView.setTranslationY(pulling == Mode.PULL_FROM_START ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                Mode direction = pulling;
                pulling = null;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= threshold) {
                    refresh(direction);
                }
                return true;
            default:
                return true;
        }
    }

    private void startPull(Mode direction) {
        pulling = direction;
        if (pullEventListener != null) {
            pullEventListener.a(this, direction);
        }
    }

    private void refresh(Mode direction) {
        refreshing = true;
        (direction == Mode.PULL_FROM_START ? header : footer).setVisibility(VISIBLE);
        if (refreshListener != null) {
            if (direction == Mode.PULL_FROM_START) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }
}
