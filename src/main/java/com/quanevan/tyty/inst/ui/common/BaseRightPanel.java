package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A list part shown in the right-hand panel of a page; its column titles show once set up.
 */
public class BaseRightPanel extends BaseListFragment {

    public BaseRightPanel(BaseActivity activity) {
        super(activity);
    }

    /**
     * Shows the column titles added so far.
     */
    public void showHeader() {
        finishColumns();
    }
}
