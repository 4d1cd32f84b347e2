package com.quanevan.tyty.inst.ui.common;

import android.view.View;

import com.quanevan.tyty.inst.ui.common.header.HeaderBar;

/**
 * A header bar with a title and buttons; a page adds it with setButtonBar / addButtonBar.
 */
public class ButtonBar extends HeaderBar {

    private final boolean showBack;
    private String title;

    public ButtonBar() {
        this("", true);
    }

    public ButtonBar(String title) {
        this(title, true);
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
    protected void onViewCreated(View view) {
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
}
