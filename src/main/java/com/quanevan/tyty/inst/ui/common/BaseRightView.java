package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A list part of a right-hand panel that is told each time it is shown (onShown).
 */
public class BaseRightView extends BaseListFragment {

    public BaseRightView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onShow() {
        super.onShow();
        onShown();
    }

    /**
     * Called each time the part is shown.
     */
    public void onShown() {
    }
}
