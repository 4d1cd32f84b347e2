/*
 * Supplies ShareActionCell rows for a list of SShare entries through the CellBinder callbacks:
 * createCellView inflates a row, and bindCell later fills it from the holder kept in the view's
 * tag. The checkable and editVisible flags are shared by every row and read at bind time, so a
 * change reaches rows as they are rebound.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.ui.adapter.cell.ShareActionCell;

/**
 * Binds SShare entries to ShareActionCell rows. MyWorksFragment (the star works page) flips checkable to enter or leave
 * delete mode.
 */
public class RecordShowCellAdapter implements CellBinder<SShare> {
    private Activity activity;
    private boolean editVisible;
    private boolean checkable;

    public void setEditVisible(boolean editVisible) {
        this.editVisible = editVisible;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }


    public RecordShowCellAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public View createCellView(ViewGroup parent) {
        return ShareActionCell.create(activity.getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ShareActionCell.class;
    }

    @Override
    public void bindCell(int position, View view, SShare entity) {
        // The cast requires a view whose tag holds a ShareActionCell holder, as rows built by
        // createCellView are expected to.
        ShareActionCell vh = (ShareActionCell) view.getTag();
        vh.bind(entity, position, checkable);
        vh.shareView.setTag(entity);
        // When editVisible is false, the edit view keeps whatever visibility it already had.
        if (editVisible) {
            vh.editView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        if (cell.getTag() instanceof AdapterItemView) ((AdapterItemView) cell.getTag()).setVisible(visible);
    }
}
