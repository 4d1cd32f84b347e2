package com.quanevan.tyty.inst.ui.manage;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;

import java.util.ArrayList;

/**
 * A page of a management screen built around one paged list: the subclass names the list view of
 * its layout (setupList and its other names) and then only loads pages, makes and binds the cells
 * and handles taps. A search keyword (search / clearSearch) switches page loading from the plain
 * load to the keyword load. The list helper is reachable as listController, listHelper and
 * pullListHelper (one object).
 */
public abstract class ManageListBaseView<T> extends BaseSubview implements CellCallback<T> {

    /**
     * The paged list of the page, made by setupList; the three names are the same object.
     */
    protected ListHelper listController;
    protected ListHelper listHelper;
    protected ListHelper pullListHelper;

    /**
     * The keyword of the running search, or null; while it is set the pages load by keyword.
     */
    protected String searchKeyword;
    public boolean searching;

    /** The holder of the header over the list, for pages that show one. */
    protected Object homeworkHead;

    public ManageListBaseView(BaseActivity activity, int layoutId) {
        super(activity, layoutId);
    }

    // ---- the list ----

    /**
     * Makes the paged list on the view listId of the layout (a pull-to-refresh list or a plain
     * ListView), asking pageSize items a page (all at once when not positive).
     */
    @SuppressWarnings("unchecked")
    protected void setupList(int listId, int pageSize) {
        View view = findView(listId);
        ListHelper helper;
        if (view instanceof PullToRefreshAdapterViewBase) {
            helper = new ListHelper((PullToRefreshAdapterViewBase<ListView>) view, pageSize);
        } else {
            helper = new ListHelper((ListView) view, pageSize);
        }
        listController = helper;
        listHelper = helper;
        pullListHelper = helper;
    }

    protected void bindListView(int listId, int pageSize) {
        setupList(listId, pageSize);
    }

    protected void setupCustomList(int listId, int pageSize) {
        setupList(listId, pageSize);
    }

    protected void setupPullList(int listId, int pageSize) {
        setupList(listId, pageSize);
    }

    protected void initList(int listId, int pageSize) {
        setupList(listId, pageSize);
    }

    /** Drops the items and loads the first page again. */
    public void reload() {
        if (listController != null) {
            listController.reload();
        }
    }

    /** Loads the first page again, replacing the items when it comes. */
    @Override
    public void refresh() {
        if (listController != null) {
            listController.refresh();
        }
    }

    /** Drops the rows shown at once; the next load fills the list again. */
    public void reloadPage() {
        if (listController != null) {
            listController.clear();
        }
    }

    /** A short message over the page. */
    public void showTip(String message) {
        showToast(message);
    }

    /** Told by a subclass that it sent a page request; the list shows it is loading. */
    protected void onLoadStarted() {
        if (listController != null) {
            listController.setLoading(true);
        }
    }

    // ---- search ----

    public void search(String keyword) {
        onSearchKeyword(keyword);
    }

    /** Loads the list again by keyword; an empty keyword loads it plainly. */
    public void onSearchKeyword(String keyword) {
        searchKeyword = keyword;
        searching = !TextUtils.isEmpty(keyword);
        reload();
    }

    /** Forgets the keyword; the next load (refresh) is the plain one. */
    public void clearSearch() {
        searchKeyword = null;
        searching = false;
    }

    public void resetSearch() {
        clearSearch();
    }

    /** Ends the pull-to-refresh state of the list (before it loads again). */
    public void refreshState() {
        if (listController != null) {
            listController.clearState();
        }
    }

    /** Whether a search is on, so that clearing it changes the list. */
    public boolean isSearchable() {
        return searching;
    }

    // ---- page state ----

    /** Whether this page is the one shown (of the pages of its screen). */
    public boolean isCurrent() {
        return isVisible();
    }

    public boolean isShowing() {
        return isVisible();
    }

    @Override
    public void setCurrentPage(boolean isCurrentPage) {
        if (!isCreated()) {
            return;
        }
        if (isCurrentPage) {
            onActivate(null);
        } else {
            onDeactivate();
        }
    }

    /** The page became the shown one; transData is what its screen passes on (may be null). */
    public void onActivate(String transData) {
    }

    public void onDeactivate() {
    }

    // ---- skin texts ----

    public void setTextById(TextView view, int textRes) {
        setTextRes(view, textRes);
    }

    public void setSkinText(TextView view, int textRes) {
        setTextRes(view, textRes);
    }

    // ---- loading: the plain load and the keyword load, under the names the pages use ----

