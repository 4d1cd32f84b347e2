/*
 * Stand-in for SmartSwipe's SmartSwipeWrapper (com.billy.android.swipe): a FrameLayout put in
 * place of a view, holding it as its content, and handing its touches to the consumers added to it.
 */
package com.billy.android.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SmartSwipeWrapper extends FrameLayout {

    private final List<SwipeConsumer> consumers = new ArrayList<>();
    private View contentView;
    private SwipeConsumer active;

    public SmartSwipeWrapper(Context context) {
        super(context);
    }

    public View getContentView() {
        return contentView;
    }

    void setContentView(View contentView) {
        this.contentView = contentView;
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
