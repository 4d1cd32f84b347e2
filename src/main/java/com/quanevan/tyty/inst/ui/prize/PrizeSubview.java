/*
 * Builds a three-column grid fed by PrizeListAdapter, which calls back here for pages of prizes
 * (onRequesterData) and for each cell (createCellView, bindCell). The PrizeListController methods
 * pass straight through to that adapter, except removeItem, which is left wholly to the subclass.
 * The adapter lives from initView until release. refresh checks for it, but getItems,
 * notifyDataChanged, setAddClickListener and setSortEnabled need it to be there.
 */
package com.quanevan.tyty.inst.ui.prize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SMdse;
import com.quanevan.service.social.model.eMdseStatusType;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.adapter.PrizeCell;
import com.quanevan.tyty.inst.ui.prize.adapter.PrizeListAdapter;

import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * A prize grid page of the prize screen: the institution's prizes with one shelf status
 * (getStatusType), loaded 20 at a time, with an optional add button above the grid. Subclasses
 * bind each cell (bindItemAppearance, then bindItem) and decide what a removal does
 * (onItemRemoved). It is the PrizeListController its PrizeActionHelper changes.
 */
public abstract class PrizeSubview extends BaseListFragment implements PrizeListController, PagedRequester<SMdse>, CellBinder<SMdse> {

    protected PullToRefreshGridView gridView;
    protected PrizeListAdapter adapter;

    public PrizeSubview(BaseActivity activity) {
        super(activity);
    }

    public abstract eMdseStatusType getStatusType();

    public abstract void bindItemAppearance(PrizeCell cell, int position, SMdse mdse);

    public abstract void bindItem(PrizeCell cell, int position, SMdse mdse);

    public abstract void onItemRemoved(int position);

    /** Called after each load of the list has ended. */
    public abstract void onRefreshFinished();

    @Override
    protected void initView() {
        super.initView();
        gridView = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        gridView.getRefreshableView().setNumColumns(3);
        adapter = new PrizeListAdapter(getActivity(), this, this, gridView, 20);
        adapter.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_no_applyed_prize_yet), "");
        // The error code is dropped, so onRefreshFinished runs after a failed load as well as a
        // successful one and cannot tell them apart.
        adapter.setLoadResultListener(errorCode -> onRefreshFinished());
        adapter.reload();
    }

    /** Shows an add button above the grid; a tap on it goes to listener. */
    protected void setAddClickListener(final View.OnClickListener listener) {
        adapter.addHeaderButton(h.c(R.string.button_t_jia), (position, item) -> {
            // The listener receives gridView as the clicked view, not the button itself.
            listener.onClick(gridView);
            return false;
        });
    }

    /** While sorting, pulling does not reload, so the order being edited stays. */
    protected void setSortEnabled(boolean enabled) {
        // Inverted: turning sorting on turns pulling off, and turning sorting off turns pulling
        // back on.
        adapter.setPullEnabled(!enabled);
    }

    protected void setTextColorRes(TextView view, int colorRes) {
        view.setTextColor(h.a(colorRes));
    }

    // ---- PrizeListController ----

    @Override
    public List<SMdse> getItems() {
        // Needs the adapter made by initView; before that, and after release, adapter is null.
        return adapter.getItems();
    }

    @Override
    public void removeItem(int position) {
        // Nothing is taken out of the adapter here; the subclass's onItemRemoved decides whether
        // to drop the item, reload or do something else.
        onItemRemoved(position);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataChanged();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Null before initView and after release, when refresh only runs the base class's refresh.
        if (adapter != null) {
            adapter.reload();
        }
    }

    // ---- list ----

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<SMdse> receiver) {
        ServiceApi.socialService.getMdses(getStatusType(), start, count, (response, e) -> {
            if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_cover_award))) {
                receiver.receiveArray(response.mdses, null);
            } else {
                // A failed check gives the receiver a null array and a ResponseError built from
                // the same response and exception, rather than an empty array.
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return PrizeCell.create(getActivity(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return PrizeCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SMdse mdse) {
        // Assumes each view passed here carries a PrizeCell tag; setCellVisible checks the tag
        // instead and ignores other views.
        PrizeCell cell = (PrizeCell) cellView.getTag();
        cell.bind(position, mdse, false);
        // Appearance is applied first, so bindItem sees the cell already styled, and whatever both
        // methods set ends up as bindItem left it.
        bindItemAppearance(cell, position, mdse);
        bindItem(cell, position, mdse);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        if (cellView.getTag() instanceof PrizeCell) {
            ((PrizeCell) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void release() {
        if (adapter != null) {
            // Released and cleared before the base release, so a later refresh finds no adapter
            // and skips the reload.
            adapter.release();
            adapter = null;
        }
        super.release();
    }
}
