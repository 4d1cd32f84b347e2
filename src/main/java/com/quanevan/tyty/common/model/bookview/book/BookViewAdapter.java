package com.quanevan.tyty.common.model.bookview.book;

/**
 * BookViewAdapter: written from the members its callers use (generated-by-core).
 */
public class BookViewAdapter {
    public BookViewAdapter(Object a0) {
    }
}
