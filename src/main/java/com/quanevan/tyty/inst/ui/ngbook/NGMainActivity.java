package com.quanevan.tyty.inst.ui.ngbook;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.gson.eActiveOrigin;

/**
 * Opens a paid picture book (National Geographic, Big Cat ...) in its reader, NGMainActivity_V2,
 * at the lesson the user stopped at.
 */
public final class NGMainActivity {

    private NGMainActivity() {
    }

    /**
     * @param lessonId     the lesson to select, or null for the last one read
     * @param paidBookType the series the book belongs to
     * @param callback     told whether a lesson was finished or the book redeemed (may be null)
     */
    public static void start(Activity activity, String contentId, eContentType contentType, String lessonId,
                             eActiveOrigin activeOrigin, String paidBookType, FinishCallback callback) {
        if (activity instanceof BaseActivity) {
            NGMainActivity_V2.startByContent((BaseActivity) activity, contentId, contentType, lessonId, activeOrigin,
                    paidBookType, null, callback);
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NGMainActivity_V2.class);
        intent.putExtra("kSelectLessonId", lessonId);
        intent.putExtra("kContentId", contentId);
        intent.putExtra("kContentType", contentType);
        intent.putExtra("kActiveOrigin", activeOrigin);
        intent.putExtra("kPaidBookType", paidBookType);
        activity.startActivity(intent);
    }
}
