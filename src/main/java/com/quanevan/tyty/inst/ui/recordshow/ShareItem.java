/*
 * Pairs a share with an item type, which a multi-type list adapter reads through getItemType; both
 * fields are public and are set in the constructor.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.social.model.SShare;

public class ShareItem implements MultiItemEntity {

    public SShare share;
    public int itemType;

    public ShareItem(SShare share, int itemType) {
        this.itemType = itemType;
        this.share = share;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
