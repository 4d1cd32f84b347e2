package com.quanevan.tyty.inst.ui.books.add;

import java.util.List;

/**
 * Content was added to a category: the category's id and the added items (shares or opuses, all
 * of one kind). The pages that show the category add the items to their list.
 */
public class CategoryAddEvent {
    public String categoryId;
    @SuppressWarnings("rawtypes")
    public List items;

    @SuppressWarnings("rawtypes")
    public CategoryAddEvent(String categoryId, List items) {
        this.categoryId = categoryId;
        this.items = items;
    }
}
