package com.quanevan.tyty.common.ui.common;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Pages a list of T shown in a SmartRefreshLayout by offset: pulling down (or refresh()) loads
 * from offset 0, pulling up loads from pageIndex, the offset after the items loaded so far. The
 * listener does the loading and then calls finishLoading.
 */
public class HszController<T> {

    public interface RefreshListener {
        void onRefresh(RefreshLayout refreshLayout);

        void onLoadMore(RefreshLayout refreshLayout);
    }

    public static final int DEFAULT_PAGE_SIZE = 20;

    /** The offset of the next page to load. */
    public int pageIndex;
    public int pageSize = DEFAULT_PAGE_SIZE;
    /** True while the page being loaded is a further one (not a refresh). */
    public boolean loadingMore;

    private final SmartRefreshLayout refreshLayout;
    private final RefreshListener listener;

    public HszController(SmartRefreshLayout refreshLayout, RefreshListener listener) {
        this.refreshLayout = refreshLayout;
        this.listener = listener;
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 0;
            loadingMore = false;
            refreshLayout.setEnableLoadMore(true);
            if (this.listener != null) {
                this.listener.onRefresh(layout);
            }
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            loadingMore = true;
            if (this.listener != null) {
                this.listener.onLoadMore(layout);
            }
        });
    }

    /** Loads the list again from its start, showing the refresh indicator. */
    public void refresh() {
        if (!refreshLayout.autoRefresh()) {
            // A refresh is already under way: it loads from the start too.
            pageIndex = 0;
            loadingMore = false;
        }
    }

    /**
     * Ends the load under way. On success the next page starts after the loadedSize items just
     * asked for; noMore (an empty or short page) stops loading more until the next refresh.
     */
    public void finishLoading(boolean success, boolean noMore, int loadedSize) {
        if (success) {
            if (loadedSize > 0) {
                pageSize = loadedSize;
            }
            pageIndex += pageSize;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(!(success && noMore));
        loadingMore = false;
    }
}
