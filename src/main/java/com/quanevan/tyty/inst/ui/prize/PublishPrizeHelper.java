/*
 * Saves a prize through a chain of service calls and lets a user exchange a prize for points.
 * publish and update store the form values in fields, show progress and call uploadCover. After
 * the optional upload, publish creates the item in createPrize and update sends changed info in
 * updatePrize; both then pass through updatePoints, updateStock and finishPublish, each step
 * started from the previous step's callback. A failed info, points or stock step only sets
 * saveFailed and the chain goes on, while a failed upload or create jumps straight to
 * finishPublish. exchangePrize checks stock and the user's spare points, then places an order
 * either at once in admin mode or after a confirmation dialog.
 */
package com.quanevan.tyty.inst.ui.prize;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.InstOrderResponse;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.service.social.model.SSkuArgu;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.admin.PrizeAdminView;

import java.io.File;

import solid.ren.skinlibrary.b.h;

public class PublishPrizeHelper {
    private PrizeAdminView adminView;
    private Activity activity;

    /**
     * The form values for the running save, overwritten by each publish or update call; the
     * chain's steps read these fields instead of taking arguments.
     */
    private String title;
    private String desc;
    private boolean putaway;
    /** Whether the prize being updated was on the shelf before this save. */
    private boolean shelved;
    private String coverPath;
    /**
     * Only a successful upload assigns it, and nothing clears it between saves.
     */
    private String coverUrl;
    private int points;
    private int stock;
    /**
     * createPrize creates an item only while this is null. Once it is set from the create response
     * or passed to update, later publish calls on the same helper skip creation and go straight to
     * updatePoints.
     */
    private SMdse prize;
    /**
     * Collects a failure from any step so the chain can finish; finishPublish reads it and clears
     * it.
     */
    private boolean saveFailed;

    /**
     * Selects the branch taken by uploadCover and finishPublish; it must be set before uploadCover
     * runs.
     */
    private eType operationType;

    public enum eType {
        publish,
        update
    }

    public PublishPrizeHelper(Activity activity, PrizeAdminView adminView) {
        this.activity = activity;
        this.adminView = adminView;
    }

    /**
     * Only the activity is cleared; adminView is kept, and the chain's callbacks still read
     * activity when they finish.
     */
    public void detachActivity() {
        this.activity = null;
    }

    public void publish(String title, String desc, boolean putaway,
                        String coverPath, int points, int stock) {
        this.title = title;
        this.desc = desc;
        this.putaway = putaway;
        this.coverPath = coverPath;
        this.points = points;
        this.stock = stock;

        operationType = eType.publish;
        adminView.showProgress();
        uploadCover();
    }

    private void createPrize() {
        if (prize == null) {
            SMdseArgu argu = new SMdseArgu(title, desc, putaway);
            // A null or empty coverUrl leaves snapshotUrl as the constructor set it.
            if (!TextUtils.isEmpty(coverUrl))
                argu.snapshotUrl = coverUrl;
            ServiceApi.socialService.createMdse(argu, new ServiceCallback<MdseResponse>() {
                @Override
                public void onFinish(MdseResponse response, Exception ex) {
                    if (ResponseChecker.check(activity, response, ex
                            , h.c(R.string.message_tst_create_prize), true)) {
                        // The created item becomes the prize that the remaining steps read; its
                        // sku and invt decide whether points and stock requests are sent.
                        prize = response.data;
                        updatePoints();
                    } else {
                        saveFailed = true;
                        finishPublish();
                    }
                }
            });
        } else {
            updatePoints();
        }
    }


    /**
     * Runs the same chain as publish but starts from the given prize, which is on the shelf when
     * shelved. Only the info, points and stock that differ from it are sent.
     */
    public void update(SMdse prize, boolean shelved, String title, String desc, boolean putaway
            , String coverPath, int points, int stock) {
        this.title = title;
        this.desc = desc;
        this.putaway = putaway;
        this.shelved = shelved;
        this.coverPath = coverPath;
        this.points = points;
        this.stock = stock;
        this.prize = prize;

        operationType = eType.update;
        adminView.showProgress();
        uploadCover();
    }

