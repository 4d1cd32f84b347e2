package com.quanevan.tyty.common.ui.base;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.customView.ButtonHolder;

import solid.ren.skinlibrary.b.h;

/**
 * A split page whose left buttons switch the subview shown in the client area: each addTab binds
 * a button of the left list to a subview, and selectTab shows one. The subviews follow the
 * activity's resume, pause and stop, and are released with it.
 */
public class SubviewSplitActivity extends SplitActivityBase {

    protected PopupHelper subviewPanel;
    /** The same switcher as subviewPanel. */
    protected PopupHelper subviewSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subviewPanel = new PopupHelper(clientLayout);
        subviewSwitcher = subviewPanel;
    }

    /** Makes sure the left panel holds the button list (its ScrollContainer has id scrollview). */
    protected void initLayout() {
        if (leftLayout != null && leftLayout.findViewById(R.id.scrollview) == null) { // the list must be in the left panel, not the page's own scrollview
            setLeftLayout(R.layout.view_left_button_list);
        }
    }

    /** Enables or disables the header's action: the title bar that confirms the page's pick. */
    public void setActionEnabled(boolean enabled) {
        if (titleBar != null) {
            titleBar.setEnabled(enabled);
        }
    }

    public PopupHelper getSubviewPanel() {
        return subviewPanel;
    }

    /** Adds a button (icon and text) to the title bar and returns it. */
    public View addTitleButton(String text, int iconRes, View.OnClickListener listener) {
        android.widget.TextView button = new android.widget.TextView(this);
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setOnClickListener(listener);
        android.view.ViewGroup parent = titleBar != null && titleBar.getParent() instanceof android.view.ViewGroup
                ? (android.view.ViewGroup) titleBar.getParent() : clientLayout;
        parent.addView(button);
        return button;
    }

    /**
     * A left tab whose title takes the normal / selected text colour and background (drawable
     * resources); tag names the tab for later lookups.
     */
    public int addButtonTab(ButtonBar bar, int normalColor, int selectedColor, int normalBackground, int selectedBackground, TabItem subview, String tag) {
        View tab = bar.view != null ? bar.view : bar.container;
        if (tab != null) {
            tab.setVisibility(View.VISIBLE);
        }
        return subviewPanel.addTab(tab, normalColor, selectedColor, normalBackground, selectedBackground, subview, tag, null);
    }

    /** A plain view as the tab (the same as addTab(tab, title, subview)). */
    public int addButtonTab(View tab, String title, TabItem subview) {
        return addTab(tab, title, subview);
    }

    /** As addButtonTab, for a tab made from a layout (its title view takes the colours). */
    public int addHolderTab(ButtonHolder holder, int normalColor, int selectedColor, int normalBackground, int selectedBackground, TabItem subview, String tag) {
        return addButtonTab(holder, normalColor, selectedColor, normalBackground, selectedBackground, subview, tag);
    }

    /** The same as addTab(bar, title, subview). */
    public int addSubviewWithTitle(ButtonBar bar, String title, TabItem subview) {
        return addTab(bar, title, subview);
    }

    /**
     * Sets a footer button up: its text in textColorRes, its width and height (pixels, or a
     * LayoutParams constant such as WRAP_CONTENT), its background, an optional icon left of the
     * text, and what a tap does.
     */
    public void setupButton(ButtonHolder holder, String text, int textColorRes, int width, int backgroundRes, int height, android.graphics.drawable.Drawable icon, View.OnClickListener listener) {
        android.widget.TextView textView = holder.textView != null ? holder.textView : holder.view;
        if (textView != null) {
            textView.setText(text);
            if (textColorRes != 0) {
                textView.setTextColor(h.a(textColorRes));
            }
            if (icon != null) {
                textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
        }
        View target = holder.view != null ? holder.view : holder.root;
        if (target != null) {
            if (backgroundRes != 0) {
                h.b(target, backgroundRes);
            }
            android.view.ViewGroup.LayoutParams params = target.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
                target.setLayoutParams(params);
            }
            target.setOnClickListener(listener);
            target.setVisibility(View.VISIBLE);
        }
    }

    /** Binds a left button, titled title, to the subview shown when it is tapped. */
    public int addTab(ButtonBar bar, String title, TabItem subview) {
        return addTab(bar, title, subview, null);
    }

    public int addTab(ButtonBar bar, int titleRes, TabItem subview) {
        return addTab(bar, h.c(titleRes), subview, null);
    }

    /** As addTab; tag names the tab for later lookups. */
    public int addTab(ButtonBar bar, String title, TabItem subview, String tag) {
        View tab = bar.view != null ? bar.view : bar.container;
        if (bar.titleView != null) {
            bar.titleView.setText(title);
        } else if (bar.view != null) {
            bar.view.setText(title);
        }
        if (tab != null) {
            tab.setVisibility(View.VISIBLE);
        }
        return subviewPanel.addTab(tab, null, 0, 0, subview, tag, null);
    }

    public int addTab(ButtonBar bar, int titleRes, TabItem subview, String tag) {
        return addTab(bar, h.c(titleRes), subview, tag);
    }

    /** As addTab; listener is also told of a tap on the tab. */
    public int addTab(ButtonBar bar, String title, String tag, TabItem subview, View.OnClickListener listener) {
        int index = addTab(bar, title, subview, tag);
        View tab = bar.view != null ? bar.view : bar.container;
        if (tab != null && listener != null) {
            tab.setOnClickListener(v -> {
                subviewPanel.select(index);
                listener.onClick(v);
            });
        }
        return index;
    }

    /** A plain view as the tab. */
    public int addTab(View tab, String title, TabItem subview) {
        if (tab instanceof android.widget.TextView) {
            ((android.widget.TextView) tab).setText(title);
        }
        return subviewPanel.addTab(tab, null, 0, 0, subview, null, null);
    }

    /** Shows a subview in the client area without a left button. */
    public void addSubview(TabItem subview) {
        subviewPanel.addTab(null, subview, true);
    }

    /** Other names the course screens use for the calls above. */
    public int addPage(ButtonBar bar, String title, TabItem subview) {
        return addTab(bar, title, subview);
    }

    public void setSubview(TabItem subview) {
        addSubview(subview);
    }

    public void selectTabByName(String tag) {
        selectTab(tag);
    }

    protected void setupSubviews() {
        initLayout();
    }

    protected void showLeftButtonList() {
        initLayout();
    }

    /** Binds the close views of a left panel set with setLeftLayout. */
    protected void initLeftPanel() {
        setupCloseViews();
    }

    public void setSubviewVisible(boolean visible) {
        clientLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The page's close action; the default closes it as performClose does. */
    public void onClose() {
        performClose();
    }

    public void selectTab(int index) {
        subviewPanel.select(index);
    }

    /** Shows the tab added with this tag. */
    public void selectTab(String tag) {
        int index = subviewPanel.indexOfTab(tag);
        if (index >= 0) {
            subviewPanel.select(index);
        }
    }

    public int getSelectedTab() {
        return subviewPanel.getCurrentIndex();
    }

    /** Closes a subview opened over the page; the default closes the page. */
    public void closeSubview() {
        finish();
    }

    /** Called when the page is left by its close button; the default finishes it. */
    protected void onExit() {
        finish();
    }

    @Override
    protected void performClose() {
        onExit();
    }

    /** Reloads what the current subview shows. */
    public void refreshContent() {
        TabItem current = subviewPanel.getCurrentTab();
        if (current != null) {
            current.resetTo(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (subviewPanel != null) {
            subviewPanel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subviewPanel != null) {
            subviewPanel.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (subviewPanel != null) {
            subviewPanel.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (subviewPanel != null) {
            subviewPanel.release();
            subviewPanel = null;
        }
        super.onDestroy();
    }
}
