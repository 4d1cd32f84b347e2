package com.quanevan.tyty.inst.ui.books.add;

import java.util.List;

/**
 * The same "content added to a category" event as CategoryAddEvent, under the name the category
 * book pages take it by.
 */
public class ContentAddEvent extends CategoryAddEvent {

    @SuppressWarnings("rawtypes")
    public ContentAddEvent(String categoryId, List items) {
        super(categoryId, items);
    }
}
