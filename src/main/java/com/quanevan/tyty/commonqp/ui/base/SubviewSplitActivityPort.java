package com.quanevan.tyty.commonqp.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.TabItem;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.customView.ButtonBar;
import com.quanevan.tyty.common.ui.ViewUtils;

/*
 * 需要内容更新的base类
 */
public class SubviewSplitActivityPort extends SplitActivityBasePort {

    /**
     * clientContent is separate from the inherited currentContent, which belongs to the left
     * container; this one tracks what setContent placed in clientLayout.
     */
    PopupHelper viewHelper;
    TabItem clientContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewHelper = new PopupHelper(clientLayout);
        viewHelper.setPadding(32, 0, 32, 0);
    }

    protected void setContent(TabItem contentView) {
        // Every view in clientLayout is removed before the new content attaches, and the previous
        // clientContent is replaced without being released.
        clientContent = contentView;
        clientLayout.removeAllViews();
        contentView.attachTo(clientLayout);
    }

    protected PopupHelper getViewHelper() {
        return viewHelper;
    }

    /**
     * Takes the right padding off the title container and returns its layout params, for the
     * caller to adjust; pageLayout.apply() applies them.
     */
    protected ViewGroup.MarginLayoutParams removeTitlePaddingRight() {
        ViewGroup header = (ViewGroup) findView(R.id.header_base_title_container);
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop(), 0, header.getPaddingBottom());
        ViewGroup.LayoutParams params = header.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void addTextContent(ButtonBar contentBar, String title, TabItem subview) {
        contentBar.view.setText(title);
        ViewUtils.applyTextStyle(contentBar.view);
        addContent(contentBar, R.drawable.btn_white_corner_35, 0, subview, null);
    }

    public void addTextContentWithSubtitle(ButtonBar contentBar, String title, TabItem subview, String subtitle) {
        contentBar.view.setText(title);
        ViewUtils.applyTextStyle(contentBar.view);
        addContentWithText(contentBar, R.drawable.btn_white_corner_35, 0, subview, subtitle, null);
    }

    public void addContent(ButtonBar contentBar, int normalSrc, int selectSrc, TabItem subview, View.OnClickListener clickListener) {
        contentBar.view.setVisibility(View.VISIBLE);
        viewHelper.addItem(contentBar.view, contentBar.position, normalSrc, selectSrc, subview, clickListener);
    }

    public void addContentWithText(ButtonBar contentBar, int normalSrc, int selectSrc, TabItem subview, String title, View.OnClickListener clickListener) {
        contentBar.view.setVisibility(View.VISIBLE);
        viewHelper.addItemWithTitle(contentBar.view, contentBar.position, normalSrc, selectSrc, subview, title, clickListener);
    }

    public void selectItem(int index) {
        viewHelper.selectItem(index);
    }

    /** The landscape host's name for selectItem. */
    public void showSubview(int index) {
        selectItem(index);
    }

    /** The landscape split page's name for selectItem. */
    public void selectTab(int index) {
        selectItem(index);
    }

    /** Shows a page in the client area without a left button. */
    public void addSubview(TabItem subview) {
        setContent(subview);
    }

    /**
     * A left button titled title that shows subview. The tag names the tab in the landscape host;
     * the portrait bar selects its tabs by index.
     */
    public void addSubview(ButtonBar contentBar, String title, TabItem subview, String tag) {
        addTextContent(contentBar, title, subview);
    }

    /** Reloads what the page in the client area shows. */
    public void reloadContent() {
        if (clientContent != null) {
            clientContent.resetTo(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewHelper != null) viewHelper.onResume();
        if (clientContent != null) {
            clientContent.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewHelper != null) viewHelper.onPause();
        if (clientContent != null) {
            clientContent.onPause();
        }
    }

    @Override
    public void onStop() {
        // Helper and content stop before super.onStop, the reverse of onResume and onPause, where
        // the superclass runs first.
        if (viewHelper != null) viewHelper.onStop();
        if (clientContent != null) {
            clientContent.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both are released and nulled before super.onDestroy, so the parent's teardown runs after
        // they are gone.
        if (viewHelper != null) {
            viewHelper.release();
            viewHelper = null;
        }

        if (clientContent != null) {
            clientContent.release();
            clientContent = null;
        }

        super.onDestroy();
    }
}
