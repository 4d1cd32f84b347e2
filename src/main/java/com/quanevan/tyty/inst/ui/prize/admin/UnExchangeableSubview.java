/*
 * Lists unshelved prizes on the landscape prize screen with the same tap gating as the shelved
 * list. Taps from the grid and from each cell reach onPrizeClicked, which first calls
 * AccessGuard.requireVipOrOfficial. It then puts the prize on the shelf for admins through
 * PrizeActionHelper, or opens it read-only for everyone else.
 */
package com.quanevan.tyty.inst.ui.prize.admin;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.app.AccessGuard;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.prize.PrizeActionHelper;
import com.quanevan.tyty.inst.ui.prize.PrizeSubview;
import com.quanevan.tyty.inst.ui.prize.adapter.PrizeCell;

import solid.ren.skinlibrary.b.h;

/**
 * The prizes not on the shelf, on the landscape prize screen. Admins add prizes (kept off the
 * shelf), and put a tapped one on the shelf; everyone else only views it. Every tap passes the
 * VIP-or-official check.
 */
public class UnExchangeableSubview extends PrizeSubview {

    private PrizeActionHelper prizeManager;

    public UnExchangeableSubview(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        prizeManager = new PrizeActionHelper(activity, this);
        adapter.setItemClickListener((position, mdse) -> {
            onPrizeClicked(position, mdse);
            return false;
        });
        // Admins add prizes with openAddPrize(false), the opposite of the shelved list.
        if (AppConfig.isAdmin()) {
            setAddClickListener(v -> {
                if (AccessGuard.requireVipOrOfficial(getActivity())) {
                    prizeManager.openAddPrize(false);
                }
            });
        }
    }

    private void onPrizeClicked(int position, SMdse mdse) {
        if (!AccessGuard.requireVipOrOfficial(getActivity())) {
            return;
        }
        if (AppConfig.isAdmin()) {
            // The list position goes with the prize to putawayPrize; onItemRemoved below drops a
            // position from the adapter.
            prizeManager.putawayPrize(mdse, true, position);
        } else {
            // With exchangeable false, launch chooses view mode for every role.
            EditPrizeActivity.launch(getActivity(), false, mdse.id);
        }
    }

    @Override
    public eMdseStatusType getStatusType() {
        return eMdseStatusType.unshelve;
    }

    @Override
    public void bindItemAppearance(PrizeCell cell, int position, SMdse mdse) {
        cell.markIcon.setVisibility(View.INVISIBLE);
        cell.orderText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindItem(PrizeCell cell, int position, SMdse mdse) {
        if (AppConfig.isAdmin()) {
            cell.actionButton.setText(h.c(R.string.button_s_jia));
            setTextColorRes(cell.actionButton, R.color.ls_color_theme);
        } else {
            // Non-admins see an empty button, since they can only view the prize.
            cell.actionButton.setText("");
        }
        cell.itemView.setOnClickListener(v -> onPrizeClicked(position, mdse));
    }

    @Override
    public void onItemRemoved(int position) {
        // removeItem ignores positions outside the current items, so a stale position changes
        // nothing.
        adapter.removeItem(position);
    }

    @Override
    public void onRefreshFinished() {
    }

    @Override
    public void release() {
        if (prizeManager != null) {
            // Nulling the helper makes a second release skip the detach.
            prizeManager.detachActivity();
            prizeManager = null;
        }
        super.release();
    }
}
