package com.quanevan.tyty.common.model.loader;

import android.text.TextUtils;

import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of the "my books" shelf: the books known on this device (AppContext.bookManager) of the
 * requested book type whose title holds the search key, read again on every load. The backend's
 * answer to the favourites query (MediasResponse) carries no list, so the shelf is built from the
 * device's books. The listener hears each load; the no-data view shows while the shelf is empty.
 */
public class BookListLoader {

    /** The loaded books, under the names the shelves use. */
    public static class Data {
        private final List<BookEntry> items = new ArrayList<>();

        public List<BookEntry> getItems() {
            return items;
        }

        public List<BookEntry> getList() {
            return items;
        }

        public BookEntry getItem(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        public BookEntry get(int index) {
            return getItem(index);
        }

        public void removeItem(int index) {
            if (index >= 0 && index < items.size()) items.remove(index);
        }

        public void remove(int index) {
            removeItem(index);
        }

        public int getCount() {
            return items.size();
        }

        public int size() {
            return items.size();
        }
    }

    public final Data data = new Data();
    protected final LoadListener listener;
    protected final eBookType bookType;
    protected final SearchKeyProvider keyProvider;
    protected android.view.View noDataView;
    private boolean loaded;

    public BookListLoader(LoadListener listener, eBookType bookType, SearchKeyProvider keyProvider) {
        this.listener = listener;
        this.bookType = bookType;
        this.keyProvider = keyProvider;
    }

    public void setNoDataView(android.view.View noDataView) {
        this.noDataView = noDataView;
        showNoData();
    }

    /** Loads the shelf (all of it: the device's books come in one page). */
    public void loadNext() {
        if (loaded) {
            if (listener != null) listener.onLoadData(true);
            return;
        }
        String key = keyProvider == null ? null : keyProvider.getSearchKey();
        data.items.clear();
        for (BookEntry entry : AppContext.bookManager.allBooks()) {
            if (bookType != null && bookType != eBookType.all && entry.getBookType() != bookType) continue;
            if (!TextUtils.isEmpty(key) && (entry.getTitle() == null || !entry.getTitle().contains(key))) continue;
            data.items.add(entry);
        }
        loaded = true;
        showNoData();
        if (listener != null) listener.onLoadData(true);
    }

    public void reset() {
        loaded = false;
        data.items.clear();
    }

    private void showNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(loaded && data.items.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
