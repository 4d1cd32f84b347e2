/*
 * Shows a user's achievement statistics as a fixed six-row table with four columns. onBindViews
 * adds the columns, makes a pull-to-refresh list and hands it to a PagedListController. The
 * controller calls onRequesterData to get rows and bindCell to draw each one. Each request fetches
 * the whole stats record for the current user from the achievement service and turns its six
 * periods into AchvStat rows, labelled from labels in the same order. items is shared between the
 * loader and bindCell, which uses its size to find the last row.
 */
package com.quanevan.tyty.inst.ui.user.info.profile;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AchvStatsResponse;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;
import com.quanevan.tyty.inst.ui.user.info.stats.AchvStat;
import com.quanevan.tyty.inst.ui.user.info.stats.AchvStatCell;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class AchvStatsList extends UserInfoView implements PagedRequester<AchvStat>, CellBinder<AchvStat> {

    private PullToRefreshListView listView;

    /**
     * Index i labels row i, so this order must match the order of the response fields read in
     * onStatsLoaded.
     */
    private String[] labels = new String[]{
            h.c(R.string.description_j_ri),
            h.c(R.string.description_b_zhou),
            h.c(R.string.description_s_zhou),
            h.c(R.string.title_b_yue),
            h.c(R.string.description_s_yue),
            h.c(R.string.title_z_shu)};

    /**
     * Rebuilt from empty on every load; bindCell reads its size to find the total row.
     */
    List<AchvStat> items = new ArrayList<>();

    private PagedListController<AchvStat, ListView> listHelper;

    public AchvStatsList(BaseActivity activity, UserProvider provider) {
        super(activity, provider);
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
        setupColumns();

        listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.eSimpleList);
        // A color of 0 is fully transparent, so pressed rows show no highlight.
        listView.getRefreshableView().setSelector(new ColorDrawable(0));

        listHelper = new PagedListController<>(getHostActivity(), this, this, listView, -1);
        // Starts the first load right away, which leads the controller to call onRequesterData.
        listHelper.reload();
    }

    private void setupColumns()
    {
        addColumn(h.c(R.string.description_s_jian), 1.5f);
        addColumn(h.c(R.string.description_xxs), 2.0f);
        addColumn(h.c(R.string.description_hhs), 2.0f);
        addColumn(h.c(R.string.description_jzs), 2.0f);
    }

    @Override
    public void onRequesterData(int pageNum, int pageSize, final ArrayReceiver<AchvStat> receiver) {

        ServiceApi.achievementApi.getAchvStats(getCurrentUser().userId, new ServiceCallback<AchvStatsResponse>() {

            @Override
            public void onFinish(AchvStatsResponse response, Exception e) {
                onStatsLoaded(response, e);
            }

            public void onStatsLoaded(AchvStatsResponse response, Exception e) {
                // Clearing first keeps a reload from appending a second set of six rows to the
                // shared list.
                items.clear();
                if (ResponseChecker.check(getHostActivity(), response, e, h.c(R.string.description_hqxxcj))) {
                    items.add(new AchvStat(labels[0], response.today));
                    items.add(new AchvStat(labels[1], response.thisWeek));
                    items.add(new AchvStat(labels[2], response.lastWeek));
                    items.add(new AchvStat(labels[3], response.thisMonth));
                    items.add(new AchvStat(labels[4], response.lastMonth));
                    items.add(new AchvStat(labels[5], response.total));

                    receiver.receiveArray(items, null);
                } else {
                    // On failure the same six labels are listed with null values, so the table
                    // keeps its shape instead of going empty.
                    items.add(new AchvStat(labels[0], null));
                    items.add(new AchvStat(labels[1], null));
                    items.add(new AchvStat(labels[2], null));
                    items.add(new AchvStat(labels[3], null));
                    items.add(new AchvStat(labels[4], null));
                    items.add(new AchvStat(labels[5], null));

                    receiver.receiveArray(items, null);
                }
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return AchvStatCell.create(getInflater(), parent);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    @Override
    public Class<?> getCellClass() {
        return AchvStatCell.class;
    }

    @Override
    public void bindCell(int position, View itemView, AchvStat itemData) {
        // Relies on the row view's tag holding its AchvStatCell.
        AchvStatCell cell = (AchvStatCell) itemView.getTag();
        cell.bind(position, itemData, false);

        // the last row (total) is highlighted with the theme color
        int textColor;
        // With six rows the positions run from 0 to 5, so only position 5, the total, gets the
        // theme color and rows 0 to 4 stay gray.
        if (position == items.size() - 1)
            textColor = h.a(R.color.ls_color_theme);
        else
            textColor = h.a(R.color.ls_color_gray);
        cell.firstCountView.setTextColor(textColor);
        cell.secondCountView.setTextColor(textColor);
        cell.thirdCountView.setTextColor(textColor);
    }

}
