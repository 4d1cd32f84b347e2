package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.manager.StoryBookManager;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.inst.ui.ngbook.model.NGBookGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a paid series book (as NgBookLoader does) and lays its lessons out on shelves of
 * GROUP_SIZE books. A lesson is locked while its book is locked, as the backend answers it.
 */
public class NGBookLoader extends NgBookLoader {
    private static final int GROUP_SIZE = 10;

    public NGBookLoader(BaseActivity activity) {
        super(activity);
    }

    /** The book's lessons on shelves; shelf i sits at list position i + 1, after the header. */
    public List<NGBookGroup> buildGroups(BookEntry bookEntry) {
        List<NGBookGroup> groups = new ArrayList<>();
        if (bookEntry == null || bookEntry.getLessons() == null) {
            return groups;
        }
        boolean locked = bookEntry.isLocked() || bookEntry.getInfo().isLock;
        List<BookItem> shelf = new ArrayList<>();
        for (SSimpleLesson lesson : bookEntry.getLessons()) {
            if (lesson == null) {
                continue;
            }
            SShare share = lesson.toSimplePaper().toShare();
            share.mediaId = lesson.mediaId != null ? lesson.mediaId : bookEntry.getMediaId();
            share.isLock = locked;
            BVStoryBook book = StoryBookManager.toStoryBook(share);
            shelf.add(book);
            if (shelf.size() == GROUP_SIZE) {
                groups.add(new NGBookGroup(groups.size() + 1, shelf));
                shelf = new ArrayList<>();
            }
        }
        if (!shelf.isEmpty()) {
            groups.add(new NGBookGroup(groups.size() + 1, shelf));
        }
        return groups;
    }
}
