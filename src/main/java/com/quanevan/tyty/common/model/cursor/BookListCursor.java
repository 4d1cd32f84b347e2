package com.quanevan.tyty.common.model.cursor;

import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.loader.BookListLoader;

/**
 * The portrait shelf's book list (see BookListLoader).
 */
public class BookListCursor extends BookListLoader {
    public BookListCursor(LoadListener listener, eBookType bookType, SearchKeyProvider keyProvider) {
        super(listener, bookType, keyProvider);
    }

    /** The online shelf: the user's books of that kind on the backend (favourites). */
    public BookListCursor(LoadListener listener, eBookType bookType, eMyMediaQueryType queryType, SearchKeyProvider keyProvider) {
        super(listener, bookType, queryType, keyProvider);
    }

    public void load() {
        loadNext();
    }

    public void setEmptyView(android.view.View emptyView) {
        setNoDataView(emptyView);
    }
}
