package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
    /** The page's panes under the names the screens use: the left pane, the client pane and their parent. */
    protected ViewGroup firstPane;
    protected ViewGroup secondPane;
    protected ViewGroup rightContainer;
    /** The parent of the panes; null once the page is destroyed. */
    protected ViewGroup splitContainer;
    /** Holds the page's root view. */
    protected RootHolder rootHolder;
    private TextView descriptionView;

    /** Holds a view until released. */
    public static class RootHolder {
        private View view;

        public RootHolder(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        public void release() {
            view = null;
        }
    }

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
        firstPane = leftLayout;
        secondPane = rightContainer = clientLayout;
        splitContainer = clientLayout != null && clientLayout.getParent() instanceof ViewGroup ? (ViewGroup) clientLayout.getParent() : clientLayout;
        View content = findViewById(android.R.id.content);
        rootHolder = new RootHolder(content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0 ? ((ViewGroup) content).getChildAt(0) : content);
        setupTitle();
    }

    /** Shows the layout in the client area (in place of what it held) and returns its root view. */
    @SuppressWarnings("unchecked")
    public <T extends View> T setContentLayout(int layoutId) {
        clientLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(layoutId, clientLayout, false);
        clientLayout.addView(view);
        return (T) view;
    }

    /** The layout params of the left button bar, for the caller to adjust its margins. */
    public ViewGroup.MarginLayoutParams getButtonBar() {
        ViewGroup.LayoutParams params = leftLayout == null ? null : leftLayout.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Whether the page shows as a dialog over another page; these pages are full pages. */
    public boolean isDialogMode() {
        return false;
    }

    /** A line of description under the title. */
    public void setDescriptionText(String text) {
        if (descriptionView == null) {
            descriptionView = new TextView(this);
            ViewGroup parent = titleBar != null && titleBar.getParent() instanceof ViewGroup ? (ViewGroup) titleBar.getParent() : clientLayout;
            int index = titleBar != null && parent == titleBar.getParent() ? parent.indexOfChild(titleBar) + 1 : parent.getChildCount();
            parent.addView(descriptionView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        descriptionView.setText(text);
        descriptionView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The title hook, called once at the end of onCreate, before the subclass's own onCreate code.
     * The default keeps the layout's plain title bar and calls initTitleBar.
     */
    protected void setupTitle() {
        initTitleBar();
    }

    /** The same title hook under another name (called by the default setupTitle). */
    protected void initTitleBar() {
    }

    /** Shows text as the page title and returns the title view. */
    public TextView addTitle(String text) {
        setTitleText(text);
        return titleBar;
    }

    public TextView addHeaderTitle(String text) {
        return addTitle(text);
    }

    public TextView setHeaderTitle(String text) {
        return addTitle(text);
    }

    /** The title with an icon on its right; a tap on the icon calls listener. Returns the title view. */
    public TextView addTitleWithIcon(String text, int iconRes, View.OnClickListener listener) {
        addTitle(text);
        ImageView icon = addTitleButton(iconRes);
        icon.setOnClickListener(listener);
        return titleBar;
    }

    public void setTitleBar(String text, int iconRes, View.OnClickListener listener) {
        addTitleWithIcon(text, iconRes, listener);
    }

    /** The same as addTitleButton(iconRes). */
    public ImageView addTitleIcon(int iconRes) {
        return addTitleButton(iconRes);
    }

    /** An icon button in the title bar (after the title). */
    public ImageView addTitleButton(int iconRes) {
        ImageView button = new ImageView(this);
        if (iconRes != 0) {
            h.a(button, iconRes);
        }
        ViewGroup parent = titleBar != null && titleBar.getParent() instanceof ViewGroup ? (ViewGroup) titleBar.getParent() : clientLayout;
        int index = titleBar != null && parent == titleBar.getParent() ? parent.indexOfChild(titleBar) + 1 : parent.getChildCount();
        parent.addView(button, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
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
        splitContainer = null;
        if (currentContent != null) {
            currentContent.release();
            currentContent = null;
        }
    }
}
