/*
 * Shows a rank list in a fragment built on BaseRankFragment, with the set of tabs chosen by
 * whether the achievement permission is on. setupViews finds the header bar, bottom layout,
 * pull-to-refresh container and range text before calling super.setupViews. It then fills tabMenu
 * and attaches a touch listener that sets rankType, may reset timeScope, switches the type and
 * reloads. A notifier registration for type 37 also reloads the list. Each registration handle is
 * kept in registrations and cancelled in onDestroy. showDateRange adds visibility handling for the
 * bottom bar on top of the base behaviour.
 */
package com.quanevan.tyty.inst.ui.group.rank;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.common.notify.NotifyHandle;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class RankFragment extends BaseRankFragment {

    private RelativeLayout pullToRefreshContainer, bottomLayout;
    private List<View> viewList = new ArrayList<>(4);
    /**
     * Holds each notifier handle made in setupViews so onDestroy can cancel it; one handle is
     * added per setupViews call.
     */
    private ArrayList<NotifyHandle> registrations = new ArrayList<>();

    /**
     * Passes R.layout.rank_fragment and eRankType.star as the starting rank type to the base
     * class, then stores the owner and crowd scope again in the inherited fields.
     */
    public RankFragment(BaseActivity activity, RankPresenter.eFrom from, String owerId, eCrowdScope crowdScope) {
        super(activity, from, R.layout.rank_fragment, owerId,crowdScope, eRankType.star);

        this.ownerId = owerId;
        this.crowdScope = crowdScope;
    }

    @Override
    public void setupViews() {
        ((ViewGroup) findView(R.id.header_subview_rank_bar)).setVisibility(View.VISIBLE);
        // These lookups run before super.setupViews(), so the fields are already set when the base
        // setup runs.
        bottomLayout = findView(R.id.bottom_layout);
        pullToRefreshContainer = findView(R.id.pulltorefresh_container);
        rangeText = findView(R.id.bottom_time_range);
        // The bottom bar starts hidden; showDateRange shows it only when both of its strings are
        // non-empty.
        bottomLayout.setVisibility(View.GONE);
        super.setupViews();

        // tab更改换
        if(AppContext.PermissionConfig.isHasAchievement())
            tabMenu.setTabs(h.c(R.string.title_xxb), h.c(R.string.title_hhb), h.c(R.string.title_jzb), h.c(R.string.title_wcd));
        else{
            // Without the achievement permission only one tab exists, so the type is forced to
            // task and the list is loaded at once. With the permission, positions 0 to 3 map to
            // star, flower, thumb and task.
            tabMenu.setTabs(h.c(R.string.title_wcd));
            rankType = eRankType.task;
            switchRankType(rankType);
            refresh();
        }

        tabMenu.setOnItemTouchClickLisetner(new TabMenu.OnItemTouchListener() {
            @Override
            public void onTouch(View v, MotionEvent event, int position) {
                // Only ACTION_UP acts, so a press and release selects a tab once and DOWN or MOVE
                // events do nothing.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    AppContext.clickSound.play();
                    switch (position) {
                        case 0:
                            // Position 0 depends on the permission because in the single-tab
                            // layout the first tab is the task rank.
                            rankType = AppContext.PermissionConfig.isHasAchievement() ? eRankType.star : eRankType.task;
                            // task rank falls back from a custom scope to month
                            if (rankType == eRankType.task && timeScope == eTimeScope.custom) {
                                // For example, switching to the task tab while the scope is custom
                                // sets the scope to month and updates its label before the reload
                                // below.
                                timeScope = eTimeScope.month;
                                timeScopeLabel.setText(h.c( R.string.title_b_yue));
                            }
                            break;
                        case 1:
                            rankType = eRankType.flower;
                            // task rank falls back from a custom scope to month
                            if (rankType == eRankType.task && timeScope == eTimeScope.custom) {
                                timeScope = eTimeScope.month;
                                timeScopeLabel.setText(h.c( R.string.title_b_yue));
                            }
                            break;
                        case 2:
                            rankType = eRankType.thumb;
                            // task rank falls back from a custom scope to month
                            if(rankType ==eRankType.task && timeScope == eTimeScope.custom){
                                timeScope =eTimeScope.month;
                                timeScopeLabel.setText(h.c( R.string.title_b_yue));
                            }
                            break;
                        case 3:
                            rankType = eRankType.task;
                            // task rank falls back from a custom scope to month
                            if(rankType ==eRankType.task && timeScope == eTimeScope.custom){
                                timeScope =eTimeScope.month;
                                timeScopeLabel.setText(h.c( R.string.title_b_yue));
                            }
                            break;
                    }
                    switchRankType(rankType);
                    // Runs the tab's own click handling after the type is switched; refresh then
                    // reloads with the new type and scope.
                    tabMenu.getTab(position).callOnClick();
                    refresh();

                }
            }
        }, true);

        // Any message of notification type 37 reloads the rank, whatever its payload.
        NotifyHandle registration = AppContext.AppModules.notifier.register(37, new NotifyListener() {
            @Override
            public void onNotifyMessage(int type, Object message) {
                // refresh rank
                refresh();
            }
        });
        registrations.add(registration);
    }

    @Override
    protected void showDateRange(String ownerId, String fromDate) {
        super.showDateRange(ownerId, fromDate);
        if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(fromDate)) {
            bottomLayout.setVisibility(View.GONE);
            rangeText.setVisibility(View.GONE);
        } else {
            rangeText.setVisibility(View.VISIBLE);
            rangeText.setText(String.format(h.c( R.string.description_zhi_enq_2s), DateUtils.INSTANCE.format(ownerId, "yyyy/MM/dd"), DateUtils.INSTANCE.format(fromDate, "yyyy/MM/dd")));
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setDefaultTimeScope() {
        // 设置默认值
        timeScope = eTimeScope.month;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every handle. Clearing the list afterwards means a repeated onDestroy finds
        // nothing left to cancel.
        for (NotifyHandle registration : registrations) {
            registration.cancel();
        }
        registrations.clear();
    }
}
