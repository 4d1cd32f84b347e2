/*
 * Drives a teacher's actions on one prize order. It shows a two-item menu anchored on the order's
 * cell, then dialogs that change the order's status through ServiceApi.orderService and report the
 * outcome through OrderActionCallback. The delivery path opens an address dialog filled from the
 * order's user, and on confirm it sets the status to done behind a loading dialog. The other paths
 * open a confirmation dialog and send a cancel status. Every result handler clears the stored
 * activity.
 */
package com.quanevan.tyty.inst.ui.prize.teacher;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.InstOrderResponse;
import com.quanevan.service.social.model.SInstOrder;
import com.quanevan.service.social.model.eOrderStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.adapter.cell.PrizeOrderCell;
import com.quanevan.tyty.inst.ui.user.mine.AddressDialog;

import solid.ren.skinlibrary.b.h;

public class OrderActions {

    /**
     * Host for every menu and dialog built here. Each result handler sets it to null once its
     * request has finished, so after one completed request any later dialog on this instance
     * receives null.
     */
    private BaseActivity activity;

    public OrderActions(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Reports only successful status changes: each call sits behind ResponseChecker.isSuccess, so
     * a failed request calls neither method.
     */
    public interface OrderActionCallback {

        void onDelivered();

        void onCancelled();
    }

    /**
     * Both orientations build the same two labelled items anchored on cell.anchorView. Orientation
     * decides the style, the width, the placement and which confirmation dialog the second item
     * opens.
     */
    public void showOrderMenu(int index, SInstOrder order, PrizeOrderCell cell, OrderActionCallback callback) {
        if (AppContext.isPortrait()) {

            SheetMenuPresenter.SheetMenuBuilder menu = new SheetMenuPresenter.SheetMenuBuilder();
            menu.addItem(h.c(R.string.button_f_huo), view -> {
                onDeliverFromPopup(order, callback, view);
            });
            menu.addItem(h.c(R.string.button_q_xiao), view -> {
                showCancelConfirm(order, callback, view);
            });
            menu.setStyle(LSSheetMenuPort.Style.itemStyle);

            // Portrait uses a fixed width of 220 with right gravity and opens toward the
            // bottom-right of the anchor.
            menu.setWidth(220);
            menu.setGravity(LSSheetMenuPort.PopwindowGravity.Right);
            menu.setAnchor(activity, cell.anchorView);
            menu.show(LSPopupContainerPort.eDirection.eBottomRight);
        } else {
            SheetMenuPresenter.SheetMenuBuilder menu = new SheetMenuPresenter.SheetMenuBuilder();
            menu.addItem(h.c(R.string.button_f_huo), view -> {
                onDeliverFromSheet(order, callback, view);
            });
            menu.addItem(h.c(R.string.button_q_xiao), view -> {
                // In landscape the second item opens showDeliverConfirm, where portrait opens
                // showCancelConfirm.
                showDeliverConfirm(order, callback, view);
            });
            menu.setStyle(LSSheetMenu.Style.itemStyle);

            // The landscape width comes from the spinner_button_w dimension in pixels, then passes
            // through the display scaler; show() is called with no direction.
            int width = activity.getResources().getDimensionPixelOffset(R.dimen.spinner_button_w);
            menu.setWidth(AppContext.display.scaler.scale(width));
            menu.setAnchor(activity, cell.anchorView);
            menu.show();
        }
    }

    private void onDeliverFromPopup(SInstOrder order, OrderActionCallback callback, View v) {
        showDeliveryDialog(order, callback);
    }

    private void showCancelConfirm(SInstOrder order, OrderActionCallback callback, View v) {
        MessageDialog digCover = new MessageDialog(activity);
        digCover.setTitle(h.c(R.string.title_qxdj));
        digCover.setMessage(h.c(R.string.message_dig_cancel_cover));
        digCover.setNegativeButton(h.c(R.string.button_q_xiao), null);
        // Only the positive button sends a request. The negative button has no listener, so it
        // sends nothing.
        digCover.setPositiveButton(h.c(R.string.button_q_ding), t -> {
            requestCancel(order, callback, t);
        });

        digCover.show();
    }

    private void requestCancel(SInstOrder order, OrderActionCallback callback, View v) {
        // Sends eOrderStatus.cancel with an empty third argument; the reply goes to
        // onCancelResult.
        ServiceApi.orderService.updateOrderStatus(order.orderId, eOrderStatus.cancel, "", (response, e) -> {
            onCancelResult(callback, response, e);
        });
    }

    private void onCancelResult(OrderActionCallback callback, InstOrderResponse response, Exception e) {
        // callback.onCancelled runs only when isSuccess returns true for this reply, error and
        // message resource. The activity field is cleared in either case.
        if (ResponseChecker.isSuccess(activity, response, e, h.c(R.string.message_tst_cancel), true)) {
            callback.onCancelled();
        }
        activity = null;
    }

    private void onDeliverFromSheet(SInstOrder order, OrderActionCallback callback, View v) {
        showDeliveryDialog(order, callback);
    }

    /**
     * Uses the same title, message and buttons as showCancelConfirm; confirming calls
     * requestDeliver.
     */
    private void showDeliverConfirm(SInstOrder order, OrderActionCallback callback, View v) {
        MessageDialog digCover = new MessageDialog(activity);
        digCover.setTitle(h.c(R.string.title_qxdj));
        digCover.setMessage(h.c(R.string.message_dig_cancel_cover));
        digCover.setNegativeButton(h.c(R.string.button_q_xiao), null);
        digCover.setPositiveButton(h.c(R.string.button_q_ding), t -> {
            requestDeliver(order, callback, t);
        });

        digCover.show();
    }

    private void requestDeliver(SInstOrder order, OrderActionCallback callback, View v) {
        // Sends the same eOrderStatus.cancel update as requestCancel, with its reply routed to
        // onDeliverResult.
        ServiceApi.orderService.updateOrderStatus(order.orderId, eOrderStatus.cancel, "", (response, e) -> {
            onDeliverResult(callback, response, e);
        });
    }

    private void onDeliverResult(OrderActionCallback callback, InstOrderResponse response, Exception e) {
        // Checks the reply the same way onCancelResult does, reports onCancelled on success, and
        // then clears the activity.
        if (ResponseChecker.isSuccess(activity, response, e, h.c(R.string.message_tst_cancel), true)) {
            callback.onCancelled();
        }
        activity = null;
    }


    private void showDeliveryDialog(SInstOrder order, OrderActionCallback callback) {
        SUser user = order.user;
        // A local copy of the activity, so that the loading dialog and the reply check inside the
        // callbacks still have a host after a result handler has set the field to null.
        final BaseActivity host = activity;
        // Name and phone fall back to nickname and mobile when the receive fields are empty. For
        // example, an empty receiveName with nickname set shows the nickname.
        new AddressDialog.DeliveryBuilder()
                .setTitle(h.c(R.string.title_qdfh))
                .setName(TextUtils.isEmpty(user.receiveName) ? user.nickname : user.receiveName)
                .setPhone(TextUtils.isEmpty(user.receiveMobile) ? user.mobile : user.receiveMobile)
                .setAddress(AddressDialog.formatAddress(user))
                .setListener(new AddressDialog.DeliveryListener() {
                    @Override
                    public void onConfirm(FinishCallback finish) {
                        // The loading dialog covers the request and is dismissed first in
                        // onFinish, whatever the outcome.
                        LoadingDialog ld = new LoadingDialog(host);
                        ld.show();

                        ServiceApi.orderService.updateOrderStatus(order.orderId, eOrderStatus.done, "", new ServiceCallback<InstOrderResponse>() {
                            @Override
                            public void onFinish(InstOrderResponse response, Exception e) {
                                ld.dismiss();

                                if (ResponseChecker.isSuccess(host, response, e, h.c(R.string.message_tst_deliver), true)) {
                                    // On success the address dialog is told to finish with true
                                    // before onDelivered is reported; on failure neither happens.
                                    finish.onFinish(true);
                                    callback.onDelivered();
                                }
                                // Runs after every reply, success or failure, so this instance
                                // holds no activity afterwards.
                                activity = null;
                            }
                        });

                    }

                }).build(activity).show();
    }

}
