package com.quanevan.tyty.common.model.loader;

import android.text.TextUtils;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.provider.table.BookRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of the "my books" shelf, read again on every load: with a query type (the online
 * shelf), the user's books of that kind as the backend answers them (queryMyMedias: favourites,
 * own content); without one, the books known on this device (AppContext.bookManager). Either way of
 * the requested book type and with the search key in the title. The listener hears each load; the
 * no-data view shows while the shelf is empty.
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

    protected eMyMediaQueryType queryType;

    public BookListLoader(LoadListener listener, eBookType bookType, SearchKeyProvider keyProvider) {
        this.listener = listener;
        this.bookType = bookType;
        this.keyProvider = keyProvider;
    }

    /** The online shelf: the user's books of this kind on the backend. */
    public BookListLoader(LoadListener listener, eBookType bookType, eMyMediaQueryType queryType, SearchKeyProvider keyProvider) {
        this(listener, bookType, keyProvider);
        this.queryType = queryType;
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
        if (queryType != null) {
            ServiceApi.mediaService.queryMyMedias(bookType, queryType, 0, 0, null, (response, e) -> {
                List<BookEntry> books = new ArrayList<>();
                if (!ResponseChecker.check(null, response, e, null, false, false)) {
                    if (listener != null) listener.onLoadData(false);
                    return;
                }
                if (response.medias != null) {
                    for (SMedia media : response.medias) {
                        BookRow row = new BookRow();
                        row.mediaId = media.mediaId;
                        row.title = media.title;
                        row.snapshotUrl = media.snapshotUrl;
                        row.booktype = media.bookType;
                        row.contentType = media.contentType;
                        row.lessonCount = media.lessonCount;
                        row.hasExam = media.hasExam;
                        books.add(new BookEntry(row, media.mediaId));
                    }
                }
                show(books);
            });
            return;
        }
        show(AppContext.bookManager.allBooks());
    }

    private void show(List<BookEntry> books) {
        String key = keyProvider == null ? null : keyProvider.getSearchKey();
        data.items.clear();
        for (BookEntry entry : books) {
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
