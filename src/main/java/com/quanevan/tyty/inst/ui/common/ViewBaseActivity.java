package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.tyty.common.ui.base.BaseHeader;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import solid.ren.skinlibrary.b.h;

/**
 * A page built from a PageFrame: a header, column titles, the content and a bottom bar. The frame
 * is the page's view unless the subclass sets a layout of its own with setContentView.
 */
public class ViewBaseActivity extends BaseActivity implements com.quanevan.tyty.inst.ui.common.header.BackPressedListener {

    protected PageFrame frame;
    /** The page itself, under the other name the subclasses use. */
    protected Context context = this;
    protected BaseActivity activityHost = this;
    /** A stub in the content that a subclass may fill with a layout of its own. */
    protected android.view.ViewStub containerStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frame = new PageFrame(this);
        containerStub = new android.view.ViewStub(this);
        containerStub.setId(com.quanevan.tyty.inst.R.id.base_view_conteiner_stub);
        frame.contentContainer.addView(containerStub);
        frame.root.setId(com.quanevan.tyty.inst.R.id.base_view_parentview); // subclasses find the page's root by this id
        setContentView(frame.root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        frame.headerContainer.setVisibility(isHeaderVisible() ? View.VISIBLE : View.GONE);
        applySkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onPageShow();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onEnterForeground();
        onPageReturn();
        refreshView();
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            onBeforeExit();
            onPageFinished();
        }
        super.finish();
    }

    // ---- hooks of the page ----

    protected boolean isHeaderVisible() {
        return true;
    }

    public void applySkin() {
    }

    public void onSkinChanged() {
        applySkin();
    }

    protected void onPageShow() {
    }

    protected void onEnterForeground() {
    }

    protected void onPageReturn() {
    }

    protected void refreshView() {
    }

    protected void onBeforeExit() {
    }

    protected void onPageFinished() {
    }

    /**
     * The header's back button: leaves the page as the back key does.
     */
    @Override
    public void backPressed() {
        onBackPressed();
    }

    public BaseActivity I_() {
        return this;
    }

    public Context activityContext() {
        return this;
    }

    public Context getViewContext() {
        return this;
    }

    public Context getUiContext() {
        return this;
    }

    /**
     * Whether the page shows as a dialog over another page; these pages are full pages.
     */
    public boolean isDialogMode() {
        return false;
    }

    /**
     * Whether a timetable on this page only shows lessons; editable by default.
     */
    public boolean isTimetableReadOnly() {
        return false;
    }

    // ---- header ----

    public void setHeader(BaseHeader header) {
        frame.setHeader(header);
    }

    public void addHeader(BaseHeader header) {
        frame.addHeader(header);
    }

    /**
     * Adds the button bar below the header.
     */
    public void addExtraHeader(ExtraHeaderHolder holder) {
        addHeader(holder);
    }

    public void setExtraHeader(ExtraHeaderHolder holder) { addExtraHeader(holder); }
    public void addHeaderHolder(ExtraHeaderHolder holder) { addExtraHeader(holder); }

    /**
     * Adds the header and pads its view on the left by the given pixels.
     */
    public void addHeader(BaseHeader header, int leftPadding) {
        View view = frame.addHeader(header);
        if (view != null) {
            view.setPadding(leftPadding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public void a(BaseHeader header) {
        setHeader(header);
    }

    public void setHeaderBar(BaseHeader header) {
        setHeader(header);
    }

    public void setTitleHeader(BaseHeader header) {
        setHeader(header);
    }

    public void setButtonBar(BaseHeader header) {
        setHeader(header);
    }

    public void addTopBar(BaseHeader header) {
        addHeader(header);
    }

    public void setHeaderLayout(int layoutId) {
        frame.headerContainer.removeAllViews();
        getLayoutInflater().inflate(layoutId, frame.headerContainer, true);
    }

    public void setTitleLayout(int layoutId) {
        setHeaderLayout(layoutId);
    }

    public void setHeaderPadding(int left, int top, int right, int bottom) {
        frame.headerContainer.setPadding(left, top, right, bottom);
    }

    public View getHeadView() {
        return frame.headerContainer;
    }

    public <T extends View> T findHeaderView(int id) {
        return (T) frame.headerContainer.findViewById(id);
    }

    /** The view of the id anywhere on the page. */
    public View getViewById(int id) {
        return findViewById(id);
    }

    /**
     * The view of the given id in the header closes the page.
     */
    public void bindBackButton(int id) {
        View back = findViewById(id);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    // ---- column titles ----

    public TextView addColumn(String title, float weight) {
        return frame.addColumn(title, weight, null);
    }

    public android.widget.ImageView addIconColumn(String title, int iconRes, float weight, View.OnClickListener listener) {
        return frame.addIconColumn(title, iconRes, weight, listener);
    }

    public android.widget.ImageView addHelpColumn(String title, int iconRes, float weight, View.OnClickListener l) { return addIconColumn(title, iconRes, weight, l); }
    public android.widget.ImageView addTipColumn(String title, int iconRes, float weight, View.OnClickListener l) { return addIconColumn(title, iconRes, weight, l); }
    public android.widget.ImageView addTipIconColumn(String title, int iconRes, float weight, View.OnClickListener l) { return addIconColumn(title, iconRes, weight, l); }

    public void finishHeader() {
        frame.finishColumns();
    }

    public void setColumnHeaderMargins(int left, int top, int right, int bottom) {
        frame.columnRow.setPadding(left, top, right, bottom);
    }

    public void setColumnsPadding(int left, int top, int right, int bottom) {
        frame.columnRow.setPadding(left, top, right, bottom);
    }

    /**
     * Gives the column-title row the height and paddings (pixels) and shows it.
     */
    public void setupListHeader(int height, int left, int right, int textSize) {
        frame.columnRow.setMinimumHeight(height);
        frame.columnRow.setPadding(left, 0, right, 0);
        frame.finishColumns();
    }

    // ---- content ----

    public FrameLayout getContentContainer() {
        return frame.contentContainer;
    }

    public FrameLayout getPaddedContainer(int left, int top, int right, int bottom) {
        return addContentContainer(left, top, right, bottom);
    }

    public FrameLayout getContentContainer(int left, int top, int right, int bottom) {
        return addContentContainer(left, top, right, bottom);
    }

    public FrameLayout getContentLayout() { return frame.contentContainer; }
    public FrameLayout getContainer() { return frame.contentContainer; }
    public FrameLayout getPortContentLayout() { return frame.contentContainer; }
    public FrameLayout getNewStyleContainer() { return frame.contentContainer; }
    public FrameLayout getNewStyleContentLayout() { return frame.contentContainer; }
    public FrameLayout getParentView() { return frame.contentContainer; }

    public ViewGroup getRootContainer() {
        return frame.root;
    }

    /**
     * A padded container added to the content, for a part to attach to.
     */
    public FrameLayout addContentContainer(int left, int top, int right, int bottom) {
        FrameLayout container = new FrameLayout(this);
        container.setPadding(left, top, right, bottom);
        frame.contentContainer.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    public <T extends View> T setContentLayout(int layoutId) {
        return frame.setContentLayout(layoutId);
    }

    /**
     * The layout as content, padded by the given pixels.
     */
    public <T extends View> T setContentLayout(int layoutId, int left, int top, int right, int bottom) {
        T view = frame.setContentLayout(layoutId);
        frame.contentContainer.setPadding(left, top, right, bottom);
        return view;
    }

    public <T extends View> T findContentView(int id) {
        // Views of the bottom bar (addBottomView) count as content too: found there when the content lacks them.
        T view = (T) frame.contentContainer.findViewById(id);
        return view != null ? view : (T) frame.findView(id);
    }

    public PullToRefreshListView getPullListView() {
        return frame.createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
    }

    public PullToRefreshListView getRefreshListView() { return getPullListView(); }
    public PullToRefreshListView getListView() { return getPullListView(); }
    public PullToRefreshListView getContentListView() { return getPullListView(); }

    /**
     * Makes the pull-to-refresh list the content; the subclass fills it.
     */
    protected void initList() {
        getPullListView();
    }

    public void initContentView() {
        getPullListView();
    }

    public PullToRefreshGridView getGridView() {
        return frame.createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
    }

    public PullToRefreshGridView getRefreshGridView() { return getGridView(); }
    public PullToRefreshGridView initGridView() { return getGridView(); }
    public PullToRefreshGridView w() { return getGridView(); }

    public void setBackgroundImage(int drawableRes) {
        frame.root.setBackground(h.b(drawableRes));
    }

    // ---- top and bottom areas ----

    public <T extends View> T addTopLayout(int layoutId) { return frame.addTop(layoutId); }
    public <T extends View> T addTopView(int layoutId) { return frame.addTop(layoutId); }
    public <T extends View> T addBottomLayout(int layoutId) { return frame.addBottom(layoutId); }
    public <T extends View> T addBottomView(int layoutId) { return frame.addBottom(layoutId); }

    public <T extends View> T findBottomView(int id) {
        return frame.findBottomView(id);
    }

    // ---- view helpers ----

    public void setViewVisible(View view, boolean visible) {
        PageFrame.setViewVisible(view, visible);
    }

    public void setShown(View view, boolean visible) { setViewVisible(view, visible); }
    public void showView(View view, boolean visible) { setViewVisible(view, visible); }

    /**
     * Turns a header button on (shown and usable) or off (hidden): the creation pages' confirm and
     * search buttons by list mode.
     */
    public void setButtonEnabled(View button, boolean enabled) {
        if (button != null) {
            button.setVisibility(enabled ? View.VISIBLE : View.GONE);
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public void setButtonActive(View button, boolean active) {
        setButtonEnabled(button, active);
    }

    public void setTextRes(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    public void setBackgroundRes(View view, int drawableRes) {
        view.setBackground(h.b(drawableRes));
    }

    public void setViewBackground(View view, int drawableRes) {
        view.setBackground(h.b(drawableRes));
    }

    // ---- messages ----

    public void showToastMessage(String message) { showToast(message); }
    public void toast(String message) { showToast(message); }
    public void showToastRes(int textRes) { showToast(h.c(textRes)); }
    public void toastRes(int textRes) { showToast(h.c(textRes)); }

    /**
     * Keeps a dialog of the page so it is dismissed when the page ends.
     */

}
