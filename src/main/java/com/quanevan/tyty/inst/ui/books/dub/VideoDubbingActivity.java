package com.quanevan.tyty.inst.ui.books.dub;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.model.book.BookDownloader;

/**
 * Dubs the video of a dubbing task: the task's book opens in the book viewer in dubbing mode.
 */
public class VideoDubbingActivity {

    public static void start(BaseActivity activity, BVPhotoshowParameter parameter) {
        BVStoryBook book = parameter == null ? null : parameter.createPhotoshow();
        if (book == null) {
            return;
        }
        BookDownloader.openBook(activity, book.getMediaId(), 1, eLoadStoryType.noRecord, eBVShowType.VideoDubbing,
                com.quanevan.tyty.common.model.bookview.eOpenType.play, null);
    }
}
