/*
 * Opens a book of this series from any of five inputs: a share, a simple lesson, a task element, a
 * paper or a book item. Each input goes straight to the matching NgBookDefaultOpener call with the
 * same activity, origin and callback. The overloads differ only in which input they take and how
 * their flags are passed on. A change to how these books open belongs in NgBookDefaultOpener or in
 * these forwarding lines.
 */
package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.ui.ngbook.NgBookDefaultOpener;

/**
 * Opens a book of the "Hmketang_Book" series. The series has no reader of its own, so its books
 * open as the default paid books do: a locked book asks for an exchange code first.
 */
public class HmketangBookOpener {

    /**
     * Without a modalCover argument this overload passes true for the cover flag, so the book
     * always opens with a modal cover.
     */
    public static void open(BaseActivity activity, SShare share, eActiveOrigin origin, boolean byLocalDownloaded, FinishCallback callback) {
        NgBookDefaultOpener.open(activity, share, true, origin, callback);
    }

    public static void open(BaseActivity activity, SShare share, boolean modalCover, eActiveOrigin origin, FinishCallback callback) {
        NgBookDefaultOpener.open(activity, share, modalCover, origin, callback);
    }

    public static void open(BaseActivity activity, SSimpleLesson lesson, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        NgBookDefaultOpener.open(activity, lesson, origin, autoExchange, callback);
    }

    public static void open(BaseActivity activity, TaskElement element, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        NgBookDefaultOpener.open(activity, element, origin, autoExchange, callback);
    }

    public static void open(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        NgBookDefaultOpener.open(activity, paper, origin, autoExchange, callback);
    }

    /**
     * A book item goes to openBook, which takes the cover flag, origin and callback but no
     * exchange flag.
     */
    public static void open(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        NgBookDefaultOpener.openBook(activity, book, modalCover, origin, callback);
    }
}
