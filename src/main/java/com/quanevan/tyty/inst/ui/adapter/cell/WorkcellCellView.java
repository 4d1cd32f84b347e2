package com.quanevan.tyty.inst.ui.adapter.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;

/**
 * A homework unit to assign, with its template badge and remark. Its views are built in code, in a row.
 */
public class WorkcellCellView extends BaseCell {

    public TextView assignButton;
    public View cellRoot;
    public View operateView;
    public View portAssignView;
    public View portOperateView;
    public View portPrimaryButton;
    public TextView primaryButton;
    public View remarkPortView;
    public TextView remarkView;
    public View statusRow;
    public View templateBadge;
    public TextView titleView;

    public WorkcellCellView() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout row = newRow(inflater.getContext());
        assignButton = addText(row);
        cellRoot = addImage(row);
        operateView = addImage(row);
        portAssignView = addImage(row);
        portOperateView = addImage(row);
        portPrimaryButton = addImage(row);
        primaryButton = addText(row);
        remarkPortView = addImage(row);
        remarkView = addText(row);
        statusRow = addImage(row);
        templateBadge = addImage(row);
        titleView = addText(row);
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<WorkcellCellView> createFactory() {
        return new CellCreatorImpl<>(WorkcellCellView.class);
    }

    public void bindWorkcell(int a0, SWorkcell item, boolean a1) {
    }

    private void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
