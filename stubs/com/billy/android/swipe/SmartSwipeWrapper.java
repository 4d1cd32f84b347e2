/*
 * Stand-in for SmartSwipe's SmartSwipeWrapper (com.billy.android.swipe): a FrameLayout put in
 * place of a view, holding it as its content, and handing its touches to the consumers added to it.
 */
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private View contentView;
    private SwipeConsumer active;
    private final Map<View, Integer> gravities = new WeakHashMap<>();

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public View getContentView() {
        return contentView;
    }

    void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Like the library's wrapper (a plain ViewGroup), a child may be given any layout params after it
     * was added (the page sizes its drawer with ConstraintLayout params): they are taken as this
     * frame's, with the gravity the child was added with.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null && !(lp instanceof FrameLayout.LayoutParams)) {
                Integer gravity = gravities.get(child);
                child.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height, gravity == null ? -1 : gravity));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof FrameLayout.LayoutParams) {
            gravities.put(child, ((FrameLayout.LayoutParams) params).gravity);
        }
        super.addView(child, index, params);
    }

    public <T extends SwipeConsumer> T addConsumer(T consumer) {
        consumers.add(consumer);
        consumer.onAttach(this);
        return consumer;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            active = null;
        }
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onInterceptTouchEvent(ev)) {
                active = consumer;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (active != null) {
            return active.onTouchEvent(ev);
        }
        for (SwipeConsumer consumer : consumers) {
            if (consumer.onTouchEvent(ev)) {
                active = consumer;
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
