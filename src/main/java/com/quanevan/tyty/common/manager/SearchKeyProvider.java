package com.quanevan.tyty.common.manager;

/**
 * Gives the text a list is searched or filtered by (the search box, a title, a keyword).
 */
public interface SearchKeyProvider {
    String getSearchKey();
}
