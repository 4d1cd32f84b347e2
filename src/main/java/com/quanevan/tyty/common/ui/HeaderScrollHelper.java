package com.quanevan.tyty.common.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A header over a list that scrolls away with the list's first row and stays away after it.
 */
public class HeaderScrollHelper {

    /** How far the header should be moved: the top of the first row while it is shown, else "far". */
    public int offsetFor(RecyclerView.LayoutManager layoutManager, boolean collapse) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        View child = lm.findViewByPosition(first);
        if (first == 0 && child != null) {
            return child.getTop();
        }
        return collapse ? Integer.MIN_VALUE : 0;
    }

    /** Moves the header up by the offset, at most its own height. */
    public void apply(View header, int offset) {
        if (header != null) {
            header.setTranslationY(Math.max(Math.min(offset, 0), -header.getHeight()));
        }
    }
}
