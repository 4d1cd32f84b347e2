/*
 * Section entry for a BaseRecyclerViewAdapterHelper sectioned list: the first constructor makes a
 * header row with the given text, the second wraps an IconItem as an ordinary item row.
 */
package com.quanevan.tyty.inst.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class WhiteBoardFunctionEntity extends SectionEntity<IconItem> {
    public WhiteBoardFunctionEntity(boolean isHeader, String header) {
        super(isHeader,header);
    }

    public WhiteBoardFunctionEntity(IconItem iconItem) {
        super(iconItem);
    }
}
