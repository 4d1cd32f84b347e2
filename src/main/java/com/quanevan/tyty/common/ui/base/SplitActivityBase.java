package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * The landscape page of two parts: a left panel (a button list by default, or a layout given by
 * setLeftLayout) and the client area on the right. In split mode the left panel is hidden and the
 * client area takes the whole width.
 */
public class SplitActivityBase extends ActivityWithClose {

    protected ViewGroup leftLayout;
    protected ViewGroup leftContainer;
    protected ViewGroup clientLayout;
    protected TabItem currentContent;
    protected TextView titleBar;

    public SplitActivityBase() {
        super(R.layout.activity_split_base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftLayout = (ViewGroup) findViewById(R.id.split_base_left_layout);
        leftContainer = (ViewGroup) findViewById(R.id.split_base_left_container);
        clientLayout = (ViewGroup) findViewById(R.id.split_base_client_layout);
        titleBar = (TextView) findViewById(R.id.header_base_title_bar);
    }

    /** Replaces the left panel's content by the given layout. */
    protected void setLeftLayout(int layoutId) {
        if (leftLayout == null) {
            return;
        }
        if (currentContent != null) {
            currentContent.release();
            currentContent = null;
        }
        leftLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutId, leftLayout, true);
    }

    /** Split mode hides the left panel. */
    public void setSplitMode(boolean split) {
        if (leftLayout != null) {
            leftLayout.setVisibility(split ? View.GONE : View.VISIBLE);
        }
    }

    public void setTitleText(String text) {
        if (titleBar != null) {
            titleBar.setText(text);
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void setContentBackground(int colorRes) {
        if (clientLayout != null) {
            clientLayout.setBackgroundColor(h.a(colorRes));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentContent != null) {
            currentContent.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentContent != null) {
            currentContent.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentContent != null) {
            currentContent.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentContent != null) {
            currentContent.release();
            currentContent = null;
        }
    }
}
