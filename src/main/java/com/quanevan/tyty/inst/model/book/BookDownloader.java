package com.quanevan.tyty.inst.model.book;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.provider.table.BookRow;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.dub.VideoDubbingActivity;
import com.quanevan.tyty.qpinst.ui.newBookDetail.BookViewPortActivity;

import solid.ren.skinlibrary.b.h;

/**
 * Opens a book (by its media id, or a share of it) in the book viewer, which downloads its
 * lessons as needed, and tells whether a book offers any function beyond plain reading (then a
 * menu of functions is shown instead of opening it at once).
 */
public class BookDownloader {

    /** What to fetch for an audio or background track of a share. */
    public static class DownloadRequest {
        public String mediaId;
        public eContentType contentType;

        public DownloadRequest(SShare share) {
            this.mediaId = share.mediaId;
            this.contentType = share.contentType;
        }
    }

    /** The content of a share to load. */
    public static class Param {
        public String contentId;
        public eContentType contentType;

        public Param(SShare share) {
            this.contentId = share.mediaId;
            this.contentType = share.contentType;
        }
    }

    /** A share to open in the viewer. */
    public static class ShareParam {
        public final SShare share;

        public ShareParam(SShare share) {
            this.share = share;
        }
    }

    // ---- which functions a book has ----

    /**
     * True when any of the six functions (play, record, exam, dubbing, practice, ...) is on.
     */
    public static boolean hasAnyFunction(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) {
        return a || b || c || d || e || f;
    }

    public static boolean isPlayOnly(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) {
        return !hasAnyFunction(a, b, c, d, e, f);
    }

    // Other names the callers use for hasAnyFunction.
    public static boolean hasPermission(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }
    public static boolean canPlayDirectly(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }
    public static boolean needsFunctionMenu(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }
    public static boolean hasMultipleActions(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }
    public static boolean hasActions(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }
    public static boolean needsChoice(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }
    public static boolean needsActionMenu(boolean a, boolean b, boolean c, boolean d, boolean e, boolean f) { return hasAnyFunction(a, b, c, d, e, f); }

    // ---- opening ----

    /**
     * Opens the book in the viewer (in dubbing mode on the dubbing screen). A book without media id
     * is not opened and the callback hears false; otherwise it hears true once the viewer is started.
     *
     * @param paidBookType the paid-book kind of a bound book (a String), or null
     * @param bindType     how the book is bound (an eBindType or its name), or null
     */
    public static void openBoundBook(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType,
                                     Enum<?> openType, boolean autoExchange, FinishCallback callback, Object paidBookType, Object bindType) {
        if (activity == null || TextUtils.isEmpty(mediaId)) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        // The viewer shows the books the book manager knows: the book's lessons are loaded first
        // (an entry of the current user for a book not yet known), then the viewer opens.
        BookEntry entry = AppContext.bookManager.getBook(mediaId);
        if (entry == null) {
            BookRow row = new BookRow();
            row.userId = AppContext.UserRole.profile.userId;
            row.mediaId = mediaId;
            row.lessonCount = lessonCount;
            row.paidBookType = paidBookType instanceof String ? (String) paidBookType : null;
            entry = new BookEntry(row, mediaId);
        }
        AppContext.bookManager.download(entry, false, activity, (success, data) -> {
            if (success && showType == eBVShowType.VideoDubbing) {
                VideoDubbingActivity.start(activity, mediaId);
            } else if (success) {
                BookViewPortActivity.start(activity, mediaId, "defaultLessonid", false, paidBookType instanceof String ? (String) paidBookType : null, toBindType(bindType));
            } else {
                ToastUtils.makeText(activity, h.c(R.string.message_tst_download_book_fail_again), Toast.LENGTH_LONG).show();
            }
            if (callback != null) {
                callback.onFinish(success);
            }
        });
    }

