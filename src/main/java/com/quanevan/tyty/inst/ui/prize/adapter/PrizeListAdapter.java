package com.quanevan.tyty.inst.ui.prize.adapter;

import android.content.Context;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.model.PagedRequester;

/**
 * The paged grid of prizes of the prize pages, with the list edits those pages make: removing a
 * prize and redrawing one or all cells.
 */
public class PrizeListAdapter extends PagedListController<SMdse, GridView> {

    public PrizeListAdapter(Context context, PagedRequester<SMdse> requester, CellBinder<SMdse> binder, PullToRefreshAdapterViewBase<GridView> view, int pageSize) {
        super(context, requester, binder, view, pageSize);
    }

    public void setItemClickListener(ItemClickListener<? super SMdse> listener) {
        setOnItemClickListener(listener);
    }

    /** Redraws the cell of one prize after it changed. */
    public void updateItem(int position) {
        notifyDataChanged();
    }

    /** Redraws every cell, e.g. after the page switched its mode. */
    public void refreshList() {
        notifyDataChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataChanged();
        }
    }
}
