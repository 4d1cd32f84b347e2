package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.adapter.base.LoadResultListener;
import com.quanevan.tyty.common.ui.adapter.base.OrderChangeListener;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A list or grid that loads its items page by page: the requester is asked for pageSize items
 * from a position (all at once when pageSize is not positive), the binder makes and fills the
 * cells, pulling down reloads and scrolling to the end loads the next page. An empty result
 * shows the empty view. The list can also show local items (setData) and an extra "add" cell.
 */
public class PagedListController<T, V extends AbsListView> {

    protected final Context context;
    protected PagedRequester<T> requester;
    protected CellBinder<T> binder;
    protected final PullToRefreshAdapterViewBase<V> pullView;
    protected final V listView;
    protected int pageSize;

    protected final List<T> items = new ArrayList<>();
    private final CellAdapter adapter = new CellAdapter();

    private ItemClickListener<? super T> itemClickListener;
    private CellUpdateListener<T, Object> cellUpdateListener;
    private ItemChecker<? super T> itemChecker;
    private LoadResultListener loadResultListener;
    private OrderChangeListener orderChangeListener;

    private AddItemCell addCell;
    private ItemClickListener<Object> addCellListener;
    private boolean addCellVisible = true;

    private CellCreator<Object> headerCreator;
    private Object headerData;

    private NoDataView emptyView;
    private boolean emptyViewEnabled = true;

    private boolean pullEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean localMode;
    private boolean loading;
    private boolean hasMore = true;
    private boolean loaded;
    private boolean released;
    private boolean initialized;
    private int generation;
    private int selectedIndex = -1;
    private int skipped;
    private int maxCount = -1;
    private boolean loadOnShow = true;
    private boolean showSelf = true;

    public PagedListController(Context context, PagedRequester<T> requester, CellBinder<T> binder, PullToRefreshAdapterViewBase<V> view, int pageSize) {
        this.context = context;
        this.requester = requester;
        this.binder = binder;
        this.pullView = view;
        this.listView = view == null ? null : view.getRefreshableView();
        this.pageSize = pageSize;
        init();
    }

    @SuppressWarnings("unchecked")
    public PagedListController(Context context, CellCallback<?> callback, PullToRefreshAdapterViewBase<V> view, int pageSize) {
        this(context, (CellCallback<T>) callback, (CellCallback<T>) callback, view, pageSize);
        setOnItemClickListener((CellCallback<T>) callback);
    }

    /** With pullEnabled false the list does not reload on a pull. */
    public PagedListController(Context context, CellCallback<?> callback, PullToRefreshAdapterViewBase<V> view, int pageSize, boolean pullEnabled) {
        this(context, callback, view, pageSize);
        setPullEnabled(pullEnabled);
    }

    /** A list without pull-to-refresh: the plain list or grid itself. */
    public PagedListController(Context context, PagedRequester<T> requester, CellBinder<T> binder, V view, int pageSize) {
        this.context = context;
        this.requester = requester;
        this.binder = binder;
        this.pullView = null;
        this.listView = view;
        this.pageSize = pageSize;
        init();
    }

