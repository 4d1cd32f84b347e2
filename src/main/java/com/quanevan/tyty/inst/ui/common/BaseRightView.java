package com.quanevan.tyty.inst.ui.common;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eTimeScope;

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

    // ---- the period shown (from the time-scope menu of the page) ----

    /**
     * Shows the period; by default through the matching show method.
     */
    public void setTimeScope(eTimeScope scope) {
        if (scope == null) {
            return;
        }
        switch (scope) {
            case newest:
                showNewest();
                break;
            case all:
                showAll();
                break;
            case month:
                showThisMonth();
                break;
            case lastmonth:
                showLastMonth();
                break;
            case week:
                showThisWeek();
                break;
            case lastWeek:
                showLastWeek();
                break;
            default:
                break;
        }
    }

    public void showNewest() {
    }

    public void showAll() {
    }

    public void showThisMonth() {
    }

    public void showLastMonth() {
    }

    public void showThisWeek() {
    }

    public void showLastWeek() {
    }

    /**
     * Whether only the filtered items are shown.
     */
    public void setFilterFlag(boolean filtered) {
    }
}
