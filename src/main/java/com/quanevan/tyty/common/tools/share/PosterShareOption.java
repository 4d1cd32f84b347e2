/*
 * Creates a share poster for a ShareBase source. share first calls the source's own share with an
 * empty message. When that callback fires, it builds the poster from the stored title, subtitle
 * and content type plus the source's share URL.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.tools.PosterUtils;
import solid.ren.skinlibrary.b.h;

public class PosterShareOption implements ShareDialogItem {
    private String posterTitle;
    private String posterSubtitle;
    private eContentType posterContentType;
    private ShareBase posterSource;

    public PosterShareOption(String posterTitle, String posterSubtitle,eContentType posterContentType, ShareBase posterSource) {
        this.posterTitle = posterTitle;
        this.posterSubtitle = posterSubtitle;
        this.posterContentType = posterContentType;
        this.posterSource = posterSource;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_icon_poster;
    }

    @Override
    public String getTitle() {
        return h.c(R.string.button_share_creat_poster);
    }

    @Override
    public void share(BaseActivity activity) {
        // With no source, nothing happens.
        if (posterSource != null) {
            posterSource.share(activity, "", new ShareCallback() {

                @Override
                public void onFinish(boolean success) {
                    // Runs whatever success value arrives, so a failed source share still produces
                    // a poster.
                    PosterUtils.getInstance().createPoster(
                            activity, posterTitle, posterSubtitle,posterContentType,
                            posterSource.getShareUrl());
                }
            });
        }
    }
}
