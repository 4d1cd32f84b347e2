/*
 * Routes a piece of book content (a share, simple lesson, task element, paper or locked course
 * lesson) to the screen that opens it. Most entry points first check openType: open_2 content is
 * dispatched by its paidBookType string to NgBookPaidOpener with a series tag, to
 * HmketangBookOpener, or to a fallback, while for most of them other open types go to
 * openPlayback, which hands the media id to BookDownloader. Exchange-code paths go through an
 * exchange dialog and then ExchangeCodeActivity_V2 with a Paper built on the spot. All methods are
 * static and keep no state, and the caller's FinishCallback is passed unchanged to whichever
 * opener runs.
 */
package com.quanevan.tyty.inst.model.book;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.course.CourseLessonInfoResponse;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.activity.exchangeCode.ExchangeCodeActivity_V2;
import com.quanevan.tyty.common.activity.exchangeCode.SuperExchangeBase;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.MessageDialog.DialogClickListener;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.HmketangBookOpener;
import com.quanevan.tyty.inst.ui.ngbook.NgBookDefaultOpener;
import com.quanevan.tyty.inst.ui.ngbook.NgBookPaidOpener;

import solid.ren.skinlibrary.b.h;

public class BookOpener {

    /**
     * Open_2 shares are matched against paidBookType in order and the first match wins;
     * ClownReadingHouse reuses the NationalGeographic tag, so a share with paidBookType
     * "ClownReadingHouse" reaches NgBookPaidOpener.open(..., "NationalGeographic", ...).
     * byLocalDownloaded is forwarded only to the paid and Hmketang openers.
     */
    public static void openShare(final BaseActivity activity, final SShare sShare, final eActiveOrigin origin, boolean byLocalDownloaded, final FinishCallback finishCallback) {
        if (sShare.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(sShare.paidBookType) || "ClownReadingHouse".equals(sShare.paidBookType)) {
                NgBookPaidOpener.open(activity, sShare, origin, byLocalDownloaded, "NationalGeographic", finishCallback);
            } else if ("Big_Cat_Grading".equals(sShare.paidBookType)) {
                NgBookPaidOpener.open(activity, sShare, origin,byLocalDownloaded, "Big_Cat_Grading", finishCallback);
            } else if ("Big_Cat_Spelling".equals(sShare.paidBookType)) {
                NgBookPaidOpener.open(activity, sShare, origin, byLocalDownloaded,"Big_Cat_Spelling", finishCallback);
            }else if ("HaiMaKnight".equals(sShare.paidBookType)) {
                NgBookPaidOpener.open(activity, sShare, origin, byLocalDownloaded,"HaiMaKnight", finishCallback);
            }
            else if ("Hmketang_Book".equals(sShare.paidBookType)) {
                HmketangBookOpener.open(activity, sShare, origin, byLocalDownloaded, finishCallback);
            } else {
                // 进入 兑换页
                NgBookDefaultOpener.showExchangeDialog(activity, true, new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exchange Paper takes its contentId from mediaId and copies openType,
                        // and the activity is started with eActiveOrigin.group whatever origin was
                        // passed in.
                        Paper paper = new Paper();
                        paper.contentId = sShare.mediaId;
                        paper.contentType = eContentType.EduBook;
                        paper.openType = sShare.openType;
                        ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin.group, finishCallback);
                    }
                });
            }
        } else {
            // Non-open_2 shares skip the paid-type checks entirely and play back with the share's
            // own lessonCount.
            openPlayback(activity, sShare.mediaId, sShare.lessonCount, finishCallback);
        }
    }

    /**
     * Unlike openShare and openPaper, a lesson whose openType is not open_2 is never played back:
     * it goes to the exchange dialog, and the paid branches pass no series tag to
     * NgBookPaidOpener.
     */
    public static void openSimpleLesson(final BaseActivity activity, final SSimpleLesson lesson, final eActiveOrigin origin, boolean autoExchange, final FinishCallback finishCallback) {
        if (lesson.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(lesson.paidBookType) || "ClownReadingHouse".equals(lesson.paidBookType)) {
                NgBookPaidOpener.open(activity, lesson, origin, autoExchange, finishCallback);
            } else if ("Big_Cat_Grading".equals(lesson.paidBookType) || "Big_Cat_Spelling".equals(lesson.paidBookType) || "HaiMaKnight".equals(lesson.paidBookType)) {
                NgBookPaidOpener.open(activity, lesson,  origin,  autoExchange, finishCallback);
            }
            else if ("Hmketang_Book".equals(lesson.paidBookType)) {
                HmketangBookOpener.open(activity, lesson, origin, autoExchange, finishCallback);
            } else {
                NgBookDefaultOpener.open(activity, lesson, origin, autoExchange, finishCallback);
            }
        } else {
            // 进入 兑换页
            NgBookDefaultOpener.showExchangeDialog(activity, true, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    // toSimplePaper supplies the rest of the Paper; only contentType is forced to
                    // EduBook, and the caller's origin is kept.
                    Paper paper = lesson.toSimplePaper();
                    paper.contentType = eContentType.EduBook;
                    ExchangeCodeActivity_V2.start(activity, paper, origin, finishCallback);
                }
            });
        }
    }

    /**
     * Open_2 elements use the same series matching as openShare; other elements branch on the
     * attached task, where a lecture task opens its course by link and anything else, including a
     * null task, plays back with lessonCount 0.
     */
    public static void openTaskElement(final BaseActivity activity, final TaskElement element, final eActiveOrigin origin, boolean autoExchange, final FinishCallback finishCallback) {
        if (element.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(element.paidBookType) || "ClownReadingHouse".equals(element.paidBookType)) {
                NgBookPaidOpener.open(activity, element, origin, autoExchange, "NationalGeographic", finishCallback);
            } else if ("Big_Cat_Grading".equals(element.paidBookType)) {
                NgBookPaidOpener.open(activity, element, origin, autoExchange, "Big_Cat_Grading", finishCallback);
            } else if ("Big_Cat_Spelling".equals(element.paidBookType)) {
                NgBookPaidOpener.open(activity, element, origin, autoExchange, "Big_Cat_Spelling", finishCallback);
            }
            else if ("HaiMaKnight".equals(element.paidBookType)) {
                NgBookPaidOpener.open(activity, element, origin, autoExchange, "HaiMaKnight", finishCallback);
            }
            else if ("Hmketang_Book".equals(element.paidBookType)) {
                HmketangBookOpener.open(activity, element, origin, autoExchange, finishCallback);
            } else {
                NgBookDefaultOpener.open(activity, element, origin, autoExchange, finishCallback);
            }
        } else {
            if (element.task != null && element.task.taskType == eTaskType.lecture) {
                // 课程
                openCourseByLink(activity, element.task.contentId, element.sourceHelper.getLesson().mediaId, finishCallback);
            } else {
                openPlayback(activity, element.mediaId, 0, finishCallback);
            }
        }
    }


    /**
     * Paid types are tried in this order and the first match wins; after the explicit series
     * names, amuse-learn and love-with-wordbook types are played back like non-paid papers instead
     * of going through an opener, and any other open_2 type falls through to NgBookDefaultOpener.
     */
    public static void openPaper(final BaseActivity activity, final Paper paper, final eActiveOrigin origin, boolean autoExchange, final FinishCallback finishCallback) {
        if (paper.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(paper.paidBookType) || "ClownReadingHouse".equals(paper.paidBookType)) {
                NgBookPaidOpener.open(activity, paper,origin, autoExchange,"NationalGeographic", finishCallback);
            } else if ("Big_Cat_Grading".equals(paper.paidBookType)) {
                NgBookPaidOpener.open(activity, paper, origin,autoExchange, "Big_Cat_Grading", finishCallback);
            } else if ("Big_Cat_Spelling".equals(paper.paidBookType)) {
                NgBookPaidOpener.open(activity, paper, origin, autoExchange,"Big_Cat_Spelling", finishCallback);
            }else if ("HaiMaKnight".equals(paper.paidBookType)) {
                NgBookPaidOpener.open(activity, paper, origin, autoExchange,"HaiMaKnight", finishCallback);
            }
            else if ("Hmketang_Book".equals(paper.paidBookType)) {
                HmketangBookOpener.open(activity, paper,origin, autoExchange, finishCallback);
            }
            // 趣味学习
            else if (PaidBookTypeConstant.isAmuseLearn(paper.paidBookType)){
                openPlayback(activity, paper.mediaId, paper.lessonCount, finishCallback);
            }
            else if (PaidBookTypeConstant.isLoveWithWordbook(paper.paidBookType)) {
                openPlayback(activity, paper.mediaId, paper.lessonCount, finishCallback);
            }
            else {
                NgBookDefaultOpener.open(activity, paper, origin, autoExchange, finishCallback);
            }

        } else {
            openPlayback(activity, paper.mediaId, paper.lessonCount, finishCallback);
        }
    }

    /**
     * The dialog is always shown; confirming leads to the exchange screen only when the lesson is
     * locked, and for an unlocked lesson confirming does nothing further.
     */
    public static void openCourseLesson(final BaseActivity activity, final CourseBookListResponse.Units.CourseLesson courseLesson, final int index, final String title, final FinishCallback finishCallback) {
        showExchangeDialog(activity, true, new DialogClickListener() {
            @Override
            public void onClick(View v) {
                if (courseLesson.isLock()) {
                    // 进入 兑换页
                    Paper paper = new Paper();
                    paper.contentId = courseLesson.getSourceHelper().getLesson().mediaId;
                    paper.contentType = eContentType.EduBook;
                    // The Paper's contentId comes from the lesson's source-helper mediaId, the
                    // origin is fixed to paidBook, and the parameter carries the index as a
                    // decimal string, e.g. index 3 becomes "3", together with the title.
                    ExchangeCodeActivity_V2.start(activity, paper, eActiveOrigin.paidBook, new SuperExchangeBase.Parameter("OPWAutodidacticism", "其他", String.valueOf(index), title), finishCallback);
                }
            }
        });
    }

    /**
     * link is sent to getLessonInfo and contentId is only used afterwards, inside the asynchronous
     * callback, as the Paper's contentId; nothing is opened until the response arrives.
     */
    public static void openCourseByLink(final BaseActivity activity, final String link, final String contentId, final FinishCallback finishCallback) {
        ServiceApi.courseService.getLessonInfo(link, (response, e) -> openCourseInfo(activity, contentId, finishCallback, response, e));
    }

    private static void openCourseInfo(final BaseActivity activity, final String contentId, FinishCallback finishCallback,
                                       CourseLessonInfoResponse response, Exception e) {
        // If ResponseChecker.check rejects the response or error, nothing is shown; otherwise the
        // course id and title from the response's linked data are read when the user confirms, not
        // when the response arrives.
        if (ResponseChecker.check(response, e, "")) {
            showExchangeDialog(activity, true, new DialogClickListener() {
                @Override
                public void onClick(View v) {
                    Paper paper = new Paper();
                    paper.contentId = contentId;
                    paper.contentType = eContentType.EduBook;
                    eActiveOrigin origin = eActiveOrigin.paidBook;
                    SuperExchangeBase.Parameter parameter = new SuperExchangeBase.Parameter("OPWAutodidacticism", "其他", response.getLinkedData().courseId, response.getLinkedData().courseTitle);
                    ExchangeCodeActivity_V2.start(activity, paper, origin, parameter, finishCallback);
                }
            });
        }
    }

    /**
     * Shares opened this way always pass true and eActiveOrigin.group to the openers, and an
     * unmatched open_2 type goes to NgBookDefaultOpener.open rather than to the exchange dialog
     * that openShare shows.
     */
    public static void openSharedBook(final BaseActivity activity, SShare share, FinishCallback finishCallback) {

        if (share.openType == eOpenType.open_2) {
            if ("NationalGeographic".equals(share.paidBookType) || "ClownReadingHouse".equals(share.paidBookType)) {
                NgBookPaidOpener.open(activity, share, true, eActiveOrigin.group, "NationalGeographic", finishCallback);
            } else if ("Big_Cat_Grading".equals(share.paidBookType)) {
                NgBookPaidOpener.open(activity, share, true, eActiveOrigin.group, "Big_Cat_Grading", finishCallback);
            } else if ("Big_Cat_Spelling".equals(share.paidBookType)) {
                NgBookPaidOpener.open(activity, share, true, eActiveOrigin.group, "Big_Cat_Spelling", finishCallback);
            }else if ("HaiMaKnight".equals(share.paidBookType)) {
                NgBookPaidOpener.open(activity, share, true, eActiveOrigin.group, "HaiMaKnight", finishCallback);
            } else if ("Hmketang_Book".equals(share.paidBookType)) {
                HmketangBookOpener.open(activity, share, true, eActiveOrigin.group, finishCallback);
            } else {
                NgBookDefaultOpener.open(activity, share, true, eActiveOrigin.group, finishCallback);
            }
        } else {
            openPlayback(activity, share.mediaId, share.lessonCount, finishCallback);
        }
    }


    /**
     * Every playback path loads the story-record in play mode; finishCallback is passed through as the
     * finish callback.
     */
    public static void openPlayback(BaseActivity activity, String mediaId, int lessonCount, FinishCallback finishCallback) {
        // The eOpenType here is the book-view enum, written with its full name because the
        // imported eOpenType is the service one compared elsewhere in this class.
        BookDownloader.start(activity, mediaId, lessonCount, eLoadStoryType.storyRecord, eBVShowType.Play,
                com.quanevan.tyty.common.model.bookview.eOpenType.play, finishCallback);
    }


    /**
     * With modalCover false no dialog appears and confirmCallback runs at once with a null View,
     * so listeners must not rely on their argument; every call to this method in this class passes
     * true.
     */
    public static void showExchangeDialog(BaseActivity activity, boolean modalCover, DialogClickListener confirmCallback) {
        if (modalCover) {
            // The negative button gets no listener; only the positive button triggers
            // confirmCallback.
            new MessageDialog(activity)
                    .title(h.c(R.string.title_dig_exchange_code_tip))
                    .message(h.c(R.string.message_dig_exchange_context))
                    .negativeButton(R.string.button_q_xiao)
                    .positiveButton(R.string.message_dig_exchange_code, confirmCallback).show();
        } else {
            confirmCallback.onClick(null);
        }
    }

}
