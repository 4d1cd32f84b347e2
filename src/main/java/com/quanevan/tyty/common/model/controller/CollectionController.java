package com.quanevan.tyty.common.model.controller;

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

    public void load() {
        loadNext();
    }
}