    /** Sets the adapter and the listeners on the view; done by the constructor, repeatable. */
    public void init() {
        if (initialized || listView == null) {
            if (initialized && !loaded && !loading) reload(); // the caller's own init() after construction loads the first page
            return;
        }
        initialized = true;
        setAdapterOn(listView);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        if (pullView != null) {
            pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<V>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
                    if (pullEnabled) {
                        refresh();
                    } else {
                        refreshView.onRefreshComplete();
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
                    loadMore();
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void setAdapterOn(V view) {
        ((AdapterView<android.widget.ListAdapter>) (AdapterView<?>) view).setAdapter(adapter);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof ListView) {
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        int headerCount = headerCount();
        if (position < headerCount) {
            return;
        }
        position -= headerCount;
        if (isAddCellShown() && position == items.size()) {
            if (addCellListener != null) {
                addCellListener.onClickItem(position, null);
            }
            return;
        }
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (itemClickListener != null && itemClickListener.onClickItem(position, items.get(position))) {
            notifyDataChanged();
        }
    }

    // ------------------------------------------------------------------ loading

    /** Drops the items and loads the first page again. */
    public void reload() {
        reload(true);
    }

    /** Loads the first page again; with clear the old items go at once, else when the page comes. */
    public void reload(boolean clear) {
        if (clear) {
            items.clear();
            notifyDataChanged();
        }
        loadPage(0, true);
    }

    /** Loads the first page again and replaces the items when it comes. */
    public void refresh() {
        reload(false);
    }

    /** Marks a page load as under way (true) or over (false); no next page loads meanwhile. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Loads the next page when there is one. */
    public void loadMore() {
        if (!loadMoreEnabled || !hasMore || loading || pageSize <= 0 || !loaded || localMode) {
            return;
        }
        loadPage(items.size() + skipped, false);
    }

    /** Loads every remaining page, then calls back with whether all loads succeeded. */
    public void loadAll(FinishCallback callback) {
        if (!hasMore || pageSize <= 0 || localMode) {
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }
        request(items.size() + skipped, false, ok -> {
            if (ok && hasMore) {
                loadAll(callback);
            } else if (callback != null) {
                callback.onFinish(ok);
            }
        });
    }

    /** Stops a page load under way, before loadAll loads every page. */
    public void prepareFullLoad() {
        generation++;
        loading = false;
    }

    public boolean isFullyLoaded() {
        return loaded && !hasMore;
    }

    private void loadPage(int start, boolean first) {
        request(start, first, null);
    }

    private void request(int start, boolean first, FinishCallback done) {
        if (released) {
            return;
        }
        if (localMode || requester == null) {
            finishLoading(true);
            if (done != null) {
                done.onFinish(true);
            }
            return;
        }
        loading = true;
        final int gen = ++generation;
        int count = pageSize > 0 ? pageSize : -1;
        requester.onRequesterData(start, count, new ArrayReceiver<T>() {
            @Override
            public void receiveArray(List<T> array, ResponseError error) {
                if (released || gen != generation) {
                    return;
                }
                loading = false;
                loaded = true;
                boolean ok = error == null || !error.isFailure();
                if (ok) {
                    if (first) {
                        items.clear();
                        skipped = 0;
                    }
                    if (array != null) {
                        for (T item : array) {
                            if (showSelf || !isSelf(item)) {
                                items.add(item);
                            } else {
                                skipped++;
                            }
                        }
                    }
                    if (maxCount > 0) {
                        while (items.size() > maxCount) {
                            items.remove(items.size() - 1);
                        }
                    }
                    hasMore = pageSize > 0 && array != null && array.size() >= pageSize && (maxCount <= 0 || items.size() < maxCount);
                }
                finishLoading(ok);
                if (loadResultListener != null) {
                    loadResultListener.onLoadResult(ok ? 0 : -1);
                }
                if (done != null) {
                    done.onFinish(ok);
                }
            }
        });
    }

    /** Ends the pull state and redraws; the empty view follows the items. */
    public void finishLoading(boolean success) {
        loading = false;
        if (pullView != null) {
            pullView.onRefreshComplete();
        }
        notifyDataChanged();
    }

    /** Told that the page of the list became visible (or not); the first showing loads it. */
    public void setUserVisible(boolean visible) {
        if (visible && loadOnShow && !loaded && !loading) {
            reload();
        }
    }

    /** Whether the first showing loads the list (see setUserVisible). */
    public void setLoadOnShow(boolean loadOnShow) {
        this.loadOnShow = loadOnShow;
    }

    /** Whether the current user's own item is listed; a header may show it instead. */
    public void setShowSelf(boolean showSelf) {
        this.showSelf = showSelf;
        if (!showSelf) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (isSelf(items.get(i))) {
                    items.remove(i);
                    skipped++;
                }
            }
            notifyDataChanged();
        }
    }

    private static boolean isSelf(Object item) {
        String me = com.quanevan.tyty.common.app.AppContext.getUserId();
        if (item == null || me == null) {
            return false;
        }
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField("userId");
                f.setAccessible(true);
                return me.equals(String.valueOf(f.get(item)));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    /** A star ranking is the server's top list: one page, no loading more. */
    public void applyStarRankMode() {
        setLoadMoreEnabled(false);
    }

    /** Whether the end of the list offers loading more. */
    public void showFooter(boolean show) {
        setLoadMoreEnabled(show);
    }

    // ------------------------------------------------------------------ data

    public List<T> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Shows the given items instead of loaded ones. */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        loaded = true;
        hasMore = false;
        notifyDataChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyDataChanged();
    }

    public void clear() {
        items.clear();
        skipped = 0;
        notifyDataChanged();
    }

    /** In local mode the list never asks the requester; it shows what setData gave it. */
    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The list holds at most maxCount items (no limit when not positive). */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRequester(PagedRequester<T> requester) {
        this.requester = requester;
    }

    public void setCellBinder(CellBinder<T> binder) {
        this.binder = binder;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    // ------------------------------------------------------------------ selection and listeners

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void resetSelection() {
        setSelectedIndex(-1);
    }

    public void setOnItemClickListener(ItemClickListener<? super T> listener) {
        this.itemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setCellUpdateListener(CellUpdateListener<T, ?> listener) {
        this.cellUpdateListener = (CellUpdateListener<T, Object>) listener;
        notifyDataChanged();
    }

    /** Tells for each item whether its cell shows as checked (besides the selected index). */
    public interface ItemChecker<T> {
        boolean isChecked(int position, T item);
    }

    public void setItemChecker(ItemChecker<? super T> checker) {
        this.itemChecker = checker;
        notifyDataChanged();
    }

    public void setLoadResultListener(LoadResultListener listener) {
        this.loadResultListener = listener;
    }

    public void setOnOrderChangeListener(OrderChangeListener listener) {
        this.orderChangeListener = listener;
    }

    /** Pulling down reloads only while enabled. */
    public void setPullEnabled(boolean enabled) {
        this.pullEnabled = enabled;
        if (pullView != null) {
            pullView.setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
        }
    }

    /** The pull mode as a number: 0 no pulling, any other value pull down to reload. */
    public void setMode(int mode) {
        setPullEnabled(mode != 0);
    }

    public void disablePullDown() {
        setPullEnabled(false);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** Shows the refreshing state and reloads (true), or ends it (false). */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            refresh();
        } else {
            finishLoading(true);
        }
    }

    // ------------------------------------------------------------------ extra cells

    /** Shows an extra cell after the items; a tap on it calls listener with the item count. */
    @SuppressWarnings("unchecked")
    public void addFixedItem(AddItemCell cell, ItemClickListener<?> listener) {
        this.addCell = cell;
        this.addCellListener = (ItemClickListener<Object>) listener;
        notifyDataChanged();
    }

    public void setAddCellVisible(boolean visible) {
        this.addCellVisible = visible;
        notifyDataChanged();
    }

    private boolean isAddCellShown() {
        return addCell != null && addCellVisible;
    }

    /** A first cell made by creator and bound to data, above the items. */
    @SuppressWarnings("unchecked")
    public void setHeader(CellCreator<?> creator, Object data) {
        this.headerCreator = (CellCreator<Object>) creator;
        this.headerData = data;
        notifyDataChanged();
    }

    /** A header cell that builds and binds itself (no data of its own). */
    public void addHeaderController(CellCreator<?> controller) {
        setHeader(controller, null);
    }

    private int headerCount() {
        return headerCreator != null ? 1 : 0;
    }

    /** A text button over the list; a tap calls listener with position -1. */
    public void addHeaderButton(String text, ItemClickListener<?> listener) {
        if (listView == null || !(listView.getParent() instanceof ViewGroup)) {
            return;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                ((ItemClickListener<Object>) listener).onClickItem(-1, null);
            }
        });
        ViewGroup parent = (ViewGroup) (pullView != null ? pullView.getParent() : listView.getParent());
        if (parent != null) {
            parent.addView(button, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void addHeaderButton(HeaderButton button) {
        addHeaderButton(button.text, null);
    }

    public void addHeaderButton(HeaderButton button, ItemClickListener<?> listener) {
        addHeaderButton(button.text, listener);
    }

    // ------------------------------------------------------------------ empty view

    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
        updateEmptyView();
    }

    /** Uses the given view as the empty view; with show it is shown at once. */
    public void setNoDataView(NoDataView view, boolean show) {
        if (emptyView != null && emptyView != view) {
            emptyView.release();
        }
        emptyView = view;
        attachEmptyView();
        if (show) {
            emptyView.setVisible(true);
        } else {
            updateEmptyView();
        }
    }

    public void setEmptyView(int icon, int titleRes) {
        setEmptyView(icon, titleRes, 0);
    }

    public void setEmptyView(int icon, int titleRes, int messageRes) {
        setEmptyView(icon, text(titleRes), text(messageRes));
    }

    /** Title and message resources; the message words of highlightRes in the theme colour. */
    public void setEmptyView(int icon, int titleRes, int messageRes, int[] highlightRes) {
        NoDataView view = emptyView(icon, text(titleRes));
        view.setMessage(messageRes, highlightRes);
        updateEmptyView();
    }

    public void setEmptyView(int icon, int titleRes, int messageRes, int highlightRes) {
        setEmptyView(icon, titleRes, messageRes, highlightRes == 0 ? new int[0] : new int[]{highlightRes});
    }

    /** The empty view topMargin pixels below the top of the list. */
    public void setEmptyView(int icon, String title, String message, int topMargin) {
        setEmptyView(icon, title, message);
        emptyView.setTopMargin(topMargin);
    }

    public void setEmptyView(int icon, String title, String message) {
        setEmptyView(icon, title, message, (String[]) null);
    }

    /** The given words of the message are drawn in the theme colour. */
    public void setEmptyView(int icon, String title, String message, String[] highlights) {
        NoDataView view = emptyView(icon, title);
        view.setMessage(false, message, highlights);
        updateEmptyView();
    }

    /** With centered false the empty view sits at the top of the list. */
    public void setEmptyView(int icon, String title, String message, boolean centered) {
        setEmptyView(icon, title, message, (String[]) null);
    }

    public void setEmptyView(int icon, String title, String message, boolean centered, String[] highlights) {
        setEmptyView(icon, title, message, highlights);
    }

    /** The message in textColor (when not 0) at the text size of dimenRes (when not 0). */
    public void setEmptyView(int icon, String title, String message, int textColor, int dimenRes) {
        setEmptyView(icon, title, message, (String[]) null);
    }

    public void setEmptyView(int icon, String title, String message, int textColor, String[] highlights) {
        setEmptyView(icon, title, message, highlights);
    }

    /**
     * The actions words of the message are drawn in color and, when clickable, tappable; a tap
     * calls callback with the index of the word.
     */
    public void setEmptyView(int icon, String title, String message, int color, boolean clickable, ResultCallback<Integer> callback, String[] actions) {
        NoDataView view = emptyView(icon, title);
        view.setMessage(false, message, null);
        if (clickable && actions != null && message != null) {
            View root = view.getView();
            android.widget.TextView messageView = root.findViewById(com.quanevan.tyty.common.R.id.no_data_message);
            if (messageView != null) {
                android.text.SpannableString span = new android.text.SpannableString(message);
                for (int i = 0; i < actions.length; i++) {
                    final String action = actions[i];
                    final int index = i;
                    if (action == null || action.isEmpty()) {
                        continue;
                    }
                    int start = message.indexOf(action);
                    if (start >= 0) {
                        span.setSpan(new android.text.style.ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (callback != null) {
                                    callback.onFinish(index);
                                }
                            }

                            @Override
                            public void updateDrawState(android.text.TextPaint ds) {
                                ds.setColor(color);
                                ds.setUnderlineText(false);
                            }
                        }, start, start + action.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                messageView.setText(span);
                messageView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            }
        }
        updateEmptyView();
    }

    /**
     * The empty view from a drawable name (see ResourceUtils.toKey), a title and a message;
     * topMargin moves it down (a negative value keeps it centred).
     */
    public void initialize(String iconKey, String title, String message, int topMargin) {
        int icon = context.getResources().getIdentifier(iconKey, "drawable", context.getPackageName());
        setEmptyView(icon, title, message);
        if (topMargin >= 0) {
            emptyView.setTopMargin(topMargin);
        }
    }

    private String text(int resId) {
        return resId == 0 ? null : h.c(resId);
    }

    private NoDataView emptyView(int icon, String title) {
        if (emptyView == null) {
            emptyView = new NoDataView(context, true);
            attachEmptyView();
        }
        emptyView.setIcon(icon);
        emptyView.setTitle(title);
        return emptyView;
    }

    private void attachEmptyView() {
        View list = pullView != null ? pullView : listView;
        if (emptyView != null && list != null && list.getParent() instanceof ViewGroup) {
            emptyView.attachTo((ViewGroup) list.getParent());
        }
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisible(emptyViewEnabled && loaded && !loading && items.isEmpty() && !isAddCellShown());
        }
    }

    /** Stops taking results and takes the empty view away. */
    public void release() {
        released = true;
        generation++;
        if (emptyView != null) {
            emptyView.release();
        }
    }

    // ------------------------------------------------------------------ cells

    protected boolean isSelected(int position) {
        return position == selectedIndex || (itemChecker != null && position >= 0 && position < items.size() && itemChecker.isChecked(position, items.get(position)));
    }

    protected void onCellBound(int position, T item, View cellView) {
        if (cellUpdateListener != null) {
            cellUpdateListener.onUpdateCellView(position, item, cellView.getTag() != null ? cellView.getTag() : cellView);
        }
    }

    private class CellAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return headerCount() + items.size() + (isAddCellShown() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            int p = position - headerCount();
            return p >= 0 && p < items.size() ? items.get(p) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return 1;
            }
            return position - headerCount() < items.size() ? 0 : 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 1) {
                View view = convertView != null ? convertView : headerCreator.inflateView(LayoutInflater.from(parent.getContext()), parent);
                headerCreator.bindView(0, headerData, view.getTag(), false);
                return view;
            }
            if (type == 2) {
                return convertView != null ? convertView : addCell.createView(parent);
            }
            int p = position - headerCount();
            View view = convertView;
            if (view == null) {
                view = binder.createCellView(parent);
            } else {
                // a recycled cell left the screen before it shows another item
                binder.setCellVisible(view, false);
            }
            T item = items.get(p);
            binder.bindCell(p, view, item);
            onCellBound(p, item, view);
            binder.setCellVisible(view, true);
            return view;
        }
    }
}
