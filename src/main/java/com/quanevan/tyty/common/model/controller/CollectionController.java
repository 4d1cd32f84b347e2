package com.quanevan.tyty.common.model.controller;

import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.manager.SearchKeyProvider;
import com.quanevan.tyty.common.model.LoadListener;
import com.quanevan.tyty.common.model.loader.BookListLoader;

/**
 * The collected books of the portrait home page (see BookListLoader); store holds them.
 */
public class CollectionController extends BookListLoader {
    public final Data store = data;

    public CollectionController(LoadListener listener, eBookType bookType, SearchKeyProvider keyProvider) {
        super(listener, bookType, keyProvider);
    }

    /** The online collection: the user's books of that kind on the backend (favourites). */
    public CollectionController(LoadListener listener, eBookType bookType, eMyMediaQueryType queryType, SearchKeyProvider keyProvider) {
        super(listener, bookType, queryType, keyProvider);
    }

    public void load() {
        loadNext();
    }
}
