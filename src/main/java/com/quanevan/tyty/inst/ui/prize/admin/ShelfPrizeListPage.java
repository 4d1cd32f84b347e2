/*
 * Lists prizes with the shelve status in a grid and opens EditPrizeActivity for a tapped prize.
 * Taps arrive through the list item click set in initView and through the content view click set
 * on clickable cells. Each cell's status button shows one label and color pair while the item's
 * inventory quantity is non-zero, and another when the quantity is zero or the inventory is
 * missing. onItemChanged rebinds a single row through the list controller.
 */
package com.quanevan.tyty.inst.ui.prize.admin;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.BasePrizeListPage;
import com.quanevan.tyty.inst.ui.prize.adapter.PrizeCell;

import solid.ren.skinlibrary.b.h;

public class ShelfPrizeListPage extends BasePrizeListPage {

    public ShelfPrizeListPage(BaseActivity activity) {
        super(activity);
        selectable = false;
    }

    @Override
    protected void initView() {
        super.initView();
        // This listener and the cell content click both launch the same editor with mdse.id.
        listController.setItemClickListener((position, mdse) -> onClickEditItem(position, mdse));
    }

    private boolean onClickEditItem(int position, SMdse mdse) {
        EditPrizeActivity.launch(getBaseActivity(), true, mdse.id, null);
        return false;
    }

    /**
     * Left empty so this page gets no header.
     */
    @Override
    public void initHeader() {
    }

    @Override
    public void setupGrid() {
        pullView.getRefreshableView().setPadding(0, com.zhy.autolayout.c.b_2.d(10), 0, 0);
        // Turning off clipping lets the grid scroll its items through the top padding instead of
        // cutting them off at its edge.
        pullView.getRefreshableView().setClipToPadding(false);
        pullView.getRefreshableView().setVerticalSpacing(com.zhy.autolayout.c.b_2.d(5));
        pullView.getRefreshableView().setHorizontalSpacing(com.zhy.autolayout.c.b_2.a(5));
    }

    @Override
    public eMdseStatusType getStatusType() {
        return eMdseStatusType.shelve;
    }

    @Override
    public void onBindCell(PrizeCell cell, int position, SMdse mdse) {

        // A null invt falls to the else branch, so it gets the same label as quantity 0.
        if (mdse.invt != null && mdse.invt.quantity != 0) {
            ViewUtils.setTextSize(getBaseActivity(), cell.statusButton, R.dimen.text_content_small_font);
            applyColor(cell.statusButton, R.color.ls_color_theme);
            cell.statusButton.setText(h.c(R.string.button_d_huan));
        } else {
            cell.statusButton.setText(h.c(R.string.button_wkc));
            ViewUtils.setTextSize(getBaseActivity(), cell.statusButton, R.dimen.text_content_small_font);
            applyColor(cell.statusButton, R.color.ls_color_light);
        }
    }

    @Override
    public void onBindClickableCell(PrizeCell cell, int position, SMdse mdse) {
        // Same split as onBindCell with different colors, plus the click that opens the editor.
        if (mdse.invt != null && mdse.invt.quantity != 0) {
            ViewUtils.setTextSize(getBaseActivity(), cell.statusButton, R.dimen.text_content_small_font);
            applyColor(cell.statusButton, R.color.ls_color_white);
            cell.statusButton.setText(h.c(R.string.button_d_huan));
        } else {
            cell.statusButton.setText(h.c(R.string.button_wkc));
            ViewUtils.setTextSize(getBaseActivity(), cell.statusButton, R.dimen.text_content_small_font);
            applyColor(cell.statusButton, R.color.ls_new_color_assist);
        }

        cell.contentView.setOnClickListener(view -> onClickEditView(mdse, view));
    }

    private void onClickEditView(SMdse mdse, View view) {
        EditPrizeActivity.launch(getBaseActivity(), true, mdse.id, null);

    }

    @Override
    public void onItemChanged(int position) {
        listController.updateItem(position);
    }

}
