/*
 * Shares a web page identified by a URL suffix. The constructor builds both the web URL and the
 * share-server URL from that suffix and sets up share counting. It also adds the list option
 * unless the user is a guest. onShare asks the server for a solvent_share URL for the chosen
 * platform.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.tools.UpdateShareCount;

public class ShareWebUrl extends ShareBase {
    private String contentId;

    public ShareWebUrl(String contentId, String title, eContentType contentType, String urlSuffig, String desc, String imgUrl) {
        this.contentId = contentId;
        mTitle = title;
        mContentType = contentType;
        mContent = desc;
        mImageUrl = imgUrl;

        // Without an image URL, the default share image path is used instead.
        if (TextUtils.isEmpty(imgUrl))
            mImagePath = AppContext.AppModules.defaultShareImage;

        mWebUrl = GlobalConfig.ServerUrlConfig.MediaWebServerUrlShare + urlSuffig;
        mShareServerUrl = GlobalConfig.ServerUrlConfig.MediaShareServerUrl + urlSuffig;

        mShareCount = new UpdateShareCount(this.contentId, contentType);

        showShareOptions();
    }

    public void showShareOptions() {
        if (AppContext.isGuest()) // 游客登录下，不允许任何分享
            return;

            // The option's label is description_record_show_online when record show online is
            // enabled, and description_zpx otherwise.
            addOption(new HszListView(mContentType, contentId,
                    solid.ren.skinlibrary.b.h.c(AppContext.isRecordShowOnline() ?
                            R.string.description_record_show_online : R.string.description_zpx)));

    }

    @Override
    public void onShare(Activity activity, String platform, ShareListener listener) {
        // The success or failure of the URL request is passed straight to the listener.
        requestShareUrl(activity, new ShareUrlArgu(contentId, mContentType, platform, eShareUrlType.solvent_share),
                new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        listener.onFinish(success);
                    }
                });
    }

    @Override
    public void addDefaultOptions() {
        addOption(new HomeworkCheckController());
    }
}
