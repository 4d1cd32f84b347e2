package com.quanevan.tyty.inst.ui.group;

import android.view.View;

/**
 * The member page of the class manage screen: its view (a layout of getLayoutId), loaded once
 * shown, refreshed after changes, and released with the screen.
 */
public interface MemberPageView {

    int getLayoutId();

    View getView();

    void initView();

    void refreshGrid();

    void hideKeyboard();

    void release();

    default void load() {
        initView();
    }

    default void destroy() {
        release();
    }
}
