package com.quanevan.common.data;

/**
 * Loads a page's data in pages of items.
 */
public interface DataLoader {

    void reset();

    void loadNext();
}
