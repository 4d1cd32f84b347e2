package com.quanevan.tyty.common.model.loader;

/**
 * BookListLoader: written from the members its callers use (generated-by-core).
 */
public class BookListLoader {
    public Object data;
    public Object noDataView;

    public void loadNext() {
    }

    public void reset() {
    }

    public void setNoDataView(Object a0) {
        this.noDataView = a0;
    }
}
