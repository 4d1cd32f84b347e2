/*
 * Loads the prize grid through PrizeListAdapter, which calls back here both for pages of data
 * (onRequesterData) and for cells (createCellView, bindCell). Subclasses supply the header, the
 * status filter and each cell's button. The adapter exists only from initView until release, so
 * refresh does nothing outside that span. Each time bindCell runs, it reads selectable to choose
 * between onBindCell and onBindClickableCell.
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

import solid.ren.skinlibrary.b.h;

/**
 * A grid of the institution's prizes with one shelf status (getStatusType), loaded 20 at a time.
 * Subclasses add the header and bind each cell's button: onBindClickableCell while the page is not
 * in selection mode (its cells react to taps), onBindCell otherwise.
 */
public abstract class BasePrizeListPage extends BaseListFragment implements PagedRequester<SMdse>, CellBinder<SMdse> {

    /**
     * Read on every bind, so a change shows only on cells bound after it.
     */
    protected boolean selectable = true;
    protected PullToRefreshGridView pullView;
    protected PrizeListAdapter listController;

    public BasePrizeListPage(BaseActivity activity) {
        super(activity);
    }

    public abstract void initHeader();

    public abstract eMdseStatusType getStatusType();

    /** Redraws after the prize at position changed. */
    public abstract void onItemChanged(int position);

    public abstract void onBindCell(PrizeCell cell, int position, SMdse mdse);

    public abstract void onBindClickableCell(PrizeCell cell, int position, SMdse mdse);

    @Override
    protected void initView() {
        super.initView();
        // Runs before the grid and adapter are made, so initHeader in a subclass must not use
        // pullView or listController, which are still null here.
        initHeader();
        pullView = createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        pullView.getRefreshableView().setNumColumns(4);
        // Called after the grid exists and before the adapter is attached, so an override can set
        // spacing and padding on pullView.
        setupGrid();
        // The page serves the adapter both as its PagedRequester and as its CellBinder.
        listController = new PrizeListAdapter(getBaseActivity(), this, this, pullView, 20);
        listController.setEmptyView(R.drawable.ls_default_works_icon, h.c(R.string.nodata_message_header_no_applyed_prize_yet), "");
        listController.reload();
    }

    /** Spacing and padding of the grid; none by default. */
    public void setupGrid() {
    }

    protected void applyColor(TextView view, int colorRes) {
        view.setTextColor(h.a(colorRes));
    }

    @Override
    public void refresh() {
        super.refresh();
        // Null before initView and after release, when refresh only runs the base class's refresh.
        if (listController != null) {
            listController.reload();
        }
    }

    @Override
    public void onRequesterData(int start, int count, final ArrayReceiver<SMdse> receiver) {
        // The status filter comes from the subclass; start and count are passed through from the
        // adapter unchanged.
        ServiceApi.socialService.getMdses(getStatusType(), start, count, (response, e) -> {
            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_cover_award))) {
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
        return PrizeCell.create(getBaseActivity(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return PrizeCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SMdse mdse) {
        // Assumes each view handed to bindCell carries a PrizeCell tag; setCellVisible, by
        // contrast, checks the tag first and skips other views.
        PrizeCell cell = (PrizeCell) cellView.getTag();
        cell.bind(position, mdse, false);
        if (selectable) {
            onBindCell(cell, position, mdse);
        } else {
            onBindClickableCell(cell, position, mdse);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        if (cellView.getTag() instanceof PrizeCell) {
            ((PrizeCell) cellView.getTag()).setVisible(visible);
        }
    }

    @Override
    public void release() {
        // The adapter is released and dropped before the base release, so a later refresh finds it
        // null and does nothing.
        if (listController != null) {
            listController.release();
            listController = null;
        }
        super.release();
    }
}
