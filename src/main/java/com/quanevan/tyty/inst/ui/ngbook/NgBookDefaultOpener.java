package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.MessageDialog.DialogClickListener;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;

import solid.ren.skinlibrary.b.h;

/**
 * Opens a paid book of a series that has no reader of its own. The lock comes from the backend: a
 * locked book (the item's own lock, or the lock of its paper as the backend answers it) is not
 * opened; the user is asked to redeem an exchange code instead, and the book opens only after a
 * successful redemption. An unlocked book plays in the book viewer.
 */
public class NgBookDefaultOpener {

    /**
     * With modalCover false the confirm callback runs at once with a null view.
     */
    public static void showExchangeDialog(BaseActivity activity, boolean modalCover, DialogClickListener confirmCallback) {
        if (modalCover) {
            new MessageDialog(activity)
                    .title(h.c(R.string.title_dig_exchange_code_tip))
                    .message(h.c(R.string.message_dig_exchange_context))
                    .negativeButton(R.string.button_q_xiao)
                    .positiveButton(R.string.message_dig_exchange_code, confirmCallback).show();
        } else {
            confirmCallback.onClick(null);
        }
    }

    public static void open(BaseActivity activity, SSimpleLesson lesson, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        Paper paper = lesson.toSimplePaper();
        withBackendLock(activity, paper, locked -> openPaper(activity, locked, origin, autoExchange, lesson.paidBookType, callback));
    }

    public static void open(BaseActivity activity, TaskElement element, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        Paper paper = toPaper(element);
        withBackendLock(activity, paper, locked -> openPaper(activity, locked, origin, autoExchange, element.paidBookType, callback));
    }

    public static void open(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean autoExchange, FinishCallback callback) {
        openPaper(activity, paper, origin, autoExchange, paper.paidBookType, callback);
    }

    public static void open(BaseActivity activity, SShare share, boolean modalCover, eActiveOrigin origin, FinishCallback callback) {
        Paper paper = toPaper(share);
        if (paper.isLock) {
            redeem(activity, modalCover, paper, origin, success -> {
                if (success) {
                    play(activity, paper, false, share.paidBookType, callback);
                } else if (callback != null) {
                    callback.onFinish(false);
                }
            });
            return;
        }
        play(activity, paper, false, share.paidBookType, callback);
    }

    /**
     * For a book already shown in the viewer: a locked book asks for an exchange code, and the
     * callback hears whether it was redeemed; an unlocked one reports true at once.
     */
    public static void open(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, String paidBookType, FinishCallback callback) {
        unlock(activity, book, modalCover, origin, callback);
    }

    public static void openBook(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, FinishCallback callback) {
        unlock(activity, book, modalCover, origin, callback);
    }

    public static void openPaidBook(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, String paidBookType, FinishCallback callback) {
        unlock(activity, book, modalCover, origin, callback);
    }

    /** Asks for an exchange code when the book is locked; the callback hears whether it is open. */
    static void unlock(BaseActivity activity, BookItem book, boolean modalCover, eActiveOrigin origin, FinishCallback callback) {
        if (!book.isLocked()) {
            if (callback != null) {
                callback.onFinish(true);
            }
            return;
        }
        Paper paper = new Paper();
        paper.contentId = book.getMediaId();
        paper.mediaId = book.getMediaId();
        paper.contentType = eContentType.EduBook;
        paper.openType = book.getOpenType();
        paper.paidBookType = book.getPaidBookType();
        redeem(activity, modalCover, paper, origin, callback);
    }

    /** The exchange dialog, then the exchange code page; the callback hears the redemption result. */
    static void redeem(BaseActivity activity, boolean modalCover, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        showExchangeDialog(activity, modalCover, v -> ExchangeCodeActivity_V2.start(activity, paper, origin, success -> {
            if (callback != null) {
                callback.onFinish(success);
            }
        }));
    }

    private static void openPaper(BaseActivity activity, Paper paper, eActiveOrigin origin, boolean autoExchange, String paidBookType, FinishCallback callback) {
        if (paper == null) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        if (paper.isLock) {
            redeem(activity, true, paper, origin, success -> {
                if (success) {
                    play(activity, paper, autoExchange, paidBookType, callback);
                } else if (callback != null) {
                    callback.onFinish(false);
                }
            });
            return;
        }
        play(activity, paper, autoExchange, paidBookType, callback);
    }

    private static void play(BaseActivity activity, Paper paper, boolean autoExchange, String paidBookType, FinishCallback callback) {
        BookDownloader.openBook(activity, paper.mediaId, paper.lessonCount, eLoadStoryType.storyRecord, eBVShowType.Play,
                com.quanevan.tyty.common.model.bookview.eOpenType.play, autoExchange, callback, paidBookType, null);
    }

    /**
     * Items that carry no lock of their own take the lock of their paper as the backend answers
     * it; when the backend cannot be asked the result is null and nothing opens.
     */
    static void withBackendLock(BaseActivity activity, Paper paper, ResultCallback<Paper> callback) {
        activity.showLoading();
        ServiceApi.socialService.getPapers(paper.contentId, paper.contentType, (response, e) -> {
            activity.hideLoading();
            if (!ResponseChecker.check(activity, response, e) || response.papers == null || response.papers.isEmpty()) {
                callback.onFinish(null);
                return;
            }
            Paper loaded = response.papers.get(0);
            paper.isLock = loaded.isLock;
            if (loaded.mediaId != null) {
                paper.mediaId = loaded.mediaId;
            }
            if (loaded.lessonCount > 0) {
                paper.lessonCount = loaded.lessonCount;
            }
            callback.onFinish(paper);
        });
    }

    static Paper toPaper(SShare share) {
        Paper paper = new Paper();
        paper.contentId = share.mediaId;
        paper.contentType = share.contentType;
        paper.mediaId = share.mediaId;
        paper.lessonId = share.lessonId;
        paper.lessonCount = share.lessonCount;
        paper.openType = share.openType;
        paper.paidBookType = share.paidBookType;
        paper.title = share.title;
        paper.isLock = share.isLock;
        return paper;
    }

    static Paper toPaper(TaskElement element) {
        Paper paper = new Paper();
        paper.contentId = element.contentId;
        paper.contentType = element.contentType;
        paper.mediaId = element.mediaId;
        paper.openType = element.openType;
        paper.paidBookType = element.paidBookType;
        paper.title = element.title;
        return paper;
    }
}
