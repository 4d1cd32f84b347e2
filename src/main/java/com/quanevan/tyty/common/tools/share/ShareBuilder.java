package com.quanevan.tyty.common.tools.share;

import android.app.Dialog;
import android.view.View;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eBookType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the share dialog of several items: their content type, whether they may go to other
 * institutions, the dialog's entries; ShareHelper.show shows it.
 */
public class ShareBuilder {

    /** A plain entry of the dialog: a title and what a tap does. */
    public static class Item {
        public final int titleRes;
        public final View.OnClickListener listener;

        Item(int titleRes, View.OnClickListener listener) {
            this.titleRes = titleRes;
            this.listener = listener;
        }
    }

    private final List<ShareParamter> items;
    private final List<ShareDialogItem> options = new ArrayList<>();
    private final List<Item> extraItems = new ArrayList<>();
    private final List<Object> targets = new ArrayList<>();
    private eContentType contentType;
    private eBookType bookType;
    private eBookType shareToOtherType;
    private boolean shareToOther;
    Dialog dialog;

    public ShareBuilder(List<ShareParamter> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    /** The dialog's entries. */
    public List<ShareDialogItem> getItems() {
        return options;
    }

    public ShareBuilder setContentType(eContentType contentType, eBookType bookType) {
        this.contentType = contentType;
        this.bookType = bookType;
        return this;
    }

    /** Whether items of bookType may be shared to other institutions. */
    public ShareBuilder enableShareToOther(eBookType bookType, boolean enabled) {
        this.shareToOtherType = bookType;
        this.shareToOther = enabled;
        return this;
    }

    public boolean isShareToOther() {
        return shareToOther;
    }

    public eContentType getContentType() {
        return contentType;
    }

    public eBookType getBookType() {
        return bookType;
    }

    public ShareBuilder addOption(ShareDialogItem option) {
        if (option != null) {
            options.add(option);
        }
        return this;
    }

    /** A target (a content or book type) the items can also be shared under. */
    public ShareBuilder addBookTarget(eBookType bookType) {
        targets.add(bookType);
        return this;
    }

    public ShareBuilder addContentTarget(eContentType contentType, eBookType bookType) {
        targets.add(contentType);
        targets.add(bookType);
        return this;
    }

    public ShareBuilder addTargets(Object target, List<ShareParamter> params, boolean all) {
        targets.add(target);
        return this;
    }

    public ShareBuilder addItem(int titleRes, View.OnClickListener listener) {
        extraItems.add(new Item(titleRes, listener));
        return this;
    }

    public List<Item> getExtraItems() {
        return extraItems;
    }

    /** Closes the dialog built from this builder. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