    /**
     * 兑奖
     */
    public void exchangePrize(final Activity activity, final SMdse prize) {
        adminView.showProgress();
        // A prize with no inventory record skips this check, and only a quantity of exactly zero
        // stops here. Progress was shown first, so each early return hides it again and reports
        // false.
        if (prize.invt != null && prize.invt.quantity == 0) {
            ToastUtils.makeText(activity, h.c(R.string.title_jpmylqdhqt), Toast.LENGTH_LONG).show();
            adminView.hideProgress();
            adminView.onOperationFinished(false);
            return;
        }
        // Spare points are total minus consumed. Example: total 120, consumed 50 and a sku price
        // of 80 give 70 < 80, so the exchange is refused. A missing achievement record is also
        // refused, while a prize without a sku skips this check.
        if (prize.sku != null && (AppContext.UserRole.profile.userAchievement == null || AppContext.UserRole.profile.userAchievement.totalPoints - AppContext.UserRole.profile.userAchievement.consumedPoints < prize.sku.points)) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_insufficient_points), Toast.LENGTH_LONG).show();
            adminView.hideProgress();
            adminView.onOperationFinished(false);
            return;
        }
        // Admin mode orders at once with quantity 1; other users first confirm the price in a
        // dialog.
        if (AppContext.isAdminMode()) {
            ServiceApi.socialService.createOrder(prize.id, 1, eOrderStatus.created, new ServiceCallback<InstOrderResponse>() {
                @Override
                public void onFinish(InstOrderResponse response, Exception ex) {
                    // The check uses the helper's activity field, while the toast uses the
                    // activity argument.
                    if (ResponseChecker.check(PublishPrizeHelper.this.activity, response, ex, h.c(R.string.message_tst_cover_prize))) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_exchange_success), Toast.LENGTH_LONG).show();
                        // Consumed points are raised locally only on success, and the two events
                        // report the exchange and the points change.
                        if (prize.sku != null)
                            AppContext.UserRole.profile.userAchievement.consumedPoints += prize.sku.points;
                        AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.PRIZE_EXCHANGED, null);
                        AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.POINTS_CHANGED, null);
                    }

                    // Progress is hidden and onOperationFinished(true) is called whether or not
                    // the order succeeded.
                    adminView.hideProgress();
                    adminView.onOperationFinished(true);
                }
            });
        } else {
            // The dialog is built on the helper's activity field, which has to be a BaseActivity
            // for this cast.
            final MessageDialog dialog = new MessageDialog((BaseActivity) PublishPrizeHelper.this.activity);
            dialog.setTitle(R.string.title_t_shi);
            String points;
            // A prize without a sku is shown as costing 0 points.
            if (prize.sku != null) {
                points = String.valueOf(prize.sku.points);
            } else {
                points = "0";
            }
            dialog.setMessage(String.format(h.c(R.string.message_exchange_price_dhjp), points));
            dialog.setNegativeButton("取消", v -> cancelExchange(v, dialog));
            dialog.setPositiveButton("确定", v -> confirmExchange(v, prize, activity));
            dialog.show();
        }
    }

    /**
     * Cancelling also reports true to the view, the same as a finished order.
     */
    private void cancelExchange(View v, MessageDialog dialog) {
        dialog.dismiss();
        adminView.hideProgress();
        adminView.onOperationFinished(true);
    }

    /**
     * Sends the same order request, with the same success handling, as the admin branch of
     * exchangePrize.
     */
    private void confirmExchange(View v, final SMdse prize, final Activity activity) {
        ServiceApi.socialService.createOrder(prize.id, 1, eOrderStatus.created, new ServiceCallback<InstOrderResponse>() {
            @Override
            public void onFinish(InstOrderResponse response, Exception ex) {
                if (ResponseChecker.check(PublishPrizeHelper.this.activity, response, ex, h.c(R.string.message_tst_cover_prize))) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_exchange_success), Toast.LENGTH_LONG).show();
                    if (prize.sku != null)
                        AppContext.UserRole.profile.userAchievement.consumedPoints += prize.sku.points;
                    AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.PRIZE_EXCHANGED, null);
                    AppContext.AppModules.notifier.post(NotifyCodes.EventTypes.POINTS_CHANGED, null);
                }

                PublishPrizeHelper.this.adminView.hideProgress();
                PublishPrizeHelper.this.adminView.onOperationFinished(true);
            }
        });
    }

    private void updatePrize() {
        // A null description becomes an empty string so the equals comparison below can run on it.
        if (prize.desc == null)
            prize.desc = "";
        // Title, description, cover and shelf state are compared. When none changed, no info call
        // is made and the chain moves on to points.
        if (!prize.title.equals(title) || !prize.desc.equals(desc) || !TextUtils.equals(prize.snapshotUrl, coverUrl) || putaway != shelved) {
            // The info request resends title, description and shelf flag together, even when only
            // one of them changed.
            SMdseArgu argu = new SMdseArgu(title, desc, putaway);
            if (!TextUtils.isEmpty(coverUrl))
                argu.snapshotUrl = coverUrl;
            ServiceApi.socialService.updateMdse(prize.id, argu, new ServiceCallback<MdseResponse>() {
                @Override
                public void onFinish(MdseResponse response, Exception ex) {
                    // A failed info update still goes on to points and stock; only saveFailed
                    // records it.
                    if (!ResponseChecker.check(activity, response, ex
                            , h.c(R.string.message_tst_update_prize_info)))
                        saveFailed = true;
                    updatePoints();
                }
            });
        } else {
            updatePoints();
        }
    }

    private void updatePoints() {
        // Points are sent when the prize has no sku or its price differs; for example, a sku of
        // 100 with new points of 120 sends an update carrying 120.
        if (prize.sku == null || prize.sku.points != Integer.valueOf(points)) {
            ServiceApi.socialService.updateSku(prize.id, new SSkuArgu(Integer.valueOf(points), 1, ""), new ServiceCallback<MdseResponse>() {
                @Override
                public void onFinish(MdseResponse response, Exception ex) {
                    if (!ResponseChecker.check(activity, response, ex
                            , h.c(R.string.message_tst_update_prize_integration)))
                        saveFailed = true;
                    updateStock();
                }
            });
        } else {
            updateStock();
        }
    }

    private void updateStock() {
        // Stock follows the same rule: it is sent when there is no inventory record or when its
        // quantity differs from stock.
        if (prize.invt == null || prize.invt.quantity != Integer.valueOf(stock))
            ServiceApi.socialService.updateInventory(prize.id, stock, new ServiceCallback<MdseResponse>() {
                @Override
                public void onFinish(MdseResponse response, Exception ex) {
                    if (!ResponseChecker.check(activity, response, ex
                            , h.c(R.string.message_tst_update_prize_stock)))
                        saveFailed = true;
                    finishPublish();
                }
            });
        else
            finishPublish();
    }

    /**
     * 设置奖品封面
     */
    private void uploadCover() {
        // A null coverPath skips the upload and goes straight to the create or update step.
        if (coverPath != null) {
            // The loading dialog gets upload progress through its callback and is hidden first in
            // the result handler.
            final LoadingDialog dialog = new LoadingDialog(this.activity);
            dialog.showLoading();
            ServiceApi.uploadService.uploadFile(coverPath, dialog.getProgressCallback(), new DownloadCallback<String>() {
                @Override
                public void onFinish(final boolean result, final String dstFilePath) {
                    dialog.hideLoading();
                    if (result) {
                        // After a successful upload, the local cover file is deleted if it still
                        // exists.
                        File file = new File(coverPath);
                        if (file.exists())
                            file.delete();
                        // The returned path becomes coverUrl, which updatePrize compares with the
                        // prize's snapshotUrl.
                        coverUrl = dstFilePath.toString();
                        switch (operationType) {
                            case publish:
                                createPrize();
                                break;
                            case update:
                                updatePrize();
                                break;
                        }
                    } else {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_upload_prize_cover)
                                + " " + h.c(R.string.message_tst_fail), Toast.LENGTH_SHORT).show();
                        // A failed upload skips every save request and ends the chain with the
                        // failure toast.
                        saveFailed = true;
                        finishPublish();
                    }
                }
            });
        } else {
            switch (operationType) {
                case publish:
                    createPrize();
                    break;
                case update:
                    updatePrize();
                    break;
            }
        }
    }

    private void finishPublish() {
        // Progress is hidden and the view notified in every case. On failure the flag is also
        // cleared.
        switch (operationType) {
            case publish:
                // The publish and update branches differ only in toast text: a long toast on
                // failure and a short one on success.
                if (saveFailed) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_publish_prize_info_set_fail_possible), Toast.LENGTH_LONG).show();
                    saveFailed = false;
                    adminView.hideProgress();
                    adminView.onOperationFinished(false);
                } else {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_publish_prize_success)
                            , Toast.LENGTH_SHORT).show();
                    adminView.hideProgress();
                    adminView.onOperationFinished(true);
                }
                break;
            case update:
                if (saveFailed) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_prize_info_update_fail_impossible), Toast.LENGTH_LONG).show();
                    saveFailed = false;
                    adminView.hideProgress();
                    adminView.onOperationFinished(false);
                } else {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_update_prize_success)
                            , Toast.LENGTH_SHORT).show();
                    adminView.hideProgress();
                    adminView.onOperationFinished(true);
                }
                break;
        }
    }
}
