/*
 * Builds the row of a homework unit to assign, keeping its children in public fields: two
 * VerticalImageButtons, a ColorFiltButton, two texts and several plain views, with a cover last.
 * createCellView must run before bindWorkcell, because binding writes through these fields and
 * skips any that are still null. createFactory() hands out a CellCreator built from the class.
 */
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

    public com.quanevan.tyty.common.customView.VerticalImageButton assignButton;
    public View cellRoot;
    public View operateView;
    public View portAssignView;
    public View portOperateView;
    public com.quanevan.tyty.common.customView.ColorFiltButton portPrimaryButton;
    public com.quanevan.tyty.common.customView.VerticalImageButton primaryButton;
    public View remarkPortView;
    public TextView remarkView;
    public View statusRow;
    public View templateBadge;
    public TextView titleView;

    public WorkcellCellView() {
    }

    @Override
    public View createCellView(LayoutInflater inflater, ViewGroup parent) {
        // The order of the add calls below is the order of the views in the row.
        LinearLayout row = newRow(inflater.getContext());
        assignButton = addButton(row);
        cellRoot = addImage(row);
        operateView = addImage(row);
        portAssignView = addImage(row);
        portOperateView = addImage(row);
        // This button is a ColorFiltButton, not a VerticalImageButton, so it is built and appended
        // here directly instead of through addButton.
        portPrimaryButton = new com.quanevan.tyty.common.customView.ColorFiltButton(inflater.getContext());
        row.addView(portPrimaryButton);
        primaryButton = addButton(row);
        remarkPortView = addImage(row);
        remarkView = addText(row);
        statusRow = addImage(row);
        templateBadge = addImage(row);
        titleView = addText(row);
        // An existing coverView is kept. Otherwise a new one is appended, and cover, coverImage
        // and coverView all refer to it.
        cover = coverImage = coverView = coverView == null ? addImage(row) : coverView;
        return row;
    }

    public static CellCreator<WorkcellCellView> createFactory() {
        return new CellCreatorImpl<>(WorkcellCellView.class);
    }

    /**
     * Binding a null item changes nothing, so a recycled row keeps what it showed before. Only the
     * title and the template badge depend on the item.
     */
    public void bindWorkcell(int position, SWorkcell item, boolean selected) {
        if (item != null) {
            setTitle(item.title);
            if (templateBadge != null) {
                // GONE rather than INVISIBLE, so the row closes up when a unit has no template.
                templateBadge.setVisibility(item.hasTemplate ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setTitle(String text) {
        // Guards the time before createCellView has made the title view.
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Each button is created with the row's context and appended at the row's current end.
     */
    private static com.quanevan.tyty.common.customView.VerticalImageButton addButton(LinearLayout row) {
        com.quanevan.tyty.common.customView.VerticalImageButton button = new com.quanevan.tyty.common.customView.VerticalImageButton(row.getContext());
        row.addView(button);
        return button;
    }
}
