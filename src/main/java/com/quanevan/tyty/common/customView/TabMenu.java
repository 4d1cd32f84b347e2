/*
 * Keeps a horizontal row of tabs that share the width equally. Each tab is a ColorFiltButton
 * inside a FrameLayout, with a hidden red dot at its top end. Two parallel lists, tabs and
 * redDots, follow the child order. selectIndex is the only selection state: select stores it, and
 * refreshTabs restyles every tab from it. A tap goes through onTabClick, which animates, selects,
 * then calls the item and switch listeners in that order. The portStyle and indicatorMode flags
 * are read inside applyStyle, so their setters restyle through refreshTabs. removeAllViews is
 * overridden to clear both lists and the selection, keeping the indexes in step with the children.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs. A tap selects the tab and tells the click listeners its index; selecting from
 * code (select, selectTab) only changes the look. Tabs can be added one at a time or all at once.
 */
public class TabMenu extends LinearLayout {

    /** Told of a tapped tab. */
    public interface OnSwitchClickListener {
        void onClick(View view, int index);
    }

    /** Told of every touch on a tab. */
    public interface OnItemTouchListener {
        void onTouch(View view, MotionEvent event, int position);
    }

    /**
     * Tab buttons in the order added. A tab's position here is the index given to listeners and
     * used for selection.
     */
    private final List<ColorFiltButton> tabs = new ArrayList<>();
    private final List<TextView> redDots = new ArrayList<>();
    /**
     * -1 means no tab is selected. select does no range check, so an index past the list leaves
     * every tab unselected and makes getShowingTitle return "".
     */
    private int selectIndex = -1;
    private boolean clickAnimated;
    private boolean portStyle;
    private boolean indicatorMode;
    private OnSwitchClickListener itemClickListener;
    private OnSwitchClickListener switchClickListener;
    private OnItemTouchListener touchListener;
    /**
     * Returned by a tab's touch handler while a touch listener is set. true stops the button from
     * handling the touch, so its click listener never fires.
     */
    private boolean consumeTouch;

    public TabMenu(Context context) {
        super(context);
        init();
    }

    public TabMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- tabs ----

    public ColorFiltButton addTab(String title) {
        ColorFiltButton tab = new ColorFiltButton(getContext());
        tab.setText(title);
        tab.setAllCaps(false);
        tab.setBackground(null);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(12), 0, dp(12), 0);
        // The index is captured before the tab is appended, so it equals the tab's list position.
        // The shown code only appends tabs or clears them all, so the captured indexes stay in
        // step.
        final int index = tabs.size();
        tab.setOnClickListener(v -> onTabClick(v, index));
        tab.setOnTouchListener((v, event) -> {
            if (touchListener != null) {
                touchListener.onTouch(v, event, index);
                // The touch listener sees every event, including down, move and up, not just taps.
                return consumeTouch;
            }
            return false;
        });
        tabs.add(tab);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView dot = new TextView(getContext());
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(dp(4));
        dot.setBackground(red);
        dot.setVisibility(GONE);
        // An 8dp square with 4dp corner radii draws as a circle pinned to the frame's top end
        // corner.
        frame.addView(dot, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
        redDots.add(dot);
        // Zero width with weight 1 gives every frame an equal share of the row.
        addView(frame, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // A new tab always starts unselected, even if selectIndex already names its index; call
        // refreshTabs afterwards to mark it.
        applyStyle(tab, false);
        return tab;
    }

    public ColorFiltButton createTab(String title) {
        return addTab(title);
    }

    public ColorFiltButton addTitle(String title) {
        return addTab(title);
    }

    public void addTabs(String... titles) {
        for (String title : titles) {
            addTab(title);
        }
    }

    /** Replaces all tabs. */
    public void setTabs(String... titles) {
        // The overridden removeAllViews also clears the lists and the selection, so the new tabs
        // get indexes from 0.
        removeAllViews();
        addTabs(titles);
    }

    public void setTitles(String... titles) {
        setTabs(titles);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        tabs.clear();
        redDots.clear();
        selectIndex = -1;
    }

    public ColorFiltButton getTab(int index) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public ColorFiltButton getTabView(int index) {
        return getTab(index);
    }

    public ColorFiltButton getItemView(int index) {
        return getTab(index);
    }

    /** The small red dot in the corner of a tab, hidden until shown. */
    public TextView getRedDotView(int index) {
        return index >= 0 && index < redDots.size() ? redDots.get(index) : null;
    }

    public int getCount() {
        return tabs.size();
    }

    public int getmSelectIndex() {
        return selectIndex;
    }

    /** The title of the selected tab, or "" with none selected. */
    public String getShowingTitle() {
        ColorFiltButton tab = getTab(selectIndex);
        return tab == null ? "" : tab.getText().toString();
    }

    // ---- selection ----

    private void onTabClick(View v, int index) {
        // The tab shrinks to 90% and animates back to full size over 150 ms.
        if (clickAnimated) {
            v.setScaleX(0.9f);
            v.setScaleY(0.9f);
            v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
        // The selection is stored before the listeners run, so they already read the new
        // getmSelectIndex and getShowingTitle.
        select(index);
        if (itemClickListener != null) {
            itemClickListener.onClick(v, index);
        }
        if (switchClickListener != null) {
            switchClickListener.onClick(v, index);
        }
    }

    public void select(int index) {
        // No range or repeat check and no listener call; every tab is restyled on each call.
        selectIndex = index;
        refreshTabs();
    }

    public void selectTab(int index) {
        select(index);
    }

    public void selectItem(int index) {
        select(index);
    }

    /** Re-applies the selected and normal looks, e.g. after tabs were added. */
    public void refreshTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            applyStyle(tabs.get(i), i == selectIndex);
        }
    }

