package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Reports a horizontal pull past its edge: dragging further than the critical distance to the
 * right (pull left edge) or left (pull right edge) tells the listener which way on release.
 */
public class OverScrollLayout extends FrameLayout {

    public interface ScrollListener {
        void onScroll(boolean scrollLeft, boolean scrollRight);
    }

    private int criticalValue = 300;
    private boolean canPullRight = true;
    private ScrollListener scrollListener;
    private float downX;

    public OverScrollLayout(Context context) {
        super(context);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCriticalValue(int criticalValue) {
        this.criticalValue = criticalValue;
    }

    /** False ignores pulls past the right edge. */
    public void setCanPullRight(boolean canPullRight) {
        this.canPullRight = canPullRight;
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (scrollListener != null) {
                    if (dx > criticalValue) {
                        scrollListener.onScroll(true, false);
                    } else if (dx < -criticalValue && canPullRight) {
                        scrollListener.onScroll(false, true);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
