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

    /** The item at position i (getPageAt under the name callers use). */
    default BookItem getItem(int i) {
        return getPageAt(i);
    }

    /** The number of items: positions are counted until getPageAt has none. */
    default int getCount() {
        int n = 0;
        try {
            while (getPageAt(n) != null) {
                n++;
            }
        } catch (RuntimeException outOfRange) {
            // the first position past the end
        }
        return n;
    }

    default int size() {
        return getCount();
    }

    default boolean hasAudio() {
        return false;
    }
}
