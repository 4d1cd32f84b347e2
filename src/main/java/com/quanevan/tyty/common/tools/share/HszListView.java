/*
 * Share-dialog entry that asks the show service to create a show for one piece of content and
 * tells the user only about success. Its title serves both as the entry's label and as the title
 * sent with the show.
 */
package com.quanevan.tyty.common.tools.share;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.h;

/**
 * The share dialog's entry that puts a work in the works show.
 */
public class HszListView implements ShareDialogItem {

    private final eContentType contentType;
    private final String contentId;
    private final String title;

    public HszListView(eContentType contentType, String contentId, String title) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.title = title;
    }

    @Override
    public int getIcon() {
        return R.drawable.ls_content_share;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void share(BaseActivity activity) {
        // Passes contentType in both type positions and null as the fourth argument; the callback
        // gets the response or the error.
        ServiceApi.showApi.createShow(contentId, contentType, title, null, contentType, (response, e) -> {
            // Failures are left to ResponseChecker's handling; only a success produces a message
            // here.
            if (ResponseChecker.isSuccess(activity, response, e, "", true, false)) {
                ToastUtils.show(activity, h.c(R.string.message_tst_share_success));
            }
        });
    }
}
