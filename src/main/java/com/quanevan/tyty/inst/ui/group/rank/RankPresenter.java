/*
 * Feeds a PagedListController. For each page, the controller calls onRequesterData, which queries
 * the social service with the current rank type, time scope and custom range. It then reports the
 * response to the RankView and hands the rows, or an error, to the receiver. load stores a new
 * rank type and scope and reloads through the controller given to setListController. Until that
 * controller is set, load and refresh do nothing. bindCell fills the ClassRankCell rows that
 * createCellView inflates.
 */
package com.quanevan.tyty.inst.ui.group.rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellCallback;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.adapter.cell.ClassRankCell;

import solid.ren.skinlibrary.b.h;

/**
 * Loads the ranking of a class (or of the user's friends) page by page for one rank type and time
 * scope, binds the rows and reports each loaded page to its RankView.
 */
public class RankPresenter implements CellCallback<SUserStats> {

    public enum eFrom {
        eClass,
        eFriends
    }

    private final BaseActivity activity;
    private final String groupId;
    private final eCrowdScope crowdScope;
    private final eFrom from;
    private final boolean showHeader;
    private final RankView view;
    /**
     * Both are public and changed by load; every page request reads them, so a change applies from
     * the next request on.
     */
    public eTimeScope timeScope;
    public eRankType rankType;
    /**
     * The range of a custom time scope; empty for the other scopes.
     */
    public String beginDate = "";
    public String endDate = "";
    /**
     * Set after construction; while it is null, load and refresh are no-ops.
     */
    private PagedListController<SUserStats, ListView> listController;

    public RankPresenter(BaseActivity activity, String groupId, eCrowdScope crowdScope, eTimeScope timeScope, eRankType rankType, eFrom from, boolean showHeader, RankView view) {
        this.activity = activity;
        this.groupId = groupId;
        this.crowdScope = crowdScope;
        this.timeScope = timeScope;
        this.rankType = rankType;
        this.from = from;
        this.showHeader = showHeader;
        this.view = view;
    }

    public void setListController(PagedListController<SUserStats, ListView> listController) {
        this.listController = listController;
    }

    /**
     * Only stores the range; it is sent by the next page request, such as the one the caller's
     * following load starts.
     */
    public void setCustomRange(String begin, String end) {
        this.beginDate = begin;
        this.endDate = end;
    }

    public void load(eRankType rankType, eTimeScope timeScope) {
        this.rankType = rankType;
        this.timeScope = timeScope;
        if (listController != null) {
            listController.reload();
        }
    }

    public void loadRank(eRankType rankType, eTimeScope timeScope) {
        load(rankType, timeScope);
    }

    public void refresh() {
        if (listController != null) {
            listController.refresh();
        }
    }

    @Override
    public void onRequesterData(int pos, int pageCount, final ArrayReceiver<SUserStats> receiver) {
        // The range is sent as "begin,end" only for the custom scope; every other scope sends
        // null, whatever beginDate and endDate hold.
        String dateStr = timeScope == eTimeScope.custom ? beginDate + "," + endDate : null;
        // Friends rankings always query the friends crowd; the crowdScope given to the constructor
        // is used only for class rankings.
        eCrowdScope scope = from == eFrom.eFriends ? eCrowdScope.friends : crowdScope;
        ServiceApi.socialService.queryUserRanking(groupId, scope, rankType, timeScope, dateStr, pos, pageCount, null, null, (response, e) -> {
            // On success the view hears first, so onRankingLoaded runs before the rows reach the
            // list. On failure the receiver gets a null list with the error.
            if (ResponseChecker.check(activity, response, e, h.c(R.string.message_tst_get_data))) {
                if (view != null) {
                    view.onRankingLoaded(response);
                }
                receiver.receiveArray(response.userStats, null);
            } else {
                receiver.receiveArray(null, new ResponseError(response, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return ClassRankCell.inflate(activity.getLayoutInflater(), parent);
    }

    @Override
    public Class<?> getCellClass() {
        return ClassRankCell.class;
    }

    @Override
    public void bindCell(int position, View cellView, SUserStats item) {
        // A cell view without a ClassRankCell tag is left unbound.
        ClassRankCell cell = (ClassRankCell) cellView.getTag();
        if (cell == null) {
            return;
        }
        // A row without a positive index takes its list position, so position 0 shows as rank 1.
        // An index already set, such as one RankHelper assigns, is kept.
        if (item.index <= 0) {
            item.index = position + 1;
        }
        // The last argument is true only for class rankings.
        cell.bindStats(item, item.index, rankType, from == eFrom.eClass);
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
    }

    @Override
    public boolean onClickItem(int position, SUserStats item) {
        // Every tap is left unhandled here.
        return false;
    }
}
