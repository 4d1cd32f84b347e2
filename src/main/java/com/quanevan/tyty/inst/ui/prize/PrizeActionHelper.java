/*
 * Drives the prize list's admin actions from one activity. Adding and editing open the edit screen
 * and refresh the list when it returns RESULT_OK. Shelving, unshelving and deleting ask for
 * confirmation in a dialog, call the social service, and on success remove the row through the
 * list controller. Reordering has two phases: reorderPrize moves an item locally and queues its
 * new index in pendingOrders, then submitNextOrder sends the queued entries one at a time, each
 * send started from the previous one's callback. Every dialog and service callback reads the
 * shared activity and controller fields, which detachActivity clears.
 */
package com.quanevan.tyty.inst.ui.prize;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.MdseResponse;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.SMdseArgu;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.tools.PasswordValidator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class PrizeActionHelper {
    private BaseActivity activity;

    private PrizeListController listCallback;

    /**
     * Local reorders not yet sent to the server, oldest first; reorderPrize creates it lazily and
     * submitNextOrder drains it from the front.
     */
    private List<StudentListView> pendingOrders;

    public PrizeActionHelper(BaseActivity activity, PrizeListController listCallback) {
        this.listCallback = listCallback;
        this.activity = activity;
    }

    /**
     * Clears both references that the dialog and service callbacks read when they run.
     */
    public void detachActivity() {
        activity = null;
        listCallback = null;
    }

    /**
     * 发布商品
     */
    public void openAddPrize(boolean isPublish) {
        // 编辑奖品
        EditPrizeActivity.start(activity, isPublish, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int activityResult, Intent data) {
                // Only an OK result refreshes; a cancelled edit leaves the list as it is.
                if (activityResult == BaseActivity.RESULT_OK) {
                    refreshList();
                }
            }
        });
    }

    /**
     * 商品上架/下架
     */
    public void putawayPrize(final SMdse prize, final boolean publish, final int position) {
        // The message and the positive label both follow publish. The request is sent only from
        // the positive button, and it resends the current title and description with the new shelf
        // flag.
        MessageDialog dialog = new MessageDialog(activity);
        if (publish)
            dialog.setMessage(String.format(h.c(R.string.message_dig_putaway_prize_enq_s), prize.title));
        else
            dialog.setMessage(String.format(h.c(R.string.message_dig_sold_out_later_student_can_not_cover_this_prize_sold_out_enq_s), prize.title));
        dialog.setNegativeText(h.c(R.string.button_q_xiao));
        dialog.setPositiveButton(h.c(publish ? R.string.button_s_jia : R.string.button_x_jia), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                ServiceApi.socialService.updateMdse(prize.id, new SMdseArgu(prize.title, prize.desc, publish), new ServiceCallback<MdseResponse>() {
                    @Override
                    public void onFinish(MdseResponse response, Exception ex) {
                        if (ResponseChecker.check(activity, response, ex
                                , h.c(R.string.message_tst_alert_prize_info))) {
                            // On success the item leaves this list and an app-wide event reports
                            // the shelf change; position is the index captured when the dialog was
                            // opened.
                            listCallback.removeItem(position);
                            AppContext.AppModules.notifier.post(publish ? NotifyCodes.EventTypes.PRIZE_PUTAWAY
                                    : NotifyCodes.EventTypes.PRIZE_SOLD_OUT, null);
                            ToastUtils.makeText(activity,
                                    h.c(publish ? R.string.message_tst_putaway_success
                                            : R.string.message_tst_sold_out_success),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * 商品排序
     */
    public void reorderPrize(final int position, final OrderNumCallback callback) {
        if (pendingOrders == null)
            pendingOrders = new ArrayList<>();
        // The prize is read before the dialog opens, so the accept handler moves this object even
        // though it runs later.
        final SMdse prize = listCallback.getItems().get(position);
        // The prompt shows the current place as position + 1 in admin mode and as position
        // otherwise; for example, index 2 shows 3 in admin mode and 2 otherwise.
        InputDialog numDialog = new InputDialog(activity, "",
                String.format(h.c(R.string.description_dqxhw), AppContext.isAdminMode()
                        ? position + 1 : position), new InputDialog.OnAcceptListener() {
            // Input is checked in order: blank, not a number, not an int above 0. Each failure shows its
            // own toast and leaves the list and the queue untouched.
            @Override
            public void OnAcceptClick(String content) {
                // 单个设置排序
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.makeText(activity, h.c(R.string.message_input_prize_order_num), Toast.LENGTH_LONG).show();
                } else if (!PasswordValidator.isNumber(content)) {
                    ToastUtils.makeText(activity, h.c(R.string.message_tst_input_num), Toast.LENGTH_LONG).show();
                } else {
                    if (!PasswordValidator.isPositiveInt(content)) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_input_more_than_0_number), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Example: in a list of five, moving index 4 with input 2 removes it, leaving
                    // four; since 2 <= 4 it is inserted at index 1. With input 9 it is appended at
                    // the end, and the queued index is 8.
                    int orderNum = Integer.valueOf(content);
                    List<SMdse> prizes = listCallback.getItems();
                    prizes.remove(position);
                    if (orderNum <= prizes.size())
                        prizes.add(orderNum - 1, prize);
                    else
                        prizes.add(prize);

                    // The queued index is zero-based (orderNum - 1). Every accepted move is queued
                    // in entry order, so moving the same prize twice queues two entries.
                    StudentListView order = new StudentListView(prize, orderNum - 1);
                    pendingOrders.add(order);

                    listCallback.notifyDataChanged();
                    // Only valid input reaches this call, so the callback only ever receives true.
                    callback.onFinish(true);
                }
            }
        });
        numDialog.show();
    }

    /**
     * 提交排序
     */
    public void submitNextOrder() {
        // A null queue means no reorder was made through this helper, so nothing is sent and no
        // toast is shown.
        if (pendingOrders == null)
            return;
        // An empty queue shows the completion toast; this also happens on the recursive call made
        // after the last entry is sent.
        if (pendingOrders.size() == 0) {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_order_complete), Toast.LENGTH_SHORT).show();
        } else {
            // Only the head entry is sent, and it is removed only after a successful response
            // before the method calls itself for the next one. A failed request stops the chain
            // and keeps the entry at the head, so the next call starts from it.
            final StudentListView order = pendingOrders.get(0);
            ServiceApi.socialService.setMdseOrder(order.prize.id, order.orderIndex, new ServiceCallback<MdseResponse>() {
                @Override
                public void onFinish(MdseResponse response, Exception ex) {
                    if (ResponseChecker.check(activity, response, ex
                            , h.c(R.string.message_tst_order))) {
                        pendingOrders.remove(0);
                        submitNextOrder();
                    }
                }
            });
        }
    }

    public interface OrderNumCallback {
        void onFinish(boolean result);
    }

    public void deletePrize(final int position) {
        // The prize is read when the dialog opens so that the request uses its id, while removal
        // on success uses the index.
        final SMdse prize = listCallback.getItems().get(position);
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setTitleText(h.c(R.string.title_t_shi));
        dialog.setMessage(h.c(R.string.message_dig_delete_prize_later_not_prompt));
        dialog.setNegativeText((h.c(R.string.button_q_xiao)));
        dialog.setPositiveButton((h.c(R.string.button_q_ding)), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                ServiceApi.socialService.deleteMdse(prize.id, new ServiceCallback<ServiceResponse>() {
                    @Override
                    public void onFinish(ServiceResponse response, Exception ex) {
                        // The extra true is passed through to ResponseChecker.check; the row is
                        // removed only when the check passes.
                        if (ResponseChecker.check(activity, response, ex
                                , h.c(R.string.message_tst_delete), true)) {
                            listCallback.removeItem(position);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    public void openEditPrize(final SMdse prize, boolean isPublish) {
        // Opens the edit screen on this prize's id; an OK result refreshes the whole list rather
        // than updating the one row.
        EditPrizeActivity.start(activity, isPublish, prize.id, new ActivityLauncher.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int activityResult, Intent data) {
                if (activityResult == BaseActivity.RESULT_OK) {
                    listCallback.refresh();
                }
            }
        });
    }

    private void refreshList() {
        listCallback.refresh();
    }
}
