package com.quanevan.tyty.inst.ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.SubView;

import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * A header bar with a title and buttons; a page adds it with setButtonBar / addButtonBar.
 */
public class ButtonBar extends HeaderBar implements SubView {

    private final boolean showBack;
    private String title;

    public ButtonBar() {
        this("", true);
    }

    public ButtonBar(String title) {
        this(title, true);
    }

    public ButtonBar(int titleRes) {
        this(solid.ren.skinlibrary.b.h.c(titleRes), true);
    }

    public ButtonBar(String title, boolean showBackButton) {
        this.title = title;
        this.showBack = showBackButton;
    }

    @Override
    protected void setupViews() {
        setBackVisible(showBack);
        setPlainTitle(title);
        onViewCreated(rootView);
    }

    /**
     * Called once the bar's views exist.
     */
    public void onViewCreated(View view) {
    }

    public void setTitle(String title) {
        this.title = title;
        setPlainTitle(title);
    }

    /**
     * Builds the bar's views inside the given container (for hosts that place it themselves).
     */
    public void attach(View container) {
        bindView(container);
    }

    /**
     * Shows the bar as a part of the container.
     */
    @Override
    public void attachTo(ViewGroup container) {
        if (rootView == null) {
            View view = LayoutInflater.from(container.getContext()).inflate(getLayoutResource(), container, false);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bindView(view);
        }
    }

    /**
     * A sheet menu of the given width (pixels) on the bar.
     */
    public com.quanevan.tyty.common.customView.SheetMenuControllerView addFilterMenu(int width) {
        return addSheetMenu(width);
    }

    @Override
    public void setVisibleState(boolean show) {
        if (rootView != null) {
            rootView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void resetTo(int level) {
    }
}
