/*
 * Shows the prizes available to a user as a four-column pull-to-refresh grid, loaded in pages of
 * 20. One PrizeListLoader is passed to the PagedListController as both its second and third
 * constructor arguments. release detaches the loader from the activity, then releases the
 * controller and the base fragment.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.social.model.SPrize;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.rewards.PrizeListLoader;

public class PrizeGridPage extends BaseListFragment {

    public PullToRefreshGridView prizeGrid;
    protected PagedListController<SPrize,GridView> prizeList;
    private PrizeListLoader prizeAdapter;
    private UserProvider userInfo;

    public PrizeGridPage(BaseActivity activity, UserProvider userInfo) {
        super(activity);
        this.userInfo = userInfo;
    }

    @Override
    protected void initContent() {
        super.initContent();
        initGrid();
    }

    private void initGrid() {

        // The cast relies on the base fragment returning a pull-to-refresh grid for the
        // ePullToRefreshGrid style.
        prizeGrid = (PullToRefreshGridView)getContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        prizeGrid.getRefreshableView().setNumColumns(4);

        prizeAdapter = new PrizeListLoader(getActivity(), userInfo.getUser());
        prizeList = new PagedListController<>(getActivity(), prizeAdapter, prizeAdapter, prizeGrid, 20);
        // Loading starts before the selector and the empty view are set below.
        prizeList.reload();

        prizeGrid.getRefreshableView().setSelector(new ColorDrawable(0));
        prizeList.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RECORD), solid.ren.skinlibrary.b.h.c(R.string.nodata_message_header_no_applyed_prize_yet), "", new String[0]);
    }

    @Override
    public void release() {

        // The null checks cover a release that happens before initGrid has run.
        if (prizeAdapter != null) {
            prizeAdapter.clearActivity();
        }
        if (prizeList != null) {
            prizeList.release();
        }

        super.release();
    }
}
