/*
 * Static helpers that open a book from a share, lesson, paper, task or book item, each going
 * through checkExchangeCode. When the flag passed to it is true, a confirmation dialog appears and
 * the open runs only from its positive button; otherwise the open runs at once. Most paths start
 * HaiMaBookActivity with a media id or paper. Lessons, and book items opened with a code, instead
 * start ExchangeCodeActivity_V2 with a Paper typed EduBook and opened with open_2. The caller's
 * FinishCallback is passed through to the started activity.
 */
package com.quanevan.tyty.inst.ui.books;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class BookOpener {

    /**
     * 点击书本的时候，弹出是否要兑换加载书本的页面
     */
    public static void openShareBook(BaseActivity activity, SShare share, eActiveOrigin activeOrigin, boolean isExchange, FinishCallback finishCallback) {
        // The dialog appears only when the share is locked and the caller asked for exchange;
        // otherwise the book opens at once.
        checkExchangeCode(activity, share.isLock && isExchange, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                HaiMaBookActivity.startWithMedia(activity,share.mediaId,share.contentType,activeOrigin,finishCallback);
            }
        });
    }

    public static void openLessonBook(BaseActivity activity, SSimpleLesson simpleLesson, eActiveOrigin origin, boolean isUse, FinishCallback finishCallback) {
        // Always asks first; the lesson is converted to a paper and marked EduBook with open_2
        // before the exchange-code screen starts.
        checkExchangeCode(activity, true, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                Paper paper = simpleLesson.toSimplePaper();
                paper.contentType = eContentType.EduBook;
                paper.openType = eOpenType.open_2;
                ExchangeCodeActivity_V2.start(activity, paper, origin, finishCallback);
            }
        });
    }

    /**
     * 点击书本的时候，弹出是否要兑换加载书本的页面
     */
    public static void openPaperBook(BaseActivity activity, Paper paper,eActiveOrigin origin, boolean isExchange, FinishCallback finishCallback) {
        checkExchangeCode(activity, paper.isLock && isExchange, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                HaiMaBookActivity.startWithPaper(activity,paper,origin,finishCallback);
            }
        });
    }

    public static void openTaskBook(BaseActivity activity, TaskElement task, eActiveOrigin linkSouce, boolean isExchange, FinishCallback finishCallback) {
        // Always asks first, then opens the task's media as an EduBook.
        BookOpener.checkExchangeCode(activity, true, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                HaiMaBookActivity.startWithMedia(activity,task.mediaId,eContentType.EduBook,linkSouce,finishCallback);
            }
        });
    }

    public static void openShareBookDirect(BaseActivity activity, SShare share, boolean isExchange, eActiveOrigin origin, FinishCallback finishCallback) {
        // Unlocked shares skip the check entirely; locked ones show the dialog only when
        // isExchange is true.
        if (share.isLock) {
            checkExchangeCode(activity, isExchange, new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    HaiMaBookActivity.startWithMedia(activity,share.mediaId,share.contentType,origin,finishCallback);
                }
            });

        } else {
            HaiMaBookActivity.startWithMedia(activity,share.mediaId,share.contentType,origin,finishCallback);
        }


    }

    public static void openBookView(BaseActivity activity, BookItem book, boolean isExchange, eActiveOrigin origin, FinishCallback finishCallback) {
        checkExchangeCode(activity, isExchange, new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                HaiMaBookActivity.startWithMedia(activity,book.getMediaId(),eContentType.EduBook,origin,finishCallback);
            }
        });
    }

    public static void openBookViewWithCode(BaseActivity activity, BookItem book, boolean isExchange, eActiveOrigin origin, boolean useCode, FinishCallback finishCallback) {
        // With useCode a minimal Paper carrying just the media id, EduBook type and open_2 goes to
        // the exchange-code screen; without it this falls back to openBookView.
        if (useCode) {
            checkExchangeCode(activity, isExchange, new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View view) {
                    Paper paper = new Paper();
                    paper.contentId = book.getMediaId();
                    paper.contentType = eContentType.EduBook;
                    paper.openType = eOpenType.open_2;
                    ExchangeCodeActivity_V2.start(activity,paper,origin,finishCallback);
                }
            });
        } else {
            openBookView(activity, book, isExchange,origin, finishCallback);
        }
    }

    /**
     * Without exchange the listener runs at once with a null view, so listeners passed here must
     * not rely on their view argument; with exchange it runs only from the dialog's positive
     * button.
     */
    public static void checkExchangeCode(BaseActivity activity, boolean isExchange, final MessageDialog.DialogClickListener clickListener) {
        if (isExchange) {
            new MessageDialog(activity)
                .setTitle(h.c(R.string.title_dig_exchange_code_tip))
                .setMessage(h.c(R.string.message_dig_exchange_context))
                .setNegativeButton(R.string.button_q_xiao)
                .setPositiveButton(R.string.message_dig_exchange_code, clickListener).show();
        } else {
            clickListener.onClick(null);
        }

    }


}
