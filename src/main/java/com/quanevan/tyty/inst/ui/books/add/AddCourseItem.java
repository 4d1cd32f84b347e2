package com.quanevan.tyty.inst.ui.books.add;

import java.util.List;

/**
 * The same "content added to a category" event, under the name the open course categories take
 * it by (it is handed on to their category book pages).
 */
public class AddCourseItem extends AddContentEvent {

    @SuppressWarnings("rawtypes")
    public AddCourseItem(String categoryId, List items) {
        super(categoryId, items);
    }
}
