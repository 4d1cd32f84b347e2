package com.quanevan.tyty.inst.ui.books.add;

import java.util.List;

/**
 * Books were picked to add to a category (sent as the ADD_BOOKS event): the category's id and the
 * picked books as shares. It is the one "content added" event every listening page takes, under
 * whichever name it takes it by (CategoryAddEvent, ContentAddEvent, AddContentEvent,
 * AddCourseItem).
 */
public class AddBooksEvent extends AddCourseItem {

    @SuppressWarnings("rawtypes")
    public AddBooksEvent(String categoryId, List items) {
        super(categoryId, items);
    }
}
