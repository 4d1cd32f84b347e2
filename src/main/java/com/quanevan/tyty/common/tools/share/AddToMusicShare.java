/*
 * Adds a list of content items to the user's current class in sequence under a music title, then
 * shows one toast. share resets the failure list and hands a new iterator to shareNext. Each
 * shareNext call shows the shared progress indicator, sends one addToClass request and, in the
 * callback, hides the indicator, reports the item and recurses. Once the iterator is exhausted the
 * listener picks the success or failure toast from whether any item failed.
 */
package com.quanevan.tyty.common.tools.share;

import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;

import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddToMusicShare implements ShareDialogItem{

    private List<ShareParamter> params;
    /**
     * Cleared before each run so a second share reports only its own failures.
     */
    private List<ShareParamter> failedParams = new ArrayList<>();

    public AddToMusicShare(List<ShareParamter> params) {
        this.params = params;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_share_to_lesson;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.button_school_muisc);
    }

    @Override
    public void share(final BaseActivity activity) {
        // No request and no toast when the list is empty.
        if (params.size() > 0){
            failedParams.clear();
            shareNext(activity, params.iterator(), new ShareListener(){
                @Override
                public void onFinish(boolean allCompleted) {
                    if (failedParams.isEmpty()) {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_share_success), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(activity, h.c(R.string.message_tst_share_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onItemResult(boolean sucess, ShareParamter item) {
                    if (!sucess){
                        failedParams.add(item);
                    }
                }
            });
        }
    }


    /**
     * The next request is issued from inside the previous callback, so at most one request is in
     * flight. The iterator is shared across these calls and must not be advanced elsewhere.
     */
    public void shareNext(final BaseActivity activity, final Iterator<ShareParamter> iterator, final ShareListener listener){
        final boolean hasNext = iterator.hasNext();
        if (hasNext){
            AppContext.UserRole.progress.show();
            final ShareParamter paramter = iterator.next();
            ServiceApi.classService.addToClass(AppContext.UserRole.currentClass.id, AppContext.UserRole.profile.userId, paramter.mContentType, paramter.mContentId, paramter.categoryType, new ServiceCallback<ServiceResponse>() {
                @Override
                public void onFinish(ServiceResponse response, Exception e) {
                    AppContext.UserRole.progress.hide();
                    // Success depends only on a non-null response that reports success; the
                    // exception argument is not checked separately here.
                    listener.onItemResult(response != null && response.isSucess(), paramter);
                    shareNext(activity, iterator, listener);
                }
            });
        }else {
            // hasNext is false here, so onFinish always receives true.
            listener.onFinish(!hasNext);
        }
    }
}
