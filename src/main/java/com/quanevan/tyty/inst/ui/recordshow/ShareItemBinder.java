/*
 * Wraps a ShareCellBinder and forwards cell creation, cell class and visibility to it. On every
 * bind it also sets the check mark from filterFlag. setDisplayFlag swaps in a new inner binder, so
 * it belongs before any cells are made.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.ui.user.ShareCellBinder;

/**
 * The cells of a works grid: each work's cell (with its author's name when displayFlag is set),
 * and its check mark while the filter (delete mode) flag is on.
 */
public class ShareItemBinder implements CellBinder<SShare> {
    private final BaseActivity activity;
    private ShareCellBinder cellBinder;
    private boolean displayFlag;
    /**
     * Read only in bindCell, so a change shows only after the cells are bound again.
     */
    private boolean filterFlag;

    public ShareItemBinder(BaseActivity activity) {
        this.activity = activity;
        // Starts with false, which leaves out the author's name until setDisplayFlag says
        // otherwise.
        this.cellBinder = new ShareCellBinder(activity, false);
    }

    public void setDisplayFlag(boolean displayFlag) {
        this.displayFlag = displayFlag;
        // A fresh inner binder is made on each call, because the name flag is fixed when the inner
        // binder is constructed.
        this.cellBinder = new ShareCellBinder(activity, displayFlag);
    }

    public void setFilterFlag(boolean filterFlag) {
        this.filterFlag = filterFlag;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return cellBinder.createCellView(parent);
    }

    @Override
    public Class<?> getCellClass() {
        return cellBinder.getCellClass();
    }

    @Override
    public void bindCell(int position, View view, SShare data) {
        cellBinder.bindCell(position, view, data);
        // The check mark is set on every bind, so a recycled view always matches the current
        // filterFlag.
        cellBinder.setCheckVisible(view, filterFlag);
    }

    @Override
    public void setCellVisible(View view, boolean visible) {
        cellBinder.setCellVisible(view, visible);
    }
}