    private static eBindType toBindType(Object bindType) {
        if (bindType instanceof eBindType) {
            return (eBindType) bindType;
        }
        if (bindType instanceof String) {
            for (eBindType type : eBindType.values()) {
                if (type.name().equals(bindType)) {
                    return type;
                }
            }
        }
        return null;
    }

    /** Opens the book at the lesson (at its start when lessonId is empty). */
    public static void openBook(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType,
                                FinishCallback callback, String lessonId) {
        if (activity == null || TextUtils.isEmpty(mediaId)) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }
        BookViewPortActivity.start(activity, mediaId, TextUtils.isEmpty(lessonId) ? "defaultLessonid" : lessonId, false, null, null);
        if (callback != null) {
            callback.onFinish(true);
        }
    }

    public static void openBook(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, FinishCallback callback) {
        openBoundBook(activity, mediaId, lessonCount, loadType, showType, openType, false, callback, null, null);
    }

    public static void openBook(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType,
                                boolean autoExchange, FinishCallback callback, Object paidBookType, Object bindType) {
        openBoundBook(activity, mediaId, lessonCount, loadType, showType, openType, autoExchange, callback, paidBookType, bindType);
    }

    public static void openBook(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, FinishCallback callback) {
        openBoundBook(activity, share.mediaId, share.lessonCount, loadType, showType, openType, false, callback, share.paidBookType, null);
    }

    public static void openBook(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType,
                                FinishCallback callback, Object paidBookType, Object bindType) {
        openBoundBook(activity, share.mediaId, share.lessonCount, loadType, showType, openType, false, callback, paidBookType, bindType);
    }

    public static void openBook(BaseActivity activity, ShareParam param, eLoadStoryType loadType, FinishCallback callback) {
        openBook(activity, param.share, loadType, eBVShowType.Play, null, callback);
    }

    // Other names the callers use for opening a book.
    public static void open(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, FinishCallback callback) { openBook(activity, mediaId, lessonCount, loadType, showType, openType, callback); }
    public static void open(BaseActivity activity, SShare share, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, FinishCallback callback) { openBook(activity, share, loadType, showType, openType, callback); }
    public static void start(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, FinishCallback callback) { openBook(activity, mediaId, lessonCount, loadType, showType, openType, callback); }
    public static void openStory(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, FinishCallback callback) { openBook(activity, mediaId, lessonCount, loadType, showType, openType, callback); }
    public static void openBindBook(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, boolean autoExchange, FinishCallback callback, Object paidBookType, Object bindType) { openBoundBook(activity, mediaId, lessonCount, loadType, showType, openType, autoExchange, callback, paidBookType, bindType); }
    public static void openPaidBook(BaseActivity activity, String mediaId, int lessonCount, eLoadStoryType loadType, eBVShowType showType, Enum<?> openType, boolean autoExchange, FinishCallback callback, Object paidBookType, Object bindType) { openBoundBook(activity, mediaId, lessonCount, loadType, showType, openType, autoExchange, callback, paidBookType, bindType); }

    /**
     * Opens a created (AGC) share of the user.
     */
    public static void openAgc(BaseActivity activity, SShare share, eLoadStoryType loadType, boolean autoExchange, FinishCallback callback) {
        openBoundBook(activity, share.mediaId, share.lessonCount, loadType, eBVShowType.Play, null, autoExchange, callback, share.paidBookType, null);
    }

    /**
     * Opens the book of the story (at its lesson) in the viewer.
     */
    public static void openBookShow(Context context, StoryView story, eBVShowType showType, SShow show, boolean fromTask, boolean isHelpBook,
                                    boolean isPreview, eVoiceAssessType assessType, boolean autoPlay) {
        String mediaId = story != null ? story.getMediaId() : null;
        if (context == null || TextUtils.isEmpty(mediaId)) {
            return;
        }
        BookViewPortActivity.start(context, mediaId, story.getLessonId(), isHelpBook, null, null);
    }
}
