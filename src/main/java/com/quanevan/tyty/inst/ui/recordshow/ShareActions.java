/*
 * Static helpers for acting on one share. openShare picks the screen to open from the share's
 * content type. confirmDelete asks the user to confirm, deletes the share through the category
 * service behind a loading dialog, and reports the outcome to a callback. Neither helper keeps
 * state between calls.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;
import solid.ren.skinlibrary.b.h;

public class ShareActions {

    /**
     * Homework shares, Solvent and AgcShow open the homework review screen, Dubbing opens
     * ExamTaskActivity, and every other content type opens UserRecordActivity through an explicit
     * Intent. The result callbacks ignore whatever the launched screens return.
     */
    public static void openShare(final BaseActivity activity, SShare share) {
        if (ShareContentUtils.isHomeworkShare(share) || share.contentType == eContentType.Solvent || share.contentType == eContentType.AgcShow) {
            CustomeHomeworkReviewActivity.launchFromRecordShow(activity, share, true,true, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {
                    // no need for result;
                }
            });
        } else if (share.contentType == eContentType.Dubbing) {
            ExamTaskActivity.launchFromRecordShow(activity, share, false, false,true, new ActivityLauncher.ActivityResultCallback() {
                @Override
                public void onActivityForResult(int resultCode, Intent data) {

                }
            });
        } else {
            Intent intent = new Intent(activity, UserRecordActivity.class);
            Bundle bundle = new Bundle();
            // The share is stored as a Serializable under the key SShare, next to three boolean
            // flags in the same Bundle.
            bundle.putSerializable("SShare", share);
            //模式为从作品展示进入，不可以返花
            bundle.putBoolean("CanAddFlower", false);
            bundle.putBoolean("kFromRecordShow", true);
            bundle.putBoolean("starKey", true);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * onFinish receives the boolean from checkAndToast, so it learns whether the delete succeeded,
     * and it is called only after the delete request answers. Unlike ShareGridPage's own
     * confirmDelete, nothing is reloaded here; the caller decides what to refresh.
     */
    public static void confirmDelete(final BaseActivity activity, final SShare share, final FinishCallback onFinish) {

        final MessageDialog dlg = new MessageDialog(activity);
        dlg.setTitle(h.c(R.string.title_t_shi));
        dlg.setMessage(String.format(h.c(R.string.message_dig_delete_enq_s), share.title));
        dlg.setNegativeButton(h.c(R.string.button_q_xiao));
        dlg.setPositiveButton(h.c(R.string.button_q_ding), v -> {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();

            ServiceApi.categoryService.deleteShare(share.shareId, (response, e) -> {
                loadingDialog.dismiss();
                onFinish.onFinish(ResponseChecker.checkAndToast(activity, response, e, h.c(R.string.message_tst_delete_product), true));
            });
        });

        if (!dlg.isShowing()) {
            dlg.show();
        }
    }
}
