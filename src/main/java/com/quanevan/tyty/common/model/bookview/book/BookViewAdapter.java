package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class BookViewAdapter {
    public BookViewAdapter(Object a0) {
    }
}
