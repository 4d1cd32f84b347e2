package com.quanevan.tyty.common.model.cursor;

/* generated-by-core */
public class BookListCursor {
    public Object data;
    public void load() {}
    public void reset() {}
    public void setEmptyView(Object a0) {}
}
