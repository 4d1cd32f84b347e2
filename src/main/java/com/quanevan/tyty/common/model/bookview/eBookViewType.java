package com.quanevan.tyty.common.model.bookview;

/**
 * What a book view shows.
 */
public enum eBookViewType {
    task;
}
