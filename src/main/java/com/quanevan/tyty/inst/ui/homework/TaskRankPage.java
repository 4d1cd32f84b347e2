/*
 * Shows the task ranking: a rank page fixed to the task rank type and a daily time scope, which
 * loads the rank in setupViews and loads it again whenever notification 37 arrives. The
 * subscription handles are kept so that onDestroy can cancel them.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;
import com.quanevan.tyty.qpinst.ui.group.rank.BaseRankPage;

import java.util.ArrayList;

public class TaskRankPage extends BaseRankPage {

    /**
     * Holds every subscription made in setupViews, so onDestroy can cancel each one.
     */
    private ArrayList<NotifyHandle> subscriptions = new ArrayList<>();

    /**
     * Constructors chain: the two-argument form passes a null group, and this one defaults the
     * crowd scope to students.
     */
    public TaskRankPage(BaseActivity activity, RankPresenter.eFrom from, SGroupInfo groupInfo) {
        this(activity, from, groupInfo, eCrowdScope.students);
    }

    public TaskRankPage(BaseActivity activity, RankPresenter.eFrom from) {
        this(activity, from, null);
    }

    public TaskRankPage(BaseActivity activity, RankPresenter.eFrom from, SGroupInfo groupInfo, eCrowdScope crowdScope) {
        super(activity, from, groupInfo, crowdScope, eRankType.task);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // Sets the task rank type again after the base setup, before loadRank runs.
        rankType = eRankType.task;
        loadRank();
        // 收到排行刷新通知时重新加载
        subscriptions.add(AppContext.AppModules.notifier.subscribe(37, (messageId, userData) -> onRankRefresh(messageId, userData)));
        initRankView();
    }

    private void onRankRefresh(int messageId, Object userData) {
        loadRank();
    }


    @Override
    protected void initTimeScope() {
        // The rank always starts on the daily time scope.
        timeScope = eTimeScope.day;
    }

    @Override
    public void onDestroy() {
        // Cancels the subscriptions and empties the list before the base class tears down.
        for (NotifyHandle subscription : subscriptions) {
            subscription.cancel();
        }
        subscriptions.clear();
        super.onDestroy();
    }
}
