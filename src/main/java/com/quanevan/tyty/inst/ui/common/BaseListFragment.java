/*
 * Builds list pages in code: a PageFrame makes the view tree, its root becomes this part's view,
 * and nearly every public method forwards to one of the frame's areas (header, top, column row,
 * content, bottom) or to the host activity. Many methods are only extra names for one call, so
 * callers written against different names share a single path. Lifecycle events from the base part
 * fan out to empty hooks in a fixed order. Column titles are added one at a time and then shown
 * together with finishColumns.
 */
package com.quanevan.tyty.inst.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.tyty.common.ui.base.BaseHeader;
import com.quanevan.tyty.inst.ui.common.header.ExtraHeaderHolder;
import com.quanevan.tyty.inst.ui.homework.CustomPullDownButton;

import solid.ren.skinlibrary.b.h;

/**
 * A part of a page that shows a list: a header, a row of column titles, the content (a list or
 * grid of the chosen style, or a layout) and a bottom bar, built in code by PageFrame. Subclasses
 * add the columns and make the content in their set-up hooks (initContent, initView, ...).
 */
public class BaseListFragment extends BaseSubview implements iRightBaseViewListener {

    /**
     * Made before the super call and kept for the part's life; every area accessor below reads its
     * containers, and being final it is never replaced.
     */
    protected final PageFrame frame;
    protected View loadingView;
    /** The same page as activity, under the other names the subclasses use. */
    protected BaseActivity hostActivity;
    protected BaseActivity mActivity;
    protected BaseActivity baseActivity;

    public BaseListFragment(BaseActivity activity) {
        // The frame is created inline and passed to the private constructor, which is how one
        // instance reaches both super (as the root view) and the field.
        this(activity, new PageFrame(activity));
    }

    /**
     * A part whose content is the layout.
     */
    public BaseListFragment(BaseActivity activity, int layoutId) {
        this(activity, new PageFrame(activity));
        // Runs after the chained constructors, so the frame already exists when the layout goes
        // into its content area.
        frame.setContentLayout(layoutId);
    }

    private BaseListFragment(BaseActivity activity, PageFrame frame) {
        // frame.root becomes the part's view, so attaching the part attaches the whole frame.
        super(activity, frame.root);
        this.frame = frame;
        this.hostActivity = activity;
        this.mActivity = activity;
        this.baseActivity = activity;
    }

    public static boolean isEnabled() {
        // Always true; it reads no state.
        return true;
    }

    // ---- set-up hooks (called once, on the first attach) ----

    @Override
    protected void onCreateContent() {
        // Subclasses rely on this order: onInit, onInitialize and onSubviewCreate run first, then
        // setupPage and loadViews, then the three content hooks, and onLoadContent last, so a hook
        // may use views made in any earlier one. Every hook is empty here.
        onInit();
        onInitialize();
        onSubviewCreate();
        setupPage();
        loadViews();
        initContent();
        initContentView();
        onInitContent();
        onLoadContent();
    }

    protected void onInitialize() {
    }

    protected void onSubviewCreate() {
    }

    protected void loadViews() {
    }

    public void onLoadContent() {
    }

