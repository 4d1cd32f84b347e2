package com.quanevan.tyty.inst.ui.intention.trace;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Keeps a follow-up list up to date for its page: refresh loads the list again from the first
 * page with the current filters.
 */
public class TraceListAdapter {

    private final BaseActivity activity;
    private final TraceListView listView;

    public TraceListAdapter(BaseActivity activity, TraceListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    public void refresh() {
        listView.reload();
    }
}
