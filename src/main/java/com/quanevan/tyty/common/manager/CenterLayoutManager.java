/*
 * Replaces the smooth scroller of a default, vertical LinearLayoutManager with one that centres
 * the target row and takes its speed from millisPerInch.
 */
package com.quanevan.tyty.common.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout that scrolls an item smoothly into the middle of the list;
 * millisPerInch sets the scroll speed.
 */
public class CenterLayoutManager extends LinearLayoutManager {
    private final float millisPerInch;

    public CenterLayoutManager(Context context, float millisPerInch) {
        super(context);
        this.millisPerInch = millisPerInch;
    }

    public void scrollTo(RecyclerView recyclerView, int position) {
        // Negative positions are ignored. A fresh State is passed because the override below does
        // not read it.
        if (position < 0) return;
        smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that puts the view's middle on the list's middle and ignores
                // snapPreference: with a box of 0..1000 and a view at 100..300, the result is 500
                // - 200 = 300.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: with millisPerInch at 100 on a 400 dpi screen, each
                // pixel takes 0.25 ms, so larger values scroll slower.
                return millisPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
