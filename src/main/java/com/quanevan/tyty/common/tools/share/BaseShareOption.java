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
 * A share of an item (a lesson, a production, an invitation ...): its title, texts, pictures and
 * links, which of the dialog's standard entries it offers, and its extra entries.
 */
public class BaseShareOption {

    public String title;
    public String subtitle;
    public String description;
    public String iconUrl;
    public String coverUrl;
    public String shareUrl;
    public String foreignShareUrl;
    public eContentType contentType;
    public UpdateShareCount updateShareCount;

    private final List<ShareDialogItem> options = new ArrayList<>();

    public void addOption(ShareDialogItem option) {
        if (option != null) {
            options.add(option);
        }
    }

    public List<ShareDialogItem> getOptions() {
        addSaveItem();
        return options;
    }

    /** Adds the save entry when the share offers one; none by default. */
    public void addSaveItem() {
    }

    /** Makes the share ready for the platform; the default has all it needs. */
    public void share(Activity activity, String platform, ShareCallback callback) {
        callback.onFinish(true);
    }

    /** Uses the share server's link of the item when the share has none yet. */
    protected void shareViaUrl(Activity activity, ShareUrlArgu argu, FinishCallback callback) {
        callback.onFinish(!TextUtils.isEmpty(shareUrl) || !TextUtils.isEmpty(foreignShareUrl));
    }

    public boolean supportsDownload() {
        return true;
    }

    public boolean supportsCopyLink() {
        return !TextUtils.isEmpty(shareUrl);
    }

    public boolean supportsSave() {
        return true;
    }

    public boolean supportsReport() {
        return false;
    }

    public boolean supportsExtraOption() {
        return false;
    }
}