    @Override
    public void onRequesterData(int pos, int pageCount, ArrayReceiver<T> receiver) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            onLoadDataByKey(searchKeyword, pos, pageCount, receiver);
        } else {
            onLoadData(pos, pageCount, receiver);
        }
    }

    protected void onLoadData(int start, int count, ArrayReceiver<T> receiver) {
        loadData(start, count, receiver);
    }

    protected void loadData(int start, int count, ArrayReceiver<T> receiver) {
        loadUsers(start, count, receiver);
    }

    protected void loadUsers(int start, int count, ArrayReceiver<T> receiver) {
        loadPage(start, count, receiver);
    }

    /** The last of the plain loads: with none written the list is empty. */
    protected void loadPage(int start, int count, ArrayReceiver<T> receiver) {
        receiver.receiveArray(new ArrayList<T>(), null);
    }

    protected void onLoadDataByKey(String keyword, int start, int count, ArrayReceiver<T> receiver) {
        searchData(keyword, start, count, receiver);
    }

    protected void searchData(String keyword, int start, int count, ArrayReceiver<T> receiver) {
        loadUsersByKeyword(keyword, start, count, receiver);
    }

    protected void loadUsersByKeyword(String keyword, int start, int count, ArrayReceiver<T> receiver) {
        loadPageByName(keyword, start, count, receiver);
    }

    /** The last of the keyword loads: with none written the page loads plainly. */
    protected void loadPageByName(String keyword, int start, int count, ArrayReceiver<T> receiver) {
        onLoadData(start, count, receiver);
    }

    // ---- cells, under the names the pages use ----

    @Override
    public View createCellView(ViewGroup parent) {
        return createItemView(parent);
    }

    public View createItemView(ViewGroup parent) {
        return onCreateCellView(parent);
    }

    public View onCreateCellView(ViewGroup parent) {
        return null;
    }

    @Override
    public void bindCell(int position, View cellView, T item) {
        bindItem(position, cellView, item);
    }

    public void bindItem(int position, View cellView, T item) {
        bindItemView(position, cellView, item);
    }

    public void bindItemView(int position, View cellView, T item) {
        bindUserView(position, cellView, item);
    }

    public void bindUserView(int position, View cellView, T item) {
        onBindCell(position, cellView, item);
    }

    public void onBindCell(int position, View cellView, T item) {
    }

    @Override
    public abstract Class<?> getCellClass();

    @Override
    public abstract void setCellVisible(View cellView, boolean visible);

    /** A tap on an item; true when it changed the selection, so that the list redraws. */
    @Override
    public boolean onClickItem(int position, T item) {
        return false;
    }

    /**
     * The paged list of the page: this page loads its pages, makes and binds its cells and takes
     * the taps on its items.
     */
    public class ListHelper extends PagedListController<T, ListView> {

        /** The known number of rows, when a page set it (setTotal / setCount); -1 when unknown. */
        private int total = -1;

        ListHelper(PullToRefreshAdapterViewBase<ListView> view, int pageSize) {
            super(activity, ManageListBaseView.this, ManageListBaseView.this, view, pageSize);
            setOnItemClickListener(ManageListBaseView.this);
        }

        ListHelper(ListView view, int pageSize) {
            super(activity, ManageListBaseView.this, ManageListBaseView.this, view, pageSize);
            setOnItemClickListener(ManageListBaseView.this);
        }

        public T getUser(int position) {
            return getItem(position);
        }

        public int getTotal() {
            return total >= 0 ? total : getCount();
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setCount(int count) {
            setTotal(count);
        }

        public void notifyDataSetChanged() {
            notifyDataChanged();
        }

        public void notifyChanged() {
            notifyDataChanged();
        }

        public void destroy() {
            release();
        }

        /** Ends the pull-to-refresh state of the list. */
        public void clearState() {
            if (pullView != null) {
                pullView.onRefreshComplete();
            }
        }

        public void setEmptyMessage(int icon, int titleRes, int messageRes, int[] highlightRes) {
            setEmptyView(icon, titleRes, messageRes, highlightRes);
        }

        public void setNoDataView(int icon, int titleRes, int messageRes, int[] highlightRes) {
            setEmptyView(icon, titleRes, messageRes, highlightRes);
        }

        public void setNoDataTip(int icon, String title, String message, String[] highlights) {
            setEmptyView(icon, title, message, highlights);
        }

        /**
         * A first cell above the items, made by header; the header cell takes its own taps, so
         * listener is not called by the list.
         */
        public void addHeader(CellCreator<?> header, ItemClickListener<?> listener) {
            setHeader(header, null);
        }
    }
}
