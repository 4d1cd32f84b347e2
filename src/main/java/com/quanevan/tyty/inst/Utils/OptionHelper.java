package com.quanevan.tyty.inst.Utils;

import android.app.AlertDialog;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.tools.share.ShareContent;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.model.book.BookDownloader;

import solid.ren.skinlibrary.b.h;

/**
 * The options button at the corner of a book cell: it shows a menu to play the book or to share
 * it.
 */
public class OptionHelper {

    private final BaseActivity activity;

    public OptionHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** Shows the cell's options button and makes it open the book's menu. */
    public void bindOptions(SShare share, View cellView, View optionsView) {
        optionsView.setVisibility(View.VISIBLE);
        optionsView.setOnClickListener(v -> showMenu(share));
    }

    private void showMenu(SShare share) {
        String[] items = {h.c(R.string.button_play), h.c(R.string.button_f_xiang)};
        new AlertDialog.Builder(activity)
                .setTitle(share.title)
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        BookDownloader.openBook(activity, share, eLoadStoryType.noRecord, eBVShowType.Play, null, null);
                    } else {
                        ShareHelper.share(activity, new ShareContent(share.mediaId, share.title, share.snapshotUrl, share.contentType, share.description));
                    }
                })
                .show();
    }
}
