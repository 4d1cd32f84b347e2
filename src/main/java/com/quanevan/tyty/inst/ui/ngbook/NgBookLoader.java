package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.provider.table.BookRow;

/**
 * Loads a paid book's entry (its content on this device) through the book manager before the book
 * is opened. A book the manager does not know yet gets an entry for the current user first.
 */
public class NgBookLoader {
    private final BaseActivity activity;

    public NgBookLoader(BaseActivity activity) {
        this.activity = activity;
    }

    public void load(Paper paper, DownloadCallback<BookEntry> callback) {
        BookEntry bookEntry = AppContext.bookManager.getBook(paper.mediaId);
        if (bookEntry == null) {
            BookRow bookRow = new BookRow();
            bookRow.userId = AppContext.UserRole.profile.userId;
            bookRow.mediaId = paper.mediaId;
            bookEntry = new BookEntry(bookRow, paper.mediaId);
        }
        AppContext.bookManager.loadBook(bookEntry, paper.useCache, activity, callback);
    }
}
