package com.quanevan.tyty.common.provider.table;

/**
 * BookRow: written from the members its callers use (generated-by-core).
 */
public class BookRow {
    public String userId;
    public String mediaId;
    public int book_version;
    public Object order_on_server;
    public Object booktype;

    public BookRow() {
    }

    public Object fromPaper(Object a0) {
        return null;
    }

    public void saveToDB() {
    }
}
