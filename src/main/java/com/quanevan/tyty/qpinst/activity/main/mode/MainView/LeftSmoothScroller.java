/*
 * A RecyclerView smooth scroller that finishes with the target item aligned to the start edge on
 * both axes, instead of the nearest edge.
 */
package com.quanevan.tyty.qpinst.activity.main.mode.MainView;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class LeftSmoothScroller extends LinearSmoothScroller {
    public LeftSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
