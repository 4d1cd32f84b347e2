/*
 * Fills the product share layout from the ShareInfo given at construction and wires two buttons.
 * The left button only dismisses. The right button dismisses and then hands the product to
 * ShareHelper.share, using the activity kept for that call. ShareInfo is a plain holder whose
 * fields are read here once, in onCreate.
 */
package com.quanevan.tyty.inst.ui.books;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.customView.CommonDialog;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

/**
 * Shows a product's share info (the author's name, the daily sign title and the completed and
 * total days) and shares the product on the share button: its id, type and owner go to
 * ShareHelper with the title.
 */
public class ProductShareDialog extends CommonDialog {
    private final BaseActivity activity;
    private final ShareInfo shareInfo;

    public ProductShareDialog(BaseActivity activity, ShareInfo shareInfo) {
        super(activity);
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = inflateContent(R.layout.dialog_product_share);
        // The daily sign title shows both as the dialog title and in the layout's title text. The
        // progress text is completedDays and totalDays joined by a slash, e.g. 3 and 7 give "3/7".
        setTitle(shareInfo.dailySignTitle);
        ((TextView) content.findViewById(R.id.dialog_classname_tv)).setText(shareInfo.nickName);
        ((TextView) content.findViewById(R.id.dialog_title_tv)).setText(shareInfo.dailySignTitle);
        ((TextView) content.findViewById(R.id.dialog_time_tv)).setText(shareInfo.completedDays + "/" + shareInfo.totalDays);
        setLeftButton(h.c(R.string.button_q_xiao), v -> dismiss());
        setRightButton(h.c(R.string.button_share_production), v -> {
            dismiss();
            // The dialog is dismissed before sharing starts. The share call receives the stored
            // activity rather than the dialog's context, along with the title, content type and
            // owner next to the product id.
            ShareHelper.share(activity, shareInfo.productId, shareInfo.dailySignTitle, shareInfo.type, shareInfo.owner);
        });
    }

    /**
     * Carries what the dialog shows and what it shares. The name, title and day counts fill the
     * texts, while productId, type and owner go to the share call.
     */
    public static class ShareInfo {
        public String nickName;
        public String dailySignTitle;
        public int signDays;
        public int completedDays;
        public int totalDays;
        public eContentType type;
        public String owner;
        public String productId;

        public ShareInfo(String nickName, String dailySignTitle, int signDays, int completedDays, int totalDays,
                         eContentType type, String owner, String productId) {
            this.nickName = nickName;
            this.dailySignTitle = dailySignTitle;
            this.signDays = signDays;
            this.completedDays = completedDays;
            this.totalDays = totalDays;
            this.type = type;
            this.owner = owner;
            this.productId = productId;
        }
    }
}
