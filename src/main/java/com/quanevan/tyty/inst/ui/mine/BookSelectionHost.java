/*
 * Callback contract through which list items report a tapped book and read back the current
 * selection.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.tyty.common.model.bookview.book.BookEntry;

import java.util.List;

public interface BookSelectionHost {
    void onBookSelected(BookEntry book);

    List<BookEntry> getSelectedBooks();
}
