/*
 * Share-dialog entry that copies its owning share's link to the clipboard, labelled with that
 * share's title. ShareBase.addOption calls attach, so an entry added any other way has no owner
 * and does nothing when tapped.
 */
package com.quanevan.tyty.common.tools.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * The share dialog's "copy" entry: copies the link of the share it was added to.
 */
public class HomeworkCheckController implements ShareDialogItem {

    private ShareBase owner;

    void attach(ShareBase owner) {
        this.owner = owner;
    }

    @Override
    public int getIcon() {
        return R.drawable.icon_share_more;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.copy);
    }

    @Override
    public void share(BaseActivity activity) {
        // With no owner or an empty link, nothing is copied and no message appears.
        String url = owner == null ? null : owner.getShareUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is the raw mTitle, even when the share hides its title.
            clipboard.setPrimaryClip(ClipData.newPlainText(owner.mTitle, url));
            ToastUtils.show(activity, h.c(R.string.message_tst_copy_success));
        }
    }
}
