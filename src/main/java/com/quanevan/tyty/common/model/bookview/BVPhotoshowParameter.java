package com.quanevan.tyty.common.model.bookview;

import com.google.gson.Gson;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;

import java.io.Serializable;

/**
 * A story book handed to a player screen in an Intent: the book travels as JSON and is rebuilt by
 * createPhotoshow().
 */
public class BVPhotoshowParameter implements Serializable {
    private static final Gson GSON = new Gson();

    private final String bookJson;

    public BVPhotoshowParameter(BVStoryBook book) {
        bookJson = book == null ? null : GSON.toJson(book);
    }

    /** A new copy of the book this parameter was made from, or null. */
    public BVStoryBook createPhotoshow() {
        return bookJson == null ? null : GSON.fromJson(bookJson, BVStoryBook.class);
    }
}
