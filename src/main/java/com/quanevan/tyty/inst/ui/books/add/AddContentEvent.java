package com.quanevan.tyty.inst.ui.books.add;

import java.util.List;

/**
 * The same "content added to a category" event, under the name the home page takes it by.
 */
public class AddContentEvent extends ContentAddEvent {

    @SuppressWarnings("rawtypes")
    public AddContentEvent(String categoryId, List items) {
        super(categoryId, items);
    }
}
