package com.quanevan.tyty.common.model.bookview.book;

/**
 * BookViewBook: written from the members its callers use (generated-by-core).
 */
public class BookViewBook {
    public BookViewBook(Object a0) {
    }

    public java.util.List<com.quanevan.tyty.common.model.bookview.book.BookUnit> units;

    public java.util.List<com.quanevan.tyty.common.model.bookview.book.BookUnit> getUnits() {
        return units;
    }
}
