package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class BookViewBook {
    public BookViewBook(Object a0) {
    }
    public Object getUnits() {
        return null;
    }
}
