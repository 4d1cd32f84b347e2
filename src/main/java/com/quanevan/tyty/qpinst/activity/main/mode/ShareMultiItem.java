/*
 * Wraps a share with an item-type number so a multi-type list adapter can pick a layout per row;
 * the constructor always sets the type.
 */
package com.quanevan.tyty.qpinst.activity.main.mode;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.social.model.SShare;

public class ShareMultiItem implements MultiItemEntity {
    public SShare share;
    int itemType = 1;

    public ShareMultiItem(int type, SShare sShare) {
        itemType = type;
        share = sShare;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
