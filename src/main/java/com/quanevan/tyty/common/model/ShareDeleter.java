package com.quanevan.tyty.common.model;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * Deletes a shared homework after the user confirms it (a dialog naming its title). The callback
 * gets true only when the backend deleted it; a cancel or a failure gives false.
 */
public class ShareDeleter {
    public static void delete(BaseActivity activity, String shareId, String title, FinishCallback callback) {
        confirmDelete(activity, shareId, title, callback);
    }

    public static void confirmDelete(final BaseActivity activity, final String shareId, String title, final FinishCallback callback) {
        MessageDialog.show(activity, h.c(R.string.title_t_shi), title, h.c(R.string.button_q_xiao),
                v -> finish(callback, false),
                h.c(R.string.button_s_chu),
                v -> ServiceApi.socialService.deleteShare(shareId, (response, e) ->
                        finish(callback, ResponseChecker.check(activity, response, e, h.c(R.string.button_s_chu)))));
    }

    private static void finish(FinishCallback callback, boolean success) {
        if (callback != null) callback.onFinish(success);
    }
}
