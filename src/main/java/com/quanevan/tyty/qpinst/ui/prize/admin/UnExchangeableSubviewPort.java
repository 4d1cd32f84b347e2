/*
 * Lists unshelved prizes for the portrait tab and routes taps by role and a four-value mode.
 * Normal edits a prize, delete removes it, exchangeable puts it back on the shelf and sort
 * reorders it, each through PrizeActionHelper. The more menu enters a mode from normal, and
 * tapping more again returns to normal through resetStatus. Both bind methods mark cells by mode:
 * bindItemAppearance applies its marks for every viewer, while bindItem applies them only for
 * administrators and also attaches the cell click. Non-administrators open the prize screen
 * without a callback.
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

public class UnExchangeableSubviewPort extends PrizeSubview {

    /**
     * Admin mode chosen from the more menu; normal is both the starting state and the reset state.
     */
    private enum eStatus {
        normal,
        delete,
        exchangeable,
        sort,
    }

    private eStatus status = eStatus.normal;
    /**
     * Created in initSubview. release detaches it but keeps the reference.
     */
    private PrizeActionHelper prizeManager;

    public UnExchangeableSubviewPort(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();

        initSubview();
    }

    private void initSubview() {
        prizeManager = new PrizeActionHelper(activity, this);
        // Adapter clicks and the cell click set in bindItem both reach handleMdseAction.
        adapter.setItemClickListener(this::handleMdseClick);

        if (AppConfig.isAdmin()) {
            // The administrators' add button opens prize creation with false, where the shelved
            // tab passes true.
            setAddClickListener(this::onEnterEditMode);
        }
    }

    /**
     * Returns false on every path because handleMdseAction does.
     */
    private boolean handleMdseClick(int position, SMdse mdse) {
        return handleMdseAction(mdse, position);
    }

    private void onEnterEditMode(View v) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        prizeManager.openAddPrize(false);
    }

    private boolean handleMdseAction(SMdse mdse, int position) {
        // The VIP-or-official check comes first, so a failed check ends the tap for administrators
        // and other viewers alike.
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return false;
        }
        if (AppConfig.isAdmin()) {
            switch (status) {
                case normal:
                    prizeManager.openEditPrize(mdse, false);
                    break;
                case delete:
                    // Delete and putaway both act on the tapped zero-based position. Putaway
                    // passes true, where the shelved tab passes false.
                    prizeManager.deletePrize(position);
                    break;
                case exchangeable:
                    prizeManager.putawayPrize(mdse, true, position);
                    break;
                case sort: {
                    // Sort passes a one-based position: tapping the first row sends 1, matching
                    // the number drawn in that cell.
                    prizeManager.reorderPrize(position + 1, this::refreshAfterSort);
                    break;
                }
            }
        } else {
            // The non-admin path opens the prize screen for this id with no result callback.
            EditPrizeActivity.launch(getActivity(), true, mdse.id);
        }
        return false;
    }

    /**
     * Reloads only when the reorder succeeded, so a failed reorder leaves the list as it was.
     */
    private void refreshAfterSort(boolean success) {
        if (success) {
            reload();
        }
    }

    @Override
    public eMdseStatusType getStatusType() {
        return eMdseStatusType.unshelve;
    }

    /**
     * An active mode is cleared instead of opening the menu again.
     */
    public void showMoreMenu(View view) {
        if (status != eStatus.normal) {
            resetStatus();
            return;
        }

        // Three checkable items, each passed true, toggle delete, putaway and sort; the builder
        // anchors below and to the right of the tapped view.
        new SheetMenuPresenter.SheetMenuBuilder()
                        .addCheckableItem(h.c(R.string.button_s_chu), true, this::onDeleteToggle)
                        .addCheckableItem(h.c(R.string.button_s_jia), true, this::onExchangeableToggle)
                        .addCheckableItem(h.c(R.string.button_p_xu),  true, this::onSortToggle)
                        .setYOffset(AppContext.AppModules.screenAdapter.scale(5)).setWidth(220).setGravity(LSSheetMenuPort.PopwindowGravity.Right)
                        .setAnchor(getActivity(), view).showPopupAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    private void onDeleteToggle(View view) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        status = (status != eStatus.delete) ? eStatus.delete : eStatus.normal;
        adapter.refreshList();
        // Because status was just set to delete or normal, this always passes false, which turns
        // sorting off.
        setSortEnabled(status == eStatus.sort);
    }

    private void onExchangeableToggle(View view) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        // Flips between exchangeable and normal, then redraws so every cell shows or hides the
        // plus mark.
        status = (status != eStatus.exchangeable) ? eStatus.exchangeable : eStatus.normal;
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
     * Public so that callers outside this class can leave any mode; the redraw removes the marks.
     */
    public void resetStatus() {
        status = eStatus.normal;
        adapter.refreshList();
    }

    @Override
    public void bindItemAppearance(PrizeCell cell, int position, SMdse mdse) {
        // Administrators get the edit label in the theme colour on the short prize background,
        // while the mode marks below apply to every viewer.
        if (AppConfig.isAdmin()) {
            cell.actionButton.setText(h.c(R.string.button_b_ji_bian));
            ViewUtils.setTextSize(getActivity(), cell.actionButton, R.dimen.text_content_small_font);
            setTextColorRes(cell.actionButton, R.color.ls_color_theme);
            h.a((View) cell.actionButton, R.drawable.background_prize_short);
        }

        switch (status) {
            case normal:
                cell.markIcon.setVisibility(View.INVISIBLE);
                cell.orderText.setVisibility(View.INVISIBLE);
                break;

            case delete:
                cell.markIcon.setVisibility(View.VISIBLE);
                h.a(cell.markIcon, R.drawable.ls_icon_material_delete);
                cell.orderText.setVisibility(View.INVISIBLE);
                break;

            case exchangeable:
                cell.markIcon.setVisibility(View.VISIBLE);
                h.a(cell.markIcon, R.drawable.ls_plus_btn);
                cell.orderText.setVisibility(View.INVISIBLE);
                break;

            case sort:
                cell.markIcon.setVisibility(View.INVISIBLE);
                cell.orderText.setVisibility(View.VISIBLE);
                // One-based, so position 2 shows 3.
                cell.orderText.setText(String.valueOf(position + 1));
                break;
        }
    }

    @Override
    public void bindItem(PrizeCell cell, int position, SMdse mdse) {
        // Here the white text and the mode marks apply only to administrators, and exchangeable
        // mode uses the portrait plus icon rather than the one in bindItemAppearance.
        if (AppConfig.isAdmin()) {
            cell.actionButton.setText(h.c(R.string.button_b_ji_bian));
            ViewUtils.setTextSize(getActivity(), cell.actionButton, R.dimen.text_content_small_font);
            setTextColorRes(cell.actionButton, R.color.ls_color_white);

            switch (status) {
                case normal:
                    cell.markIcon.setVisibility(View.INVISIBLE);
                    cell.orderText.setVisibility(View.INVISIBLE);
                    break;

                case delete:
                    cell.markIcon.setVisibility(View.VISIBLE);
                    h.a(cell.markIcon, R.drawable.ls_icon_material_delete);
                    cell.orderText.setVisibility(View.INVISIBLE);
                    break;

                case exchangeable:
                    cell.markIcon.setVisibility(View.VISIBLE);
                    h.a(cell.markIcon, R.drawable.ls_plus_btn_portrait);
                    cell.orderText.setVisibility(View.INVISIBLE);
                    break;

                case sort:
                    cell.markIcon.setVisibility(View.INVISIBLE);
                    cell.orderText.setVisibility(View.VISIBLE);
                    cell.orderText.setText(String.valueOf(position + 1));
                    break;
            }
        }

        // Every viewer gets the cell click, which uses the prize and position captured at this
        // bind.
        cell.itemView.setOnClickListener(v -> onItemClicked(mdse, position, v));
    }

    private void onItemClicked(SMdse mdse, int position, View view) {
        handleMdseAction(mdse, position);
    }

    @Override
    public void onItemRemoved(int position) {
        // Drops the row locally without reloading the list.
        adapter.removeItem(position);
    }

    public void reload() {
        // submitNextOrder runs on the helper before the list refreshes.
        prizeManager.submitNextOrder();
        refresh();
    }

    @Override
    public void release() {
        if (prizeManager != null) {
            // Detaches the helper from the activity but leaves the field set.
            prizeManager.detachActivity();
        }
        super.release();
    }

    @Override
    public void onRefreshFinished() {
    }
}
