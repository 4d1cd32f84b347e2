/*
 * Supplies PhotoWithActionHolder rows for SShare entries through the CellBinder callbacks. The
 * layout and bind path are picked by simpleMode, which is fixed at construction and steers both
 * createCellView and bindCell, so a row is bound in the same mode it was built in. The actionType
 * starts as none, can be changed at any time, and is reapplied to the holder on each bind.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.adapter.item.AdapterItemView;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionHolder;

public class RecordShowPhotoAdapter implements CellBinder<SShare> {

    private LayoutInflater inflater;
    private boolean simpleMode;
    private PhotoWithActionCell.eActionType actionType;

    public void setActionType(PhotoWithActionCell.eActionType actionType) {
        this.actionType = actionType;
    }

    public RecordShowPhotoAdapter(LayoutInflater layoutInflater, boolean simpleMode) {
        this.inflater = layoutInflater;
        actionType = PhotoWithActionCell.eActionType.none;
        this.simpleMode = simpleMode;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Both branches pass the value of simpleMode as the third argument to create.
        if (simpleMode) {
            return PhotoWithActionHolder.create(inflater, parent, true);
        } else {
            return PhotoWithActionHolder.create(inflater, parent,false);
        }
    }

    @Override
    public Class<?> getCellClass() {
        return PhotoWithActionHolder.class;
    }

    @Override
    public void bindCell(int position, View view, SShare entity) {
        PhotoWithActionHolder vh = (PhotoWithActionHolder) view.getTag();
        // Applied on every bind, so a change made through setActionType reaches rows as they are
        // rebound.
        vh.setActionType(actionType);
        if (simpleMode) {
            vh.bindSimple(entity, false);
        } else {
            vh.bind(entity, position,false);
        }
    }

    @Override
    public void setCellVisible(View cell, boolean visible) {
        if (cell.getTag() instanceof AdapterItemView) ((AdapterItemView) cell.getTag()).setVisible(visible);
    }
}
