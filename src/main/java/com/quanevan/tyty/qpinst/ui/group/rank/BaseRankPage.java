package com.quanevan.tyty.qpinst.ui.group.rank;

import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;
import com.quanevan.tyty.inst.ui.group.rank.RankView;

/**
 * A rank list page: the ranking of one rank type over a time scope, for a group (or everyone when
 * the group is null) and a crowd. Subclasses choose the starting time scope in initTimeScope;
 * loadRank (re)loads through the presenter and initRankView puts the list in place.
 */
public class BaseRankPage extends BaseSubview implements RankView {

    protected RankPresenter.eFrom from;
    protected SGroupInfo groupInfo;
    protected eCrowdScope crowdScope;
    public eRankType rankType;
    public eTimeScope timeScope;
    protected RankPresenter presenter;
    protected PagedListController<SUserStats, ListView> rankList;

    public BaseRankPage(BaseActivity activity, RankPresenter.eFrom from, SGroupInfo groupInfo, eCrowdScope crowdScope, eRankType rankType) {
        super(activity, R.layout.rank_fragment);
        this.from = from;
        this.groupInfo = groupInfo;
        this.crowdScope = crowdScope;
        this.rankType = rankType;
        initTimeScope();
    }

    /**
     * The starting time scope; a month unless a subclass says otherwise.
     */
    protected void initTimeScope() {
        timeScope = eTimeScope.month;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        presenter = new RankPresenter(getActivity(), groupInfo != null ? groupInfo.id : null, crowdScope, timeScope, rankType, from, false, this);
    }

    /**
     * Loads the ranking of the current rank type and time scope.
     */
    protected void loadRank() {
        presenter.load(rankType, timeScope);
    }

    /**
     * Puts the ranking list into the page and lets the presenter fill it, 20 rows a page.
     */
    protected void initRankView() {
        PullToRefreshListView listView = new PullToRefreshListView(getActivity());
        ViewGroup container = findView(R.id.pulltorefresh_container);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rankList = new PagedListController<>(getActivity(), presenter, listView, 20);
        presenter.setListController(rankList);
    }

    @Override
    public void onRankingLoaded(UserRankingResponse response) {
    }

    @Override
    public void onDestroy() {
        if (rankList != null) {
            rankList.release();
            rankList = null;
        }
        super.onDestroy();
    }
}
