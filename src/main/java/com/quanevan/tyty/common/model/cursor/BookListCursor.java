package com.quanevan.tyty.common.model.cursor;

/**
 * BookListCursor: written from the members its callers use (generated-by-core).
 */
public class BookListCursor {
    public Object data;
    public Object emptyView;

    public void load() {
    }

    public void reset() {
    }

    public void setEmptyView(Object a0) {
        this.emptyView = a0;
    }
}
