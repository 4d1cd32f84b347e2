/*
 * Shares either a server-side target, whose share URL is requested per platform, or a local image,
 * which needs no request. onShare chooses by mImagePath. A non-empty path finishes at once with
 * success; otherwise requestShareUrl runs with the stored target id and URL type.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.R;

public class ShareContent extends ShareBase {
    private String url;
    private eShareUrlType urlType;
    private boolean shareEnabled = true;

    public ShareContent(String targetId, eContentType targetType, eShareUrlType urlType, String title, String message, String image, boolean isImageUrl) {
        this.url = targetId;
        this.mContentType = targetType;
        this.urlType = urlType;
        this.mTitle = title;
        // When isImageUrl is true, the image string is treated as a local path, which also makes
        // onShare skip the URL request.
        if (isImageUrl) {
            mImagePath = image;
            mImageUrl = null;
        } else {
            mImagePath = null;
            mImageUrl = image;
        }
        mContent = message;
    }

    protected boolean directShare;

    public ShareContent(String targetId, String title, String image, eContentType targetType, String message) {
        this(targetId, targetType, eShareUrlType.content_share, title, message, image, false);
    }

    public ShareContent(String targetId, eContentType targetType, eShareUrlType urlType, String title, String message, String image, boolean isImageUrl, boolean isShare) {
        this.url = targetId;
        this.mContentType = targetType;
        this.urlType = urlType;
        this.mTitle = title;
        if (isImageUrl) {
            mImagePath = image;
            mImageUrl = null;
        } else {
            mImagePath = null;
            mImageUrl = image;
        }
        mContent = message;
        // directShare is set only by this constructor; the others leave it false.
        directShare = isShare;
    }

    public ShareContent(String localPath, boolean canSave, boolean shareEnabled) {
        mImagePath = localPath;

        // The save option is added at construction, whatever the value of shareEnabled.
        if (canSave) {
            SavePictureOption saveOption = new SavePictureOption(solid.ren.skinlibrary.b.h.c(R.string.description_save_picture_number), null);
            saveOption.setImagePath(localPath);
            addOption(saveOption);
        }

        this.shareEnabled = shareEnabled;
    }

    public ShareContent(String localPath) {
        // By default, both saving and sharing are enabled.
        this(localPath, true);
    }

    public ShareContent(String localPath, boolean canSave) {
        this(localPath, canSave, true);
    }

    @Override
    public void onShare(Activity activity, String platform, ShareListener listener) {
        if (!TextUtils.isEmpty(mImagePath)) {
            listener.onFinish(true);
        } else {
            requestShareUrl(activity, new ShareUrlArgu(this.url, mContentType, platform, urlType), listener::onFinish);
        }
    }

    @Override
    public void addDefaultOptions() {
        // When shareEnabled is false, only options added earlier remain, such as the save option.
        if (!shareEnabled) return;
        addOption(new HomeworkCheckController());
    }

    @Override
    public boolean isDirectShare() {
        return this.directShare;
    }
}
