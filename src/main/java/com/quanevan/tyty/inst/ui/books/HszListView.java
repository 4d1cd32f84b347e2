package com.quanevan.tyty.inst.ui.books;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the share items picked from a paper list, in the order they were picked; a share
 * already collected (same id) is not added twice.
 */
public class HszListView {
    private final BaseActivity activity;
    private final List<SShare> items = new ArrayList<>();

    public HszListView(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the share; with replace set a share of the same id already collected is replaced by
     * this one, otherwise the first one collected stays.
     */
    public void addItem(SShare share, boolean replace) {
        if (share == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            SShare item = items.get(i);
            if (item.getID() != null && item.getID().equals(share.getID())) {
                if (replace) {
                    items.set(i, share);
                }
                return;
            }
        }
        items.add(share);
    }

    public List<SShare> getItems() {
        return items;
    }
}
