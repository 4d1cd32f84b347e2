/*
 * Replaces the list's smooth scroll with a LinearSmoothScroller whose speed and stopping point are
 * set by its two overrides; all other layout behaviour is that of the plain LinearLayoutManager.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list layout whose smoothScrollToPosition scrolls slowly enough to follow and stops
 * with the target item at the top.
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    /**
     * Time in ms to scroll one inch; larger values scroll more slowly.
     */
    private static final float MILLIS_PER_INCH = 100f;

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. On a 480 dpi screen this is 100 / 480 ≈ 0.21 ms, so 1000
                // px take about 208 ms.
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // Ends with the target's top at the list's top, whether the scroll goes up or
                // down.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
