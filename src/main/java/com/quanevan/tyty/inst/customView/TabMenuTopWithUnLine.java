/*
 * A horizontal LinearLayout whose tabs are equal-width TextViews rebuilt from a title list by
 * setTabTitles. The index of the selected tab lives in selectedIndex. updateTabs copies it to each
 * child's selected state and requests a redraw. onDraw then paints a bar along the bottom edge,
 * spanning the left and right bounds of that child.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A row of text tabs with a line under the selected one. The first tab starts selected; a tap on
 * another tab selects it and tells the listener its index.
 */
public class TabMenuTopWithUnLine extends LinearLayout {

    public interface SelectListener {
        void onSelect(int index);
    }

    private final Paint linePaint = new Paint();
    private SelectListener selectListener;
    /**
     * Index into the child views; setTabTitles resets it to 0 and onDraw reads it to place the
     * bar.
     */
    private int selectedIndex;

    public TabMenuTopWithUnLine(Context context) {
        this(context, null);
    }

    public TabMenuTopWithUnLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips its own onDraw by default, so without this the underline would
        // never be painted.
        setWillNotDraw(false);
        linePaint.setColor(h.a(com.quanevan.tyty.inst.R.color.ls_color_theme));
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void setTabTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // Each tab's lambda captures its own final copy of the loop index.
            tab.setOnClickListener(v -> select(index));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Resetting here does not call the listener; only taps notify it.
        selectedIndex = 0;
        updateTabs();
    }

    private void select(int index) {
        // Tapping the tab already selected changes nothing and is not reported.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        updateTabs();
        if (selectListener != null) {
            selectListener.onSelect(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedIndex);
        }
        // Forces onDraw so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, e.g. before any titles are set, and
        // then no bar is drawn.
        View tab = getChildAt(selectedIndex);
        if (tab != null) {
            // The bar is a twentieth of the height, at least 2 px: a height of 60 gives 3 px, and
            // 30 gives 1, raised to 2.
            int lineHeight = Math.max(2, getHeight() / 20);
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }
}
