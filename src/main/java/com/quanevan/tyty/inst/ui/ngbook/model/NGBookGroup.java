package com.quanevan.tyty.inst.ui.ngbook.model;

import com.quanevan.tyty.common.model.bookview.BookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One shelf of a paid series' book list: its books in order and its position in the shelf list
 * (the list's first position is its header).
 */
public class NGBookGroup {
    public int index;
    public List<BookItem> books = new ArrayList<>();

    public NGBookGroup(int index, List<BookItem> books) {
        this.index = index;
        if (books != null) {
            this.books.addAll(books);
        }
    }
}
