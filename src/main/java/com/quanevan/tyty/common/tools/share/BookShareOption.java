/*
 * Offers sharing a set of ShareParamter items. A tap on share goes through an optional busy
 * confirmation, then a content-type check, then one of three destinations chosen by
 * AppContext.PermissionConfig and useDefaultChannel. When sharing to all materials is allowed,
 * items go through categoryService.shareContent one at a time. Each response callback reports the
 * item to a ShareListener and then recurses on the same iterator, so only one request is in flight
 * and the progress dialog starts and stops once per item. shareAllWithReport collects failures in
 * failedShares and turns their count into one toast when the iterator runs out.
 */
package com.quanevan.tyty.common.tools.share;

import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookShareOption implements ShareDialogItem {
    /**
     * Items to share. The list-taking constructors keep the caller's list object, so later changes
     * the caller makes to it affect both share and the report count.
     */
    private List<ShareParamter> shareParamters;
    /**
     * Filled by shareAllWithReport with each item whose response was null or unsuccessful;
     * replaced by a new empty list on every call of that method.
     */
    private List<ShareParamter> failedShares;
    /**
     * When true, share asks for confirmation first instead of sharing at once.
     */
    private boolean busy = false;
    private boolean needsRefresh = false;
    /**
     * Chooses between HomeworkCheckController and the bookShare module when sharing to all
     * materials is not permitted; it stays true unless the three-argument constructor sets it.
     */
    private boolean useDefaultChannel = true;

    /**
     * Wraps the single item in a new mutable list.
     */
    public BookShareOption(ShareParamter shareParamter) {
        shareParamters = new ArrayList<ShareParamter>();
        shareParamters.add(shareParamter);
    }

    public BookShareOption(List<ShareParamter> shareParamters) {
        this.shareParamters = shareParamters;
    }

    public BookShareOption(List<ShareParamter> shareParamters, boolean useDefaultChannel) {
        this.shareParamters = shareParamters;
        this.useDefaultChannel = useDefaultChannel;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_icon_content;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.button_metrial_area);
    }

    @Override
    public void share(BaseActivity activity) {

        // A null or empty list only shows a message dialog and shares nothing.
        if (shareParamters != null && shareParamters.size() > 0) {

            if (busy) {
                // The OK button of this dialog reruns the same content-type check and routing as
                // the else branch below.
                showConfirmDialog(h.c(R.string.message_tst_share_onlydebbing), activity);
            } else {
                // Any AgcShow, CoursewareGroup or Folder item blocks the whole batch: one such
                // item among ten means none of the ten is shared and the limit message is shown.
                for (int i = 0; i < shareParamters.size(); i++) {
                    if (shareParamters.get(i).mContentType == eContentType.AgcShow || shareParamters
                        .get(i).mContentType == eContentType.CoursewareGroup || shareParamters.get(
                        i).mContentType == eContentType.Folder) {
                        showMessageDialog(h.c(R.string.message_dig_share_agc_to_read_area_limit), activity);
                        return;
                    }
                }
                // When sharing to all materials is permitted, this class sends every item itself;
                // otherwise the list is handed to another screen or module.
                if (AppContext.PermissionConfig.isShareToAllMaterical()) {
                    shareAllWithReport(activity);
                } else {
                    if (useDefaultChannel) {
                        com.quanevan.tyty.common.tools.share.category.HomeworkCheckController.show(activity, shareParamters, R.string.title_fxdydq);
                    } else {
                        AppContext.shareModules.bookShare.share(activity, shareParamters);
                    }
                }
            }
        } else {
            showMessageDialog(h.c(R.string.message_tst_share_no_read_book), activity);
        }

    }

    /**
     * Shares every item with the given message, ignores per-item results, and posts event 50 on
     * the app event bus once the last response has arrived.
     */
    public void shareWithMessage(String message) {
        shareSequentially(message, shareParamters.iterator(), new ShareListener() {

            @Override
            public void onFinish(boolean finished) {
                AppContext.AppModules.eventBus.sendEvent(50, null);

            }

            @Override
            public void onItemResult(boolean success, ShareParamter param) {

            }
        });
    }


    /**
     * Shares the items one after another, reporting each result and finally completion.
     */
    public void shareSequentially(final String message, final Iterator<ShareParamter> iterator, final ShareListener listener) {
        // Recursion ends when the iterator is exhausted. An empty iterator reports completion at
        // once without starting the progress dialog.
        if (iterator.hasNext()) {
            AppContext.loadingHelper.progressDialog.start();
            final ShareParamter current = iterator.next();
            // EduBook and EduBookURL items are shared with type all; every other content type uses
            // product_category.
            ShareOption.eShareType shareType = current.mContentType == eContentType.EduBook || current.mContentType == eContentType.EduBookURL ? ShareOption.eShareType.all : ShareOption.eShareType.product_category;
            ServiceApi.categoryService.shareContent(
                    current.mContentId, message, shareType,
                    "0",
                    current.mContentType,
                    "0",
                    new ServiceCallback() {
                        @Override
                        public void onFinish(Object o, Exception e) {
                            onShareResponse((ShareResponse) o, e);
                        }

                        public void onShareResponse(ShareResponse m, Exception e) {
                            AppContext.loadingHelper.progressDialog.stop();
                            // A null response, or one whose isSucess is false, is reported as a
                            // failure. The walk continues with the next item either way.
                            listener.onItemResult(m != null && m.isSucess(), current);
                            // The next request starts only from inside this callback, so items are
                            // sent strictly in order.
                            shareSequentially(message, iterator, listener);
                        }
                    });
        } else {
            listener.onFinish(true);
        }
    }

    /**
     * Asks for confirmation before sharing the items.
     */
    public void showConfirmDialog(String msg, final BaseActivity activity) {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(msg);
        dialog.setTitle(h.c(R.string.title_qxdj));
        dialog.setRightButton(h.c(R.string.button_q_xiao), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setLeftButtonDefault(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Repeats the content-type check from share after confirmation, so the confirm
                // path blocks the same types.
                for (ShareParamter p : shareParamters) {
                    if (p.mContentType == eContentType.AgcShow || p.mContentType == eContentType.CoursewareGroup || p.mContentType == eContentType.Folder) {
                        showMessageDialog(h.c(R.string.message_dig_share_agc_to_read_area_limit), activity);
                        return;
                    }
                }
                if (AppContext.PermissionConfig.isShareToAllMaterical()) {
                    shareAllWithReport(activity);
                } else {
                    if (useDefaultChannel) {
                        com.quanevan.tyty.common.tools.share.category.HomeworkCheckController.show(activity, shareParamters, R.string.title_fxdydq);
                    } else {
                        AppContext.shareModules.bookShare.share(activity, shareParamters);
                    }
                }
            }
        });
        dialog.show();
    }

    public void showMessageDialog(String msg, final BaseActivity activity) {
        final MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(msg);
        dialog.setTitle(h.c(R.string.title_qxdj));
        dialog.setLeftButtonDefault(h.c(R.string.button_q_ding), new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shares every item and shows a toast with the overall result.
     */
    public void shareAllWithReport(BaseActivity activity) {
        // A null or empty list does nothing: no listener runs and no toast appears.
        if (shareParamters != null && shareParamters.size() > 0) {
            failedShares = new ArrayList<>();
            // Sends "0" as the message for each item.
            shareSequentiallyChecked("0", shareParamters.iterator(), new ShareListener() {

                @Override
                public void onFinish(boolean finished) {
                    if (finished) {
                        // Compares the failure count with the list size. With three items, three
                        // failures give the failure toast, one or two give the partial-failure
                        // text, and zero gives the success toast.
                        if (failedShares.size() == shareParamters.size()) {//全都失败了
                            ToastUtils.makeText(activity, h.c(R.string.message_tst_share_fail), Toast.LENGTH_SHORT).show();
                        } else if (failedShares.size() > 0) {//有失败的分享
                            String msg = String.format(h.c(R.string.message_has_some_book_shar_fail_enq_s), h.c(R.string.title_k_ben));
                            ToastUtils.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(activity, h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onItemResult(boolean success, ShareParamter param) {
                    if (!success) {
                        failedShares.add(param);
                    }
                }
            });
        }
    }

    /**
     * Walks the iterator the same way as shareSequentially, sending one request per response
     * callback.
     */
    public void shareSequentiallyChecked(final String message, final Iterator<ShareParamter> iterator, final ShareListener listener) {
        boolean hasMore = iterator.hasNext();
        if (hasMore) {
            AppContext.loadingHelper.progressDialog.start();
            final ShareParamter current = iterator.next();
            ShareOption.eShareType shareType = current.mContentType == eContentType.EduBook || current.mContentType == eContentType.EduBookURL ? ShareOption.eShareType.all : ShareOption.eShareType.product_category;

            ServiceApi.categoryService.shareContent(
                    current.mContentId, message, shareType,
                    "0",
                    current.mContentType,
                    "0",
                    new ServiceCallback() {
                        @Override
                        public void onFinish(Object o, Exception e) {
                            onShareResponse((ShareResponse) o, e);
                        }

                        public void onShareResponse(ShareResponse m, Exception e) {
                            AppContext.loadingHelper.progressDialog.stop();
                            listener.onItemResult(m != null && m.isSucess(), current);
                            shareSequentiallyChecked(message, iterator, listener);
                        }
                    });
        } else {
            // hasMore is false in this branch, so the listener always receives true and the report
            // in shareAllWithReport always runs.
            listener.onFinish(!hasMore);
        }
    }

}
