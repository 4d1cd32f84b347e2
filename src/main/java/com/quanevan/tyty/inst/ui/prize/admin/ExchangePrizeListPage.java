/*
 * Lists SMdse prizes for the status given at construction and, when the host activity is an
 * ExchangeActivity, hands a tapped prize to its selectPrize. The base page asks getStatusType for
 * the status and calls onBindCell or onBindClickableCell for each cell. Both binders show the
 * status button only for items whose inventory quantity is exactly zero. The public listAdapter
 * field is read once in initView, so it has to be assigned before that runs.
 */
package com.quanevan.tyty.inst.ui.prize.admin;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.LegacyTextHeader;
import com.quanevan.tyty.inst.ui.prize.BasePrizeListPage;
import com.quanevan.tyty.inst.ui.prize.adapter.PrizeCell;

import solid.ren.skinlibrary.b.h;

public class ExchangePrizeListPage extends BasePrizeListPage {

    /**
     * Fixed at construction. It picks the header title (shelve versus any other value) and is
     * returned to the base page by getStatusType.
     */
    private eMdseStatusType status;
    public ItemClickListener<SMdse> listAdapter;

    public ExchangePrizeListPage(BaseActivity activity, eMdseStatusType status) {
        super(activity);
        this.status = status;
        selectable = false;
    }

    @Override
    public void initHeader() {
        addHeader(new LegacyTextHeader(status == eMdseStatusType.shelve ? h.c(R.string.title_sjjp) : h.c(R.string.title_wsjjp)));
    }

    @Override
    protected void initView() {
        super.initView();

        listController.setItemClickListener(listAdapter);
    }

    @Override
    public void onItemChanged(int position) {

    }

    @Override
    public eMdseStatusType getStatusType() {
        return status;
    }

    @Override
    public void onBindCell(PrizeCell cell, int position, SMdse mdse) {

        // A null invt counts as in stock here, so the button stays hidden. Only quantity 0 shows
        // it; quantity 3, for example, hides it.
        if (mdse.invt != null && mdse.invt.quantity == 0) {
            cell.statusButton.setVisibility(View.VISIBLE);
            cell.statusButton.setText(h.c(R.string.button_wkc));
            ViewUtils.setTextSize(getBaseActivity(), cell.statusButton, R.dimen.text_button_content_rect_font);
            cell.statusButton.setTextColor(h.a(R.color.white));
            h.a((View) cell.statusButton, R.drawable.bg_color_gray_10);
        } else {
            cell.statusButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindClickableCell(PrizeCell cell, int position, SMdse mdse) {

        // Same test as onBindCell, but no background drawable is set here.
        if (mdse.invt != null && mdse.invt.quantity == 0) {
            cell.statusButton.setVisibility(View.VISIBLE);
            cell.statusButton.setText(h.c(R.string.button_wkc));
            ViewUtils.setTextSize(getBaseActivity(), cell.statusButton, R.dimen.text_button_content_rect_font);
            cell.statusButton.setTextColor(h.a(R.color.white));
        } else {
            cell.statusButton.setVisibility(View.INVISIBLE);
        }

        cell.contentView.setOnClickListener(view -> onItemClick(position, mdse, view));
    }

    private void onItemClick(int position, SMdse mdse, View view) {
        openExchange(position, mdse);
    }

    private void openExchange(int position, SMdse mdse) {
        // With any other host activity the tap does nothing.
        if (getBaseActivity() instanceof ExchangeActivity) {
            ((ExchangeActivity) getBaseActivity()).selectPrize(position, mdse);
        }
    }
}
