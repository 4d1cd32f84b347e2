package com.quanevan.tyty.inst.ui.group.rank;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.group.rank.ScopeLabels;

/**
 * A rank page of the landscape class screens: tabs for the rank types, a time-scope label that
 * opens the scope menu, and the ranking list filled by a RankPresenter for ownerId and crowdScope.
 */
public abstract class BaseRankFragment extends BaseSubview implements RankView {

    private static final eTimeScope[] SCOPES = {eTimeScope.month, eTimeScope.lastmonth, eTimeScope.week, eTimeScope.lastWeek, eTimeScope.custom};

    protected RankPresenter.eFrom from;
    protected String ownerId;
    protected eCrowdScope crowdScope;
    protected eRankType rankType;
    protected eTimeScope timeScope;
    protected TabMenu tabMenu;
    protected TextView timeScopeLabel;
    protected TextView rangeText;
    protected RankPresenter presenter;
    protected PagedListController<SUserStats, ListView> rankList;

    public BaseRankFragment(BaseActivity activity, RankPresenter.eFrom from, int layoutId, String ownerId, eCrowdScope crowdScope, eRankType rankType) {
        super(activity, layoutId);
        this.from = from;
        this.ownerId = ownerId;
        this.crowdScope = crowdScope;
        this.rankType = rankType;
        setDefaultTimeScope();
    }

    /**
     * The time scope the page starts on.
     */
    protected abstract void setDefaultTimeScope();

    @Override
    public void setupViews() {
        super.setupViews();
        tabMenu = findView(R.id.rank_title_tab);
        timeScopeLabel = findView(R.id.rank_time_scope);
        timeScopeLabel.setText(ScopeLabels.scopeLabel(timeScope));
        timeScopeLabel.setOnClickListener(v -> showScopeMenu());

        presenter = new RankPresenter(getActivity(), ownerId, crowdScope, timeScope, rankType, from, false, this);
        PullToRefreshListView listView = new PullToRefreshListView(getActivity());
        ViewGroup container = findView(R.id.pulltorefresh_container);
        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rankList = new PagedListController<>(getActivity(), presenter, listView, 20);
        presenter.setListController(rankList);
        // the page starts on its rank type: its first page loads now (a switch before it comes supersedes it)
        rankList.init();
    }

    private void showScopeMenu() {
        PopupMenu menu = new PopupMenu(getActivity(), timeScopeLabel);
        for (int i = 0; i < SCOPES.length; i++) {
            // A custom range is not offered for the task rank.
            if (SCOPES[i] == eTimeScope.custom && rankType == eRankType.task) {
                continue;
            }
            menu.getMenu().add(0, i, i, ScopeLabels.scopeLabel(SCOPES[i]));
        }
        menu.setOnMenuItemClickListener(item -> {
            onScopeSelected(SCOPES[item.getItemId()]);
            return true;
        });
        menu.show();
    }

    private void onScopeSelected(eTimeScope scope) {
        if (scope == eTimeScope.custom) {
            RankCustomDateDialog dialog = new RankCustomDateDialog(getActivity());
            dialog.setOnDateSelectedListener((start, end) -> {
                presenter.setCustomRange(start, end);
                applyScope(scope);
            });
            dialog.show();
            return;
        }
        presenter.setCustomRange("", "");
        applyScope(scope);
    }

    private void applyScope(eTimeScope scope) {
        timeScope = scope;
        timeScopeLabel.setText(ScopeLabels.scopeLabel(scope));
        refresh();
    }

    /**
     * Makes the rank type current; the next refresh loads it.
     */
    protected void switchRankType(eRankType rankType) {
        this.rankType = rankType;
    }

    @Override
    public void refresh() {
        if (presenter != null) {
            presenter.load(rankType, timeScope);
        }
    }

    @Override
    public void onRankingLoaded(UserRankingResponse response) {
        showDateRange(presenter.beginDate, presenter.endDate);
    }

    /**
     * Shows the range of a custom scope; both are empty for the other scopes.
     */
    protected void showDateRange(String beginDate, String endDate) {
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
