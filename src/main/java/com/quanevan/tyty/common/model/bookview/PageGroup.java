package com.quanevan.tyty.common.model.bookview;

/**
 * One page of a book; its items are reachable by position or by name.
 */
public interface PageGroup {

    int getIndex();

    BookItem getPageAt(int i);

    BookItem getPageByName(String name);

    boolean hasContent();

    String getPageId();
}
