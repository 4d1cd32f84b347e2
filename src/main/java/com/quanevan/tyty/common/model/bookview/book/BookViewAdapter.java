package com.quanevan.tyty.common.model.bookview.book;

/**
 * The landscape lesson screen's view of a book (see BookViewBook).
 */
public class BookViewAdapter extends BookViewBook {
    public BookViewAdapter(BookEntry entry) {
        super(entry);
    }
}
