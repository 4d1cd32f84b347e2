package com.quanevan.tyty.common.tools.share;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.tyty.common.tools.UpdateShareCount;

import java.util.ArrayList;
import java.util.List;

/**
 * What the share dialog shares: title, text, image (a URL or a local picture), the web page, and
 * the extra entries of the dialog. Before a platform share the subclass makes sure of the link
 * (onShare).
 */
public class ShareBase {

    protected eContentType mContentType;
    protected String mTitle;
    protected String mContent;
    protected String mImageUrl;
    protected String mImagePath;
    protected String mWebUrl;
    protected String mShareServerUrl;
    protected UpdateShareCount mShareCount;

    protected boolean showTitle = true;
    protected boolean showDesc = true;

    private final List<ShareDialogItem> options = new ArrayList<>();
    private boolean defaultsAdded;

    public void addOption(ShareDialogItem option) {
        if (option == null) {
            return;
        }
        if (option instanceof HomeworkCheckController) {
            ((HomeworkCheckController) option).attach(this);
        }
        options.add(option);
    }

    /** The dialog's extra entries, the defaults included. */
    public List<ShareDialogItem> getOptions() {
        if (!defaultsAdded) {
            defaultsAdded = true;
            addDefaultOptions();
        }
        return options;
    }

    /** Adds the entries every share of this kind offers; none by default. */
    public void addDefaultOptions() {
    }

    /** Shared at once to a platform, without the dialog. */
    public boolean isDirectShare() {
        return false;
    }

    /** Makes the share ready for the platform; the default has all it needs. */
    public void onShare(Activity activity, String platform, ShareListener listener) {
        listener.onFinish(true);
    }

    /** Makes the share ready for the platform and tells callback whether it is. */
    public void share(Activity activity, String platform, ShareCallback callback) {
        onShare(activity, platform, callback::onFinish);
    }

    /** The link of the share: the share server's page of the content when there is one, else the web page. */
    protected void requestShareUrl(Activity activity, ShareUrlArgu argu, FinishCallback callback) {
        if (TextUtils.isEmpty(mWebUrl) && !TextUtils.isEmpty(mShareServerUrl)) {
            mWebUrl = mShareServerUrl;
        }
        callback.onFinish(!TextUtils.isEmpty(getShareUrl()));
    }

    public String getShareUrl() {
        return !TextUtils.isEmpty(mWebUrl) ? mWebUrl : mShareServerUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getTitle() {
        return showTitle ? mTitle : null;
    }

    public String getContent() {
        return showDesc ? mContent : null;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
    }
}
