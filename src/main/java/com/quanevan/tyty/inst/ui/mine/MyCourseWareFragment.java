package com.quanevan.tyty.inst.ui.mine;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * 我的课件: the user's own coursewares as a page; each time the page is shown again
 * onPageRefresh is told (it reloads the list unless a subclass does otherwise).
 */
public class MyCourseWareFragment extends MinePaperListView {

    private boolean shown;

    public MyCourseWareFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onShow() {
        super.onShow();
        if (shown) {
            onPageRefresh();
        }
        shown = true;
    }

    public void onPageRefresh() {
        reloadData();
    }

    /** Loads the list again. */
    public void reloadData() {
        refresh();
    }
}
