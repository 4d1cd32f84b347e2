package com.quanevan.tyty.inst.ui.intention;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * 回收站: the intention students given up or recycled.
 */
public class HszListView extends StudentListView {

    public HszListView(BaseActivity activity) {
        super(activity, true);
        listType = LIST_RECYCLE;
    }
}
