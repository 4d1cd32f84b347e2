package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.tyty.inst.ui.ngbook.NGMainActivity;

/**
 * The HaiMa Knight series: opens the series reader at the book and lesson last read, or at its
 * levels when nothing was read yet (empty ids); the reader keeps the lessons' locks.
 */
public class HaiMaActivity {

    public static void start(BaseActivity activity, String mediaId, String lessonId) {
        NGMainActivity.start(activity, mediaId, eContentType.EduBook, lessonId, eActiveOrigin.paidBook,
                PaidBookTypeConstant.HaiMaKnight, null);
    }
}
