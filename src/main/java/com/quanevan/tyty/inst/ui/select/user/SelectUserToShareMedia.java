/*
 * Shares a prepared set of content items with one chosen user. A Parameter built by
 * createParameter creates this TracerPicker. When the user picks someone, onSelectUser runs
 * shareToUser, which checks item types, asks for confirmation and then shares the items. shareNext
 * walks an iterator and starts each request only after the previous one's callback, reporting each
 * outcome and a final finish to a ShareListener. The failures field collects failed items for one
 * confirmed run and is read at the end to choose the toast.
 */
package com.quanevan.tyty.inst.ui.select.user;

import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.tools.share.ShareListener;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class SelectUserToShareMedia implements TracerPicker {

    public static iActivityListenerCreator<TracerPicker> createParameter(String mediaId, String title, eBookType bookType, List<ShareParamter> paramters, boolean toUser) {
        return new Parameter(mediaId, title, bookType, paramters, toUser);
    }

    private static class Parameter implements iActivityListenerCreator<TracerPicker> {
        public String title;
        public String mediaId;
        public eBookType bookType;
        public List<ShareParamter> paramters;
        public boolean toUser;

        /**
         * This constructor leaves toUser false.
         */
        public Parameter(String mediaId, String title, eBookType bookType, List<ShareParamter> paramters) {
            this.mediaId = mediaId;
            this.title = title;
            this.paramters = paramters;
            this.bookType = bookType;
        }

        public Parameter(String mediaId, String title, eBookType bookType, List<ShareParamter> paramters, boolean toUser) {
            this(mediaId, title, bookType, paramters);
            this.toUser = toUser;
        }

        @Override
        public TracerPicker create(ActivityLauncher launcher) {
            // The launcher's activity must be a BaseActivity; it hosts the dialogs, toasts and
            // share calls.
            return new SelectUserToShareMedia((BaseActivity) launcher.getActivity(), this);
        }
    }

    private Parameter parameter;
    private BaseActivity activity;
    /**
     * Failed items of the current share run; recreated on every confirm click.
     */
    private List<ShareParamter> failures;

    private SelectUserToShareMedia(BaseActivity activity, Parameter parameter) {
        this.parameter = parameter;
        this.activity = activity;
    }

    @Override
    public boolean onSelectUser(SUser user, FinishCallback userSeleted) {
        shareToUser(user, userSeleted);
        return false;
    }

    /**
     * Informational only: the single button just dismisses, and nothing is shared afterwards.
     */
    public void showConfirmDialog(String message, BaseActivity activity) {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessageText(message);
        dialog.setTitleText(h.c(com.quanevan.tyty.common.R.string.title_qxdj));
        dialog.setConfirmButton(h.c(com.quanevan.tyty.common.R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void shareToUser(final SUser user, final FinishCallback userSeleted) {
        // With no parameter or a null item list, nothing happens at all, not even a dialog.
        if (parameter!=null && parameter.paramters!=null) {

            MessageDialog shareDialog = MessageDialog.newInstance(activity);

            int size = parameter.paramters.size();

            // A single item of type AgcShow, CoursewareGroup or Folder blocks the whole batch: the
            // limit dialog is shown and the method returns before any confirmation or share.
            for (int i = 0; i < size; i++) {
                if (parameter.paramters.get(i).mContentType == eContentType.AgcShow|| parameter.paramters.get(i).mContentType == eContentType.CoursewareGroup|| parameter.paramters.get(i).mContentType == eContentType.Folder) {
                    showConfirmDialog(h.c(com.quanevan.tyty.common.R.string.message_dig_share_agc_to_friend_teacher_limit), activity);
                    return;
                }
            }

            String prefix = "";
            String message;
            // The outer check already rules out a null list, so this only separates a non-empty
            // list from an empty one. For a non-empty list, the title uses the book type name, or
            // an empty prefix when bookType is null. The message gets the item count and the
            // user's name, so three items put 3 in the message.
            if (parameter.paramters != null && parameter.paramters.size() > 0) {
                if (parameter.bookType == null) {
                    prefix = "";
                } else {
                    prefix = IntentExtras.getTypeName(parameter.bookType);
                }

                message = String.format(h.c(R.string.message_alt_teacher_share_all_avaliable_enq),
                        parameter.paramters.size(),
                        UserNameFormatter.format(user));
            } else {
                prefix = h.c(R.string.title_k_ben);
                message = h.c(R.string.message_dig_fxkbg) + UserNameFormatter.format(user) + "\"?";
            }

            // Copied into a final local so the listener can reuse the prefix in the
            // partial-failure toast.
            final String label = prefix;
            shareDialog.setTitleText(String.format(h.c(R.string.title_f_xiang_enq_s), prefix));
            shareDialog.setMessageText(message);
            shareDialog.setCancelText(h.c(R.string.button_q_xiao));
            shareDialog.setConfirmButton(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty list passes the dialog but starts no shares, so neither a toast nor
                    // the callback follows.
                    if (parameter.paramters != null && parameter.paramters.size() > 0) {
                        failures = new ArrayList<>();
                        final Iterator<ShareParamter> itr = parameter.paramters.iterator();
                        shareNext(user.userId, itr, new ShareListener() {
                            @Override
                            public void onFinish(boolean isSuccess) {
                                // isSuccess here only means the iteration ended, because shareNext
                                // passes true whenever it finishes; the outcome is read from
                                // failures. With three items and one failure, 1 is neither 3 nor
                                // 0, so the partial toast shows that item's message. With all
                                // three failing, the full-failure toast shows the first failed
                                // item's message.
                                if (isSuccess) {
                                    if (failures.size() == parameter.paramters.size()) {
                                        String msg = h.c(R.string.message_tst_share_fail)
                                                + "\n" + h.c(R.string.description_failed_reason_sub)
                                                + failures.get(0).mMessage;
                                        ToastUtils.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    } else if (failures.size() > 0) {
                                        String msg = String.format(h.c(R.string.message_has_some_book_shar_fail_enq_s), label)
                                                + "\n" + h.c(R.string.description_failed_reason_sub)
                                                + failures.get(0).mMessage;
                                        ToastUtils.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Only a fully successful run notifies the caller, so
                                        // userSeleted must be non-null by this point.
                                        userSeleted.onFinish(true);
                                        ToastUtils.makeText(activity, h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onItemResult(boolean isSuccess, ShareParamter paramter) {
                                if (!isSuccess) {
                                    failures.add(paramter);
                                }

                            }
                        });

                    }
                }
            });
            shareDialog.show();
        }
    }

    public void shareNext(final String contentReceiptId, final Iterator<ShareParamter> iterator, final ShareListener listener) {
        // Recursion ends when the iterator is exhausted, and onFinish then receives true.
        boolean shouldStop = !iterator.hasNext();
        if (!shouldStop) {
            final ShareParamter shareParamter = iterator.next();
            // Shown before each request and hidden when that request's callback arrives.
            AppContext.shared.loading.show();
            sendShare(shareParamter, contentReceiptId, new ResultCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse rs) {
                    AppContext.shared.loading.hide();
                    boolean isSuccess = rs != null && rs.isSucess();
                    // A null response counts as a failure; its mMessage is set by sendShare.
                    if (!isSuccess && rs != null) {
                        shareParamter.mMessage = rs.message;
                    }
                    listener.onItemResult(isSuccess, shareParamter);
                    // The next item starts only from inside this callback, so requests run
                    // strictly one after another in list order.
                    shareNext(contentReceiptId, iterator, listener);
                }
            });
        } else {
            listener.onFinish(shouldStop);
        }
    }

    private void sendShare(final ShareParamter shareParamter, final String contentReceiptId, final ResultCallback<ServiceResponse> callback) {
        // Builds a friend share for this item's content id and type, addressed to the receipt id,
        // which shareToUser sets to the chosen user's userId.
        final ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(shareParamter.mContentId,
                ShareOption.eShareType.friend, shareParamter.mContentType, contentReceiptId);
        ServiceApi.categoryService.share(shareOption, new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse response, Exception exception) {
                // Only the response is forwarded, and a null response is treated as a failure. An
                // exception's message is kept on the item as the failure reason.
                onShareResult(response, exception);

            }

            public void onShareResult(ServiceResponse response, Exception exception) {
                if (response == null && exception != null) {
                    shareParamter.mMessage = exception.getMessage();
                }
                callback.onFinish(response);
            }
        });
    }

}
