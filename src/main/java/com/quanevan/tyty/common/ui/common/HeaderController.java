package com.quanevan.tyty.common.ui.common;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Pages a list shown in a SmartRefreshLayout by page number: pulling down (or refresh()) loads
 * page 1, pulling up loads the next page. The listener does the loading and then calls
 * finishLoading.
 */
public class HeaderController {

    public interface HeaderControllerListener {
        void onRefresh(RefreshLayout refreshLayout);

        void onLoadMore(RefreshLayout refreshLayout);
    }

    public static final int FIRST_PAGE = 1;
    public static final int DEFAULT_PAGE_SIZE = 20;

    /** The number of the page to load next, from 1. */
    public int page = FIRST_PAGE;
    public int pageSize = DEFAULT_PAGE_SIZE;
    /** True while the page being loaded is a further one (its items are added to the list). */
    public boolean loadingMore;

    private final SmartRefreshLayout refreshLayout;
    private final HeaderControllerListener listener;

    public HeaderController(SmartRefreshLayout refreshLayout, HeaderControllerListener listener) {
        this.refreshLayout = refreshLayout;
        this.listener = listener;
        refreshLayout.setOnRefreshListener(layout -> {
            page = FIRST_PAGE;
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
        refreshLayout.post(refreshLayout::autoRefresh); // the first load, as the library's autoRefresh starts it once the page shows
    }

    /** Loads the list again from page 1, showing the refresh indicator. */
    public void refresh() {
        if (!refreshLayout.autoRefresh()) {
            page = FIRST_PAGE;
            loadingMore = false;
        }
    }

    /** Ends the load under way: on success the next page is the one after; noMore stops loading more until the next refresh. */
    public void finishLoading(boolean success, boolean noMore, int pageSize) {
        if (success) {
            page++;
            if (pageSize > 0) {
                this.pageSize = pageSize;
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(!(success && noMore));
        loadingMore = false;
    }
}
