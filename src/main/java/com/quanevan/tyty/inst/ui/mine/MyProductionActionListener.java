/*
 * Callback contract a production list uses to report collect and delete taps on a book entry.
 */
package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.tyty.common.model.bookview.book.BookEntry;

public interface MyProductionActionListener {
    void onCollectClick(int position, BookEntry book);

    void onDeleteClick(int index, BookEntry book);
}
