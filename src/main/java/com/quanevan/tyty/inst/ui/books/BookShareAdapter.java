package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;
import com.quanevan.tyty.inst.model.book.BookOpener;

import solid.ren.skinlibrary.b.h;

/**
 * What a book list does with one share on a tap: open it (paid books go through the paid openers
 * and their purchase checks), open it in one show type, collect it into the user's books after a
 * confirmation, or remove it from a category.
 */
public class BookShareAdapter {

    private final BaseActivity activity;

    public BookShareAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the share. Paid books (open type open_2) go through BookOpener, which checks the
     * purchase. showOptions opens the viewer on its options; otherwise the book plays.
     */
    public void open(SShare share, boolean showOptions) {
        if (share.openType == eOpenType.open_2) {
            BookOpener.openShare(activity, share, eActiveOrigin.other, false, null);
            return;
        }
        BookDownloader.openBook(activity, share, eLoadStoryType.noRecord, showOptions ? null : eBVShowType.Play, share.openType, null);
    }

    /** Opens the share in the given show type; paid books go through BookOpener as in open. */
    public void open(SShare share, eBVShowType showType, FinishCallback callback) {
        if (share.openType == eOpenType.open_2) {
            BookOpener.openShare(activity, share, eActiveOrigin.other, false, callback);
            return;
        }
        BookDownloader.openBook(activity, share, eLoadStoryType.noRecord, showType, share.openType, callback);
    }

    public void openShare(SShare share, boolean showOptions) {
        open(share, showOptions);
    }

    public void openItem(SShare share, boolean showOptions) {
        open(share, showOptions);
    }

    public void openAs(SShare share, eBVShowType showType, FinishCallback callback) {
        open(share, showType, callback);
    }

    /**
     * Collects a book into the user's books. Only EduBook and EduBookURL shares can be collected;
     * any other type gets a toast and the callback is not called. The callback hears the result
     * of the response check.
     */
    public void collect(SShare share, FinishCallback callback) {
        if (share.contentType != eContentType.EduBook && share.contentType != eContentType.EduBookURL) {
            ToastUtils.show(activity, R.string.message_tst_creation_not_support_collection);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(h.c(R.string.title_sckb_shou));
        dialog.setMessage(String.format(h.c(R.string.message_dia_put_book_in_collect_enq_s), share.title));
        dialog.setNegativeText(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(R.string.button_q_ding), v ->
                ServiceApi.mediaService.collect(share.mediaId, "0", (response, e) ->
                        callback.onFinish(ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_collect), true))));
        dialog.show();
    }

    public void select(SShare share, FinishCallback callback) {
        collect(share, callback);
    }

    public void selectItem(SShare share, FinishCallback callback) {
        collect(share, callback);
    }

    /** Removes the share from the category; the callback hears whether it was removed. */
    public void removeFromCategory(String categoryId, SShare share, FinishCallback callback) {
        ServiceApi.categoryService.deleteShare(share.getID(), (response, e) -> {
            callback.onFinish(ResponseChecker.check(activity, response, e));
        });
    }
}
