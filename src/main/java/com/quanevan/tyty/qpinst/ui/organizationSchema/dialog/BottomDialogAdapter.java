/*
 * Binds each BottomDialogItemData entry to one row of bottom_common_dialog_item. The row text is
 * the item's itemName, and the text color is what h.a returns for its itemColor. Any subclass,
 * such as OrganizationSchemaItem, can be listed.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class BottomDialogAdapter<T extends BottomDialogItemData> extends BaseQuickAdapter<T, BaseViewHolder> {


    public BottomDialogAdapter(List<T> data) {
        super(R.layout.bottom_common_dialog_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T item) {
        baseViewHolder.setText(R.id.item_name_tv, item.itemName);
        baseViewHolder.setTextColor(R.id.item_name_tv, h.a(item.itemColor));
    }
}