    // ---- other hooks: shown / hidden, resumed, reset, ended ----

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The three hooks get the same flag, after the base class has handled the change.
        onPageVisible(visible);
        setUserVisible(visible);
        setShow(visible);
    }

    public void onPageVisible(boolean visible) {
    }

    public void setUserVisible(boolean visible) {
    }

    public void setShow(boolean show) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base class's onResume.
        onResumeView();
    }

    public void onResumeView() {
    }

    /**
     * Reloads the part; subclasses say how.
     */
    @Override
    public void refresh() {
        super.refresh();
        // onRefresh runs after the base class's refresh.
        onRefresh();
    }

    protected void onRefresh() {
    }

    /**
     * Back to the state of a fresh part.
     */
    public void reset() {
        onReset();
    }

    public void onReset() {
    }

    /** Leaves the page's edit or delete state. */
    public void resetState() {
        // Goes through reset, so a subclass that overrides onReset covers both calls.
        reset();
    }

    /** Drops the page's picks and returns to browsing. */
    public void clearSelection() {
    }

    @Override
    public void onDestroy() {
        // The three release hooks run before super.onDestroy, ahead of the base class's own
        // teardown.
        onDestroyContent();
        onDestroyView();
        releaseViews();
        super.onDestroy();
    }

    public void onDestroyContent() {
    }

    public void onDestroyView() {
    }

    public void releaseViews() {
    }

    protected void setupPage() {
    }

    protected void initContentView() {
    }

    protected void onInit() {
    }

    protected void initContent() {
    }

    protected void onInitContent() {
    }

    // ---- host ----

    public BaseActivity getFragmentActivity() {
        // These four getters all return the same activity field held by the base part.
        return activity;
    }

    public Context getHostContext() {
        return activity;
    }

    public Context getViewContext() {
        return activity;
    }

    public BaseActivity getActivityHost() {
        return activity;
    }

    public LayoutInflater getLayoutInflater() {
        return getInflater();
    }

    public androidx.fragment.app.FragmentManager getChildFragmentManager() {
        // Fragments added through this manager belong to the host page, not to this part.
        return activity.getSupportFragmentManager();
    }

    public void showIn(ViewGroup container) {
        // Same as attachTo.
        attachTo(container);
    }

    public boolean isActive() {
        // Same as isVisible.
        return isVisible();
    }

    // ---- header ----

    public void setHeader(BaseHeader header) {
        // Every set... header name below ends here; the add... names end in addHeader.
        frame.setHeader(header);
    }

    /**
     * Same as setHeader.
     */
    public void a(BaseHeader header) {
        setHeader(header);
    }

    public void addHeader(BaseHeader header) {
        frame.addHeader(header);
    }

    public void setHeaderBar(BaseHeader header) {
        setHeader(header);
    }

    public void setButtonBar(BaseHeader header) {
        setHeader(header);
    }

    public void addButtonBar(BaseHeader header) {
        addHeader(header);
    }

    public void setTitleBar(BaseHeader header) {
        setHeader(header);
    }

    public void addTitleBar(BaseHeader header) {
        addHeader(header);
    }

    public void setTopBar(BaseHeader header) {
        setHeader(header);
    }

    public void addTopBar(BaseHeader header) {
        addHeader(header);
    }

    public void setActionBar(BaseHeader header) {
        setHeader(header);
    }

    public void addActionBar(BaseHeader header) {
        addHeader(header);
    }

    public void setupActionBar(BaseHeader header) {
        setHeader(header);
    }

    public void addActionBarWithLayout(BaseHeader header, int layoutId) {
        // The header goes in first, then frame.addTop inflates the layout into the top area.
        addHeader(header);
        frame.addTop(layoutId);
    }

    public void addExtraHeader(ExtraHeaderHolder holder) {
        addHeader(holder);
    }

    public void setExtraHeader(ExtraHeaderHolder holder) { addExtraHeader(holder); }

    /** The row of column titles (shown by finishColumns). */
    public android.widget.LinearLayout getColumnHeader() {
        return frame.columnRow;
    }

    public void addHeaderView(ExtraHeaderHolder holder) {
        addHeader(holder);
    }

    /**
     * A menu item at the end of the title area, given width in pixels.
     */
    public void addTitleMenu(TitleMenuItem item, int width) {
        // Width is in pixels and height wraps the item; the item goes into the top area, the one
        // getTabContainer returns.
        frame.topContainer.addView(item.getView(), new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A part (such as a button bar) shown in the header area.
     */
    public void addChildView(com.quanevan.common.UI.SubView child) {
        // The child part attaches itself to the header area.
        child.attachTo(frame.headerContainer);
    }

    public View getHeaderView() {
        // getHeaderView, getHeaderContainer, getTitleContainer and getTopBar return the header
        // area; getTabContainer and getExtraView return the top area.
        return frame.headerContainer;
    }

    public ViewGroup getHeaderContainer() {
        return frame.headerContainer;
    }

    public ViewGroup getTitleContainer() {
        return frame.headerContainer;
    }

    public ViewGroup getTabContainer() {
        return frame.topContainer;
    }

    public View getTopBar() {
        return frame.headerContainer;
    }

    public View getExtraView() {
        return frame.topContainer;
    }

    /** The header's background: a drawable (or colour) resource. */
    public void setHeaderBackground(int backgroundRes) {
        // Takes a resource id, not a colour value.
        frame.headerContainer.setBackgroundResource(backgroundRes);
    }

    public void setHeaderInsets(int left, int top, int right) {
        // Bottom padding is always set to 0; only the other three sides come from the arguments.
        frame.headerContainer.setPadding(left, top, right, 0);
    }

    // ---- column titles ----

    public TextView addColumn(String title, float weight) {
        return frame.addColumn(title, weight, null);
    }

    public TextView addColumn(int titleRes, float weight) {
        // The string resource id is passed through h.c, and the result becomes the column title.
        return frame.addColumn(h.c(titleRes), weight, null);
    }

    public TextView addColumn(String title, float weight, View.OnClickListener listener) {
        return frame.addColumn(title, weight, listener);
    }

    public android.widget.ImageView addIconColumn(String title, int iconRes, float weight, View.OnClickListener listener) {
        return frame.addIconColumn(title, iconRes, weight, listener);
    }

    public CustomPullDownButton addPullDownColumnTitle(String title, float weight) {
        return frame.addPullDownColumn(title, weight);
    }

    public void finishColumns() {
        frame.finishColumns();
    }

    // Other names the callers use for the same column-title operations.

    public TextView addColumnTitle(String title, float weight) { return addColumn(title, weight); }
    /**
     * Each of these names forwards its arguments unchanged to addColumn, addIconColumn,
     * addPullDownColumnTitle or finishColumns.
     */
    public TextView addColumnTitle(int titleRes, float weight) { return addColumn(titleRes, weight); }
    public TextView addColumnTitleRes(int titleRes, float weight) { return addColumn(titleRes, weight); }
    public TextView addHeaderColumn(String title, float weight) { return addColumn(title, weight); }
    public TextView addHeaderColumn(int titleRes, float weight) { return addColumn(titleRes, weight); }
    public TextView addHeaderColumn(String title, float weight, View.OnClickListener l) { return addColumn(title, weight, l); }
    public TextView addColumnHeader(String title, float weight) { return addColumn(title, weight); }
    public TextView addColumnHeader(int titleRes, float weight) { return addColumn(titleRes, weight); }
    public TextView addTitleColumn(int titleRes, float weight) { return addColumn(titleRes, weight); }
    public TextView addColumnText(String title, float weight) { return addColumn(title, weight); }
    public TextView addHeaderText(String title, float weight) { return addColumn(title, weight); }
    public TextView addHeaderText(String title, float weight, View.OnClickListener l) { return addColumn(title, weight, l); }
    public TextView addHeader(String title, float weight) { return addColumn(title, weight); }
    public TextView addTitleButton(String title, float weight) { return addColumn(title, weight); }
    public TextView addTitleButton(String title, float weight, View.OnClickListener l) { return addColumn(title, weight, l); }
    public TextView createHeader(String title, float weight) { return addColumn(title, weight); }
    public TextView addDescription(String title, float weight) { return addColumn(title, weight); }
    public TextView addTextTitleColumn(String title, float weight) { return addColumn(title, weight); }
    public TextView addTitleTextColumn(String title, float weight) { return addColumn(title, weight); }
    public TextView addHeaderSpacer(String title, float weight) { return addColumn(title, weight); }
    public TextView addClickableColumn(String title, float weight, View.OnClickListener l) { return addColumn(title, weight, l); }
    public TextView addFilterColumnTitle(String title, float weight, View.OnClickListener l) { return addColumn(title, weight, l); }
    public TextView addHeaderButton(String title, float weight, View.OnClickListener l) { return addColumn(title, weight, l); }
    /**
     * Takes weight before iconRes and swaps them into addIconColumn's order.
     */
    public android.widget.ImageView addHeaderIconButton(String title, float weight, int iconRes, int iconSize, View.OnClickListener l) { return addIconColumn(title, iconRes, weight, l); }
    public CustomPullDownButton addHeaderPullDownButton(String title, float weight) { return addPullDownColumnTitle(title, weight); }
    public void completeColumns() { finishColumns(); }
    public void completeHeader() { finishColumns(); }
    public void completeTitleBar() { finishColumns(); }
    public void completeTitleColumns() { finishColumns(); }
    public void endColumnTitles() { finishColumns(); }
    public void finishHeader() { finishColumns(); }
    public void layoutColumns() { finishColumns(); }
    public void layoutHeader() { finishColumns(); }
    public void showColumnHeaders() { finishColumns(); }
    public void showColumnTitles() { finishColumns(); }

    // ---- content ----

    public <T extends View> T createContentView(eContentStyle style) {
        // T is an unchecked cast: the caller's type must match the view the frame makes for the
        // style, or the assignment throws ClassCastException.
        return frame.createContentView(style);
    }

    /**
     * Makes the content inside the container; the container itself by default.
     */
    protected View createContentView(ViewGroup container) {
        // Returning the container means content goes straight into it unless a subclass overrides
        // this.
        return container;
    }

    public <T extends View> T findView(eContentStyle style) {
        // findView and getContentView(style) also call frame.createContentView, exactly as
        // createContentView does.
        return frame.createContentView(style);
    }

    public <T extends View> T getContentView(eContentStyle style) {
        return frame.createContentView(style);
    }

    /**
     * The content made by createContentView or setContentLayout, else the content area.
     */
    @Override
    public ViewGroup getContentView() {
        View content = frame.getContentView();
        // A null result, or content that is not a ViewGroup (for example a layout whose root is a
        // TextView), falls back to the content area.
        return content instanceof ViewGroup ? (ViewGroup) content : frame.contentContainer;
    }

    // Other names the callers use for making the content of a style.
    public <T extends View> T createContent(eContentStyle style) { return createContentView(style); }
    /**
     * All of these names, b included, are createContentView(style).
     */
    public <T extends View> T addContentView(eContentStyle style) { return createContentView(style); }
    public <T extends View> T findContentView(eContentStyle style) { return createContentView(style); }
    public <T extends View> T findViewByStyle(eContentStyle style) { return createContentView(style); }
    public <T extends View> T initContentView(eContentStyle style) { return createContentView(style); }
    public <T extends View> T inflateContent(eContentStyle style) { return createContentView(style); }
    public <T extends View> T setContentStyle(eContentStyle style) { return createContentView(style); }
    public <T extends View> T b(eContentStyle style) { return createContentView(style); }

    public <T extends View> T setContentLayout(int layoutId) {
        // setContentView and inflateLayout below do the same.
        return frame.setContentLayout(layoutId);
    }

    public <T extends View> T setContentView(int layoutId) {
        return frame.setContentLayout(layoutId);
    }

    public <T extends View> T inflateLayout(int layoutId) {
        return frame.setContentLayout(layoutId);
    }

    public ViewGroup getContentContainer() {
        // getContainer and getContentLayout return this same content area.
        return frame.contentContainer;
    }

    public ViewGroup getContainer() {
        return frame.contentContainer;
    }

    public ViewGroup getContentLayout() {
        return frame.contentContainer;
    }

    public void adjustContentView(ViewGroup view) {
        // Hands the view to frame.setContentView.
        frame.setContentView(view);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        frame.contentContainer.setPadding(left, top, right, bottom);
    }

    public void setContentMargins(int left, int top, int right, int bottom) {
        // Sets padding on the content area, exactly as setContentPadding does.
        setContentPadding(left, top, right, bottom);
    }

    public void setListPadding(int left, int top, int right, int bottom) {
        View list = frame.getListView();
        // Before any list exists the call does nothing.
        if (list != null) {
            list.setPadding(left, top, right, bottom);
        }
    }

    /** The list's empty view; before the list has one, the content area its empty view goes into. */
    public View getEmptyView() {
        View list = frame.getListView();
        // Only an AdapterView carries an empty view; a list of another type, no list, or no empty
        // view gives null here, so the content area is returned.
        View empty = list instanceof android.widget.AdapterView ? ((android.widget.AdapterView<?>) list).getEmptyView() : null;
        return empty != null ? empty : frame.contentContainer;
    }

    public GridView getGridView() {
        return frame.getGridView();
    }

    // ---- top, left and bottom areas ----

    public <T extends View> T addTopLayout(int layoutId) {
        return frame.addTop(layoutId);
    }

    public <T extends View> T addTopView(int layoutId) {
        return frame.addTop(layoutId);
    }

    public <T extends View> T setLeftView(int layoutId) {
        // The left view also goes into the top area through frame.addTop.
        return frame.addTop(layoutId);
    }

    public <T extends View> T addBottomLayout(int layoutId) {
        return frame.addBottom(layoutId);
    }

    public <T extends View> T addBottomView(int layoutId) {
        return frame.addBottom(layoutId);
    }

    /** The holder's bar at the bottom of the page. */
    public void addBottomView(ExtraHeaderHolder holder) {
        // Inflating with the bottom area as parent but not attached gives the view that parent's
        // layout params; the view is added next, and bindView runs last, on a view already in the
        // hierarchy.
        View view = getLayoutInflater().inflate(holder.getLayoutResource(), frame.bottomContainer, false);
        frame.bottomContainer.addView(view);
        holder.bindView(view);
    }

    public <T extends View> T setBottomLayout(int layoutId) {
        // Clearing first makes this replace the bottom bar, whereas addBottomLayout appends to it.
        frame.bottomContainer.removeAllViews();
        return frame.addBottom(layoutId);
    }

    public <T extends View> T setBottomView(int layoutId) {
        // setBottomView and setPortBottomLayout are the same as setBottomLayout.
        return setBottomLayout(layoutId);
    }

    public <T extends View> T setPortBottomLayout(int layoutId) {
        return setBottomLayout(layoutId);
    }

    public ViewGroup getBottomView() {
        return frame.bottomContainer;
    }

    public ViewStub addBottomStub(int layoutId) {
        return frame.addBottomStub(layoutId);
    }

    public <T extends View> T findBottomView(int id) {
        return frame.findBottomView(id);
    }

    public void setBottomMargins(int left, int top, int right, int bottom) {
        // The four values become padding of the bottom area.
        frame.bottomContainer.setPadding(left, top, right, bottom);
    }

    // ---- view helpers ----

    public void setViewVisible(View view, boolean visible) {
        // setViewVisible, setColumnVisible and setButtonVisible all go through
        // PageFrame.setViewVisible.
        PageFrame.setViewVisible(view, visible);
    }

    public void setColumnVisible(View column, boolean visible) {
        PageFrame.setViewVisible(column, visible);
    }

    /**
     * Shows or hides the whole part (a View visibility constant).
     */
    public void setViewVisibility(int visibility) {
        // Acts on the frame's root, so headers, columns, content and bottom bar change together.
        frame.root.setVisibility(visibility);
    }

    public void setButtonVisible(View view, boolean visible) {
        PageFrame.setViewVisible(view, visible);
    }

    public void setButtonText(TextView button, int textRes) {
        // Each of these text setters passes the resource id through h.c before setting the text.
        button.setText(h.c(textRes));
    }

    public void setSkinText(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    public void setLocalizedText(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    public void setTextRes(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    public void setViewText(TextView view, int textRes) {
        view.setText(h.c(textRes));
    }

    /**
     * The image of an image view, else the background of the view.
     */
    public void setSkinImage(View view, int drawableRes) {
        // An ImageView gets the drawable as its image; any other view gets it as its background.
        if (view instanceof android.widget.ImageView) {
            ((android.widget.ImageView) view).setImageDrawable(h.b(drawableRes));
        } else {
            view.setBackground(h.b(drawableRes));
        }
    }

    public void setButtonBackground(View button, int drawableRes) {
        button.setBackground(h.b(drawableRes));
    }

    public void setViewBackground(View view, int drawableRes) {
        view.setBackground(h.b(drawableRes));
    }

    // ---- messages and loading ----

    public void showMessage(String message) {
        // These message and loading names forward to the base part's showToast, showLoading or
        // hideLoading.
        showToast(message);
    }

    public void showToastText(String message) {
        showToast(message);
    }

    public void showTip(int textRes) {
        showToast(h.c(textRes));
    }

    public void showProgress() {
        showLoading();
    }

    public void startLoading() {
        showLoading();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void finishLoading() {
        hideLoading();
    }

    /**
     * A tap outside a popup of this part; nothing by default.
     */
    public void onTouchOutside() {
    }

    /**
     * Hides the soft keyboard of the page.
     */
    public void w() {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- pages and results ----

    public void startActivity(Intent intent) {
        // All three start names launch from the host activity.
        activity.startActivity(intent);
    }

    public void launchActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void startIntent(Intent intent) {
        activity.startActivity(intent);
    }

    public void startForResult(Intent intent, ActivityLauncher.ActivityResultCallback callback) {
        // Delegated to the host activity, which delivers the result to the callback.
        activity.startForResult(intent, callback);
    }

    // ---- messages of the app (ended with the part) ----

    public NotifyHandle registerListener(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }
    /**
     * Each name is addNotifyListener with the same id and listener, returning its handle.
     */
    public NotifyHandle registerMessage(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }
    public NotifyHandle registerMessageListener(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }
    public NotifyHandle addEventListener(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }
    public NotifyHandle listenEvent(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }
    public NotifyHandle setReloadListener(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }
    public NotifyHandle addMessageListener(int messageId, NotifyListener listener) { return addNotifyListener(messageId, listener); }

    public com.quanevan.common.notify.NotifyCenter getEventCenter() {
        // A static field, so every part and page share this one center.
        return BaseActivity.notifyCenter;
    }
}
