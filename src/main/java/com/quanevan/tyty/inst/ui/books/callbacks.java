package com.quanevan.tyty.inst.ui.books;

import java.util.List;

/**
 * The callbacks the book and content lists report through.
 */
public class callbacks {

    /**
     * Told by a list whenever its selected (or loaded) items change: whether there are any, and
     * the items themselves.
     */
    public interface ItemsCallback<T> {
        void getItems(boolean hasItems, List<T> items);
    }

    /**
     * The screen that hosts category pages; the pages are handed it so they can reach their host.
     */
    public interface CategoryPageListener {
    }

    private callbacks() {
    }
}
