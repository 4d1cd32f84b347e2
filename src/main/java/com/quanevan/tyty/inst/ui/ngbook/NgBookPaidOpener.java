package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * Opens a book of a paid series that has its own reader (National Geographic, Big Cat, HaiMa
 * Knight): the series reader NGMainActivity opens at the book's lesson and keeps every lesson's
 * lock, asking for an exchange code before a locked lesson opens. A book already shown elsewhere
 * that is locked asks for the exchange code here.
 */
public class NgBookPaidOpener {

    public static void open(BaseActivity activity, SShare share, eActiveOrigin origin, boolean byLocalDownloaded, String paidBookType, FinishCallback callback) {
        NGMainActivity.start(activity, share.mediaId, eContentType.EduBook, share.lessonId, origin, paidBookType, callback);
    }

    public static void open(BaseActivity activity, SShare share, boolean modalCover, eActiveOrigin origin, String paidBookType, FinishCallback callback) {
        NGMainActivity.start(activity, share.mediaId, eContentType.EduBook, share.lessonId, origin, paidBookType, callback);
    }

    public static void open(BaseActivity activity, SSimpleLesson lesson, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        NGMainActivity.start(activity, lesson.mediaId, eContentType.EduBook, lesson.lessonId, origin, lesson.paidBookType, callback);
    }

    public static void open(BaseActivity activity, TaskElement element, eActiveOrigin origin, boolean autoExchange, String paidBookType, FinishCallback callback) {
        NGMainActivity.start(activity, element.mediaId, eContentType.EduBook, null, origin, paidBookType, callback);
    }

    public static void open(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean autoExchange, String paidBookType, FinishCallback callback) {
        NGMainActivity.start(activity, paper.mediaId, eContentType.EduBook, paper.lessonId, origin, paidBookType, callback);
    }

    public static void open(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        NGMainActivity.start(activity, paper.mediaId, eContentType.EduBook, paper.lessonId, origin, paper.paidBookType, callback);
    }

    /** A locked book asks for an exchange code; the callback hears whether it is now open. */
    public static void open(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, boolean autoExchange, String paidBookType, FinishCallback callback) {
        NgBookDefaultOpener.unlock(activity, book, modalCover, origin, callback);
    }

    public static void openSeries(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, boolean autoExchange, String paidBookType, FinishCallback callback) {
        NgBookDefaultOpener.unlock(activity, book, modalCover, origin, callback);
    }
}