    public void bind() {
        refreshTabs();
    }

    public void build() {
        refreshTabs();
    }

    public void commit() {
        refreshTabs();
    }

    public void commitTabs() {
        refreshTabs();
    }

    /**
     * Sets the whole look from the flags. A selected tab gets blue text, plus a 2dp blue outline
     * in indicator mode, and any other tab loses its background. Text is 14sp in port style and
     * 16sp otherwise.
     */
    private void applyStyle(ColorFiltButton tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(selected ? Color.rgb(0x21, 0x96, 0xF3) : Color.DKGRAY);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, portStyle ? 14 : 16);
        if (indicatorMode && selected) {
            // A fresh outline drawable is built for each selected tab on every refresh.
            GradientDrawable line = new GradientDrawable();
            line.setColor(Color.TRANSPARENT);
            line.setStroke(dp(2), Color.rgb(0x21, 0x96, 0xF3));
            tab.setBackground(line);
        } else {
            tab.setBackground(null);
        }
    }

    // ---- settings ----

    public void setOnItemClickListener(OnSwitchClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSwitchOnClickListener(OnSwitchClickListener listener) {
        this.switchClickListener = listener;
    }

    public void setOnItemTouchClickLisetner(OnItemTouchListener listener) {
        setOnItemTouchClickLisetner(listener, false);
    }

    /** With consume true the listener takes the touches, and taps no longer click the tabs. */
    public void setOnItemTouchClickLisetner(OnItemTouchListener listener, boolean consume) {
        this.touchListener = listener;
        this.consumeTouch = consume;
    }

    /** Tapped tabs give a short shrink-and-return. */
    public void setClickAnimated() {
        this.clickAnimated = true;
    }

    /** The smaller look of sub tabs in portrait screens. */
    public void setSubTabPortStyle() {
        // Restyles at once so the existing tabs take the 14sp size.
        this.portStyle = true;
        refreshTabs();
    }

    public boolean isPortStyle() {
        return portStyle;
    }

    /** Marks the selected tab with an outline instead of colour alone. */
    public void setIndicatorMode(boolean indicatorMode) {
        this.indicatorMode = indicatorMode;
        refreshTabs();
    }
}
