package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity_V2;

/**
 * Opens a HaiMa Knight picture book. These books are read in the paid picture-book reader
 * (NGMainActivity_V2), as the HaiMaKnight series.
 */
public final class HaiMaBookActivity {

    private static final String PAID_BOOK_TYPE = "HaiMaKnight";

    private HaiMaBookActivity() {
    }

    /** Opens the book by its media id, at the lesson last read. */
    public static void startWithMedia(BaseActivity activity, String mediaId, eContentType contentType, eActiveOrigin origin, FinishCallback callback) {
        NGMainActivity_V2.startByContent(activity, mediaId, contentType, null, origin, PAID_BOOK_TYPE, null, callback);
    }

    public static void start(BaseActivity activity, String mediaId, eContentType contentType, eActiveOrigin origin, FinishCallback callback) {
        startWithMedia(activity, mediaId, contentType, origin, callback);
    }

    /** Opens the book of a paper. */
    public static void startWithPaper(BaseActivity activity, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        NGMainActivity_V2.startByPaper(activity, paper.mediaId, null, origin, callback, PAID_BOOK_TYPE, null);
    }

    public static void start(BaseActivity activity, Paper paper, eActiveOrigin origin, FinishCallback callback) {
        startWithPaper(activity, paper, origin, callback);
    }
}
