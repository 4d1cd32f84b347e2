/*
 * Shares or adds one or several courseware items to the school store; isShare only changes the
 * toast wording. share turns each ShareParamter into a ShareOption. shareNext then sends these one
 * by one through categoryService.share, recursing from each callback so requests never overlap.
 * Failed options are collected, and at the end their count picks among all-failed, partly-failed
 * and success toasts.
 */
package com.quanevan.tyty.common.tools.share;

import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
* 我的课件的分享与创建
* 支持单个和（多个）
* */
public class SchoolStoreShare implements ShareDialogItem{

    /**
     * The constructors replace this list's contents rather than the list object.
     */
    private List<ShareParamter> shareParams = new ArrayList<>();
    private List<ShareOption> failedOptions = new ArrayList<>();
    private boolean isShare;

    /**
     * Wraps a single id into a one-item list.
     */
    public SchoolStoreShare(String contentId, eContentType contentType, boolean isShare){
        ShareParamter paramter = new ShareParamter(contentId, "", contentType);
        if (shareParams == null){
            shareParams = new ArrayList<>();
        }
        shareParams.clear();
        shareParams.add(paramter);
        this.isShare = isShare;
    }

    public SchoolStoreShare(List<ShareParamter> shareParams, boolean isShare){
        // A null or empty list returns early, leaving shareParams empty and isShare false, so a
        // later share does nothing.
        if (shareParams == null || shareParams.size() == 0){
            return;
        }
        if (this.shareParams == null){
            this.shareParams = new ArrayList<>();
        }
        this.shareParams.clear();
        this.shareParams.addAll(shareParams);
        this.isShare = isShare;
    }


    @Override
    public int getIcon() {
        return R.drawable.ls_icon_content;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.button_school_courseware_store);
    }

    @Override
    public void share(final BaseActivity activity) {
        if (shareParams == null || shareParams.size() == 0){
            return;
        }
        failedOptions.clear();
        // Options are rebuilt on each call from the current params.
        final List<ShareOption> options = new ArrayList<>();
        for (ShareParamter param : shareParams){
            options.add(ShareOption.createOptionShare2SchoolStore(param.mContentId, param.mContentType));
        }
        shareNext(options.iterator(), new ShareOptionListener() {
            @Override
            public void onFinish(boolean allCompleted) {
                // shareNext always passes true, so this branch is always taken.
                if (allCompleted){
                    // With 3 options, 3 failures give the full-failure toast, 1 failure gives the
                    // partial toast with the courseware label filled in, and 0 failures give the
                    // success toast.
                    if (failedOptions.size() == options.size()){
                        ToastUtils.makeText(activity, h.c(isShare
                                ? R.string.message_tst_share_fail
                                : R.string.message_tst_add_failed), Toast.LENGTH_SHORT).show();
                    }else if (failedOptions.size() > 0){
                        ToastUtils.makeText(activity, String.format(h.c(isShare
                                ? R.string.message_has_some_book_shar_fail_enq_s
                                : R.string.message_tst_add_part_fail), h.c(R.string.message_tst_courseware)), Toast.LENGTH_SHORT).show();
                    }else {
                        ToastUtils.makeText(activity, h.c(isShare
                                ? R.string.message_tst_share_success
                                : R.string.message_tst_add_success), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onItemResult(boolean sucess, ShareOption item) {
                if (!sucess){
                    failedOptions.add(item);
                }
            }
        });
    }


    /**
     * The shared progress indicator is shown per request and hidden in that request's callback
     * before the next one starts.
     */
    private void shareNext(final Iterator<ShareOption> iterator, final ShareOptionListener listener){
        final boolean hasNext = iterator.hasNext();
        if (hasNext){
            AppContext.UserRole.progress.show();
            final ShareOption option = iterator.next();
            ServiceApi.categoryService.share(option, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception e) {
                    AppContext.UserRole.progress.hide();
                    // Success needs a non-null response that reports success; the exception is not
                    // consulted separately.
                    listener.onItemResult(response != null && response.isSucess(), option);
                    shareNext(iterator, listener);
                }
            });
        }else {
            // Only reached with hasNext false, so onFinish always gets true.
            listener.onFinish(!hasNext);
        }
    }




}
