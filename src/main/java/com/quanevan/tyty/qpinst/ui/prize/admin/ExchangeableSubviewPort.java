/*
 * Lists shelved prizes for the portrait shelf tab and routes taps on a prize by the viewer's role
 * and a local mode. Administrators switch between normal, unshelve and sort modes from the more
 * menu. The mode decides how bindItem marks each cell and which PrizeActionHelper call
 * handleMdseAction makes: edit, take off the shelf, or reorder. Non-administrators see a
 * stock-based exchange label and open the prize screen instead. The helper is created in initView
 * and detached in release, and reload calls submitNextOrder before refreshing.
 */
package com.quanevan.tyty.qpinst.ui.prize.admin;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSSheetMenuPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.PrizeActionHelper;
import com.quanevan.tyty.inst.ui.prize.PrizeSubview;
import com.quanevan.tyty.inst.ui.prize.adapter.PrizeCell;
import com.quanevan.tyty.inst.ui.prize.admin.EditPrizeActivity;

import solid.ren.skinlibrary.b.h;

public class ExchangeableSubviewPort extends PrizeSubview {

    /**
     * Admin interaction mode. It starts at normal, and the more menu toggles it into one of the
     * other two.
     */
    private enum eStatus {
        normal,
        unExchangeable,
        sort,
    }

    private eStatus status = eStatus.normal;
    /**
     * Created in initSubview and cleared in release; most prize actions go through it.
     */
    private PrizeActionHelper prizeManager;

    public ExchangeableSubviewPort(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();

        initSubview();
    }

    private void initSubview() {
        prizeManager = new PrizeActionHelper(activity, this);
        // Adapter clicks and the per-cell click listener set in bindItem both end in
        // handleMdseAction.
        adapter.setItemClickListener(this::handleMdseClick);

        if (AppConfig.isAdmin()) {
            // Only administrators get an add handler. It opens prize creation with true, where the
            // unshelved tab passes false.
            setAddClickListener(this::onEditClicked);
        }
    }

    /**
     * Always returns false, because handleMdseAction returns false on every path.
     */
    private boolean handleMdseClick(int position, SMdse mdse) {
        return handleMdseAction(mdse, position);
    }

    private void onEditClicked(View v) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        prizeManager.openAddPrize(true);
    }

    /**
     * The VIP-or-official check gates every action, including the non-admin path; when it fails,
     * the tap does nothing.
     */
    private boolean handleMdseAction(SMdse mdse, int position) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return false;
        }
        if (AppConfig.isAdmin()) {
            // The mode picks the action: normal edits the prize, unExchangeable takes it off the
            // shelf at this position, and sort reorders by the tapped position.
            switch (status) {
                case normal:
                    prizeManager.openEditPrize(mdse, true);
                    break;
                case unExchangeable:
                    prizeManager.putawayPrize(mdse, false, position);
                    break;
                case sort: {
                    // Passes the zero-based position unchanged; once the helper reports back,
                    // refreshAfterSort reloads.
                    prizeManager.reorderPrize(position, this::refreshAfterSort);
                    break;
                }
            }
        } else {
            // Non-administrators open the prize screen for this id with a null callback.
            EditPrizeActivity.launchWithCallback(getActivity(), true, mdse.id, null);
        }
        return false;
    }

    /**
     * Reloads whether or not the reorder succeeded.
     */
    private void refreshAfterSort(boolean success) {
        reload();
    }

    @Override
    public eMdseStatusType getStatusType() {
        return eMdseStatusType.shelve;
    }

    /**
     * Tapping more while a mode is active only returns to normal and redraws, so the menu opens
     * only from normal mode.
     */
    public void showMoreMenu(View view) {
        if (status != eStatus.normal) {
            status = eStatus.normal;
            adapter.refreshList();
            return;
        }

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder();
        builder.addItem(h.c(R.string.button_x_jia), this::onExchangeToggle);
        builder.addItem(h.c(R.string.button_p_xu), this::onSortToggle);
        // The menu anchors to the tapped view and opens below and to the right, right-aligned,
        // with a screen-scaled vertical offset of 5.
        builder.setYOffset(AppContext.AppModules.screenAdapter.scale(5)).setWidth(220).setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                   .setAnchor(getActivity(), view).showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onExchangeToggle(View view) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        // Flips between unExchangeable and normal, then redraws every cell so the delete marks
        // appear or disappear.
        status = (status != eStatus.unExchangeable) ? eStatus.unExchangeable : eStatus.normal;
        adapter.refreshList();
    }

    private void onSortToggle(View view) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        status = (status != eStatus.sort) ? eStatus.sort : eStatus.normal;
        adapter.refreshList();
    }

    /**
     * Leaves appearance untouched; all cell styling happens in bindItem.
     */
    @Override
    public void bindItemAppearance(PrizeCell cell, int position, SMdse mdse) {

    }

    @Override
    public void bindItem(PrizeCell cell, int position, SMdse mdse) {
        // For administrators the action button always shows the edit label in white, and the mode
        // then chooses between the mark icon and the order number.
        if (AppConfig.isAdmin()) {
            setTextColorRes(cell.actionButton, R.color.ls_color_white);
            cell.actionButton.setText(h.c(R.string.button_b_ji_bian));

            switch (status) {
                case normal:
                    cell.markIcon.setVisibility(View.INVISIBLE);
                    cell.orderText.setVisibility(View.INVISIBLE);
                    break;

                case unExchangeable:
                    cell.markIcon.setVisibility(View.VISIBLE);
                    h.a(cell.markIcon, R.drawable.icon_account_delete_portrait);
                    cell.orderText.setVisibility(View.INVISIBLE);
                    break;

                case sort:
                    cell.markIcon.setVisibility(View.INVISIBLE);
                    cell.orderText.setVisibility(View.VISIBLE);
                    // Order numbers are one-based, so position 0 shows 1.
                    cell.orderText.setText(String.valueOf(position + 1));
                    break;
            }
        } else {
            // Without stock the prize cannot be exchanged
            if (mdse.invt == null || mdse.invt.quantity == 0) {
                // A missing inventory is treated the same as a quantity of 0 and gets the no-stock
                // label in half-alpha white.
                cell.actionButton.setText(h.c(R.string.button_wkc));
                setTextColorRes(cell.actionButton, R.color.ls_color_half_alpha_white);
            } else {
                ViewUtils.setTextSize(getActivity(), cell.actionButton, R.dimen.text_content_small_font);
                setTextColorRes(cell.actionButton, R.color.ls_color_white);
                cell.actionButton.setText(h.c(R.string.button_d_huan));
            }
        }

        // A whole-cell click repeats the adapter route, using the prize and position captured at
        // this bind.
        cell.itemView.setOnClickListener(v -> onItemClicked(mdse, position, v));
    }

    private void onItemClicked(SMdse mdse, int position, View view) {
        handleMdseAction(mdse, position);
    }

    @Override
    public void onItemRemoved(int position) {
        // Removes the row locally without reloading the list.
        adapter.removeItem(position);
    }

    /**
     * Calls submitNextOrder on the helper first and then refreshes the list; used after a reorder.
     */
    public void reload() {
        prizeManager.submitNextOrder();
        refresh();
    }

    @Override
    public void release() {
        // The null check covers release running before initView has created the helper.
        if (prizeManager != null) {
            prizeManager.detachActivity();
            prizeManager = null;
        }
        super.release();
    }

    @Override
    public void onRefreshFinished() {
    }
}
