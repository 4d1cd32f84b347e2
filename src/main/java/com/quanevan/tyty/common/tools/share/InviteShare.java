/*
 * Shares an invite code through a URL built from the code, the content type and the chosen
 * platform, then passes the outcome to the caller's callback. The constructor decides whether the
 * cover image is shown as the icon or as the cover.
 */
package com.quanevan.tyty.common.tools.share;

import android.app.Activity;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.eShareUrlType;

public class InviteShare extends BaseShareOption {
    /**
     * Holds the itemId passed to the constructor; it becomes the id in the share URL arguments.
     */
    private String inviteCode;

    /**
     * @param coverAsIcon
     *                  为true时cover作为图标，否则作为封面
     */
    public InviteShare(
            String shareContent,
            String cover,
            boolean coverAsIcon,
            String itemId,
            String title){
        this.inviteCode = itemId;
        this.description = shareContent;
        // Exactly one of iconUrl and coverUrl gets the cover; the other is set to null.
        if (coverAsIcon){
            this.iconUrl = cover;
            this.coverUrl = null;
        }else {
            this.iconUrl = null;
            this.coverUrl = cover;
        }
        this.title = title;
    }


    @Override
    public void share(Activity activity, String platform, final ShareCallback callback) {
        // contentType is the inherited field, which this constructor does not set.
        ShareUrlArgu shareUrlArgu = new ShareUrlArgu(inviteCode, contentType, platform, eShareUrlType.invite_share);
        this.shareViaUrl(activity, shareUrlArgu, new FinishCallback() {
            @Override
            public void onFinish(boolean sucess) {
                callback.onFinish(sucess);
            }
        });
    }

    @Override
    public boolean supportsExtraOption() {
        return false;
    }

    @Override
    public void addSaveItem() {
        // The save slot holds a HomeworkCheckController option.
        addOption(new HomeworkCheckController());
    }
}
