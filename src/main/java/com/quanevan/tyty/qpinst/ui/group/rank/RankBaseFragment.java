/*
 * An abstract screen that shows a paged ranking of users by task completion, star, flower or thumb
 * counts, with a time-scope dropdown and a pinned row for the current user. Subclasses bind their
 * views and fill the public filter fields; onInitView then builds a RankPresenter from those
 * fields and wires it to a PagedListController over the pull-to-refresh list. The presenter calls
 * back into onRankingLoaded, which reorders the rows, removes the current user from the list and
 * shows that user in the header row. Picking a scope updates timeScope and the titles, then asks
 * the presenter to load again. The header row's button fetches a share record for that user and
 * opens sharing.
 */
package com.quanevan.tyty.qpinst.ui.group.rank;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.Utils.ActionTracker;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.service.user.model.eTokenType;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.SoundEffectIds;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.commonqp.customview.popupmenuview.LSPopupContainerPort;
import com.quanevan.tyty.commonqp.customview.popupmenuview.SheetMenuPresenter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.DisguiseImageView;
import com.quanevan.tyty.inst.ui.common.header.HeaderTextview;
import com.quanevan.tyty.inst.ui.group.rank.RankCustomDateDialog;
import com.quanevan.tyty.inst.ui.group.rank.RankPresenter;
import com.quanevan.tyty.inst.ui.group.rank.RankView;
import solid.ren.skinlibrary.b.h;

import java.util.Collections;
import java.util.Iterator;

public abstract class RankBaseFragment extends BaseSubview implements RankView {

    /**
     * The filter fields groupId, crowdScope, timeScope and rankType are read when onInitView
     * builds the presenter, so they must be set before then.
     */
    public String groupId;
    public eCrowdScope crowdScope;
    public eTimeScope timeScope;
    public eRankType rankType;
    /**
     * Holds the last date sent with a share request; loadRankData overwrites it unless the scope
     * is custom.
     */
    public String date;
    public PagedListController<SUserStats, ListView> pullListHelper;
    public HeaderTextview headerTitle;
    public TabMenu tabMenu;
    public TextView descriptionText;

    public LinearLayout myRankHead;
    public TextView myRankRange;
    public DisguiseImageView myRankAvatar;
    public TextView myRankNickname;
    public TextView myRankScore;
    public Button displayButton;
    public ImageView myRankRangeImage;
    public SheetMenuControllerView spinnerMenu;
    public ActionTracker actionTracker;
    /**
     * When non-empty, this replaces the header title that updateRankType sets during onInitView.
     */
    private String title;
    private RankPresenter.eFrom fromSource;
    private boolean showHeader;
    private TextView orderText, nicknameText;


    protected abstract void bindViews();

    private RankPresenter presenter;

    private boolean hideCustomScope;

    protected RankBaseFragment() {
        super(null, 0);
    }

    @Override
    public void onInitView() {

        // Runs first so a subclass can bind its own views before the shared ones are looked up.
        bindViews();


        descriptionText = (TextView) contentView.findViewById(R.id.rank_type);
        headerTitle = (HeaderTextview) contentView.findViewById(R.id.rank_title);
        tabMenu = (TabMenu) contentView.findViewById(R.id.rank_title_tab);
        orderText = (TextView) contentView.findViewById(R.id.class_rank_order);
        nicknameText = (TextView) contentView.findViewById(R.id.class_rank_nickname);


        // Both branches show the spinner; only the class source also hides the header title and
        // shows the tab menu.
        if (fromSource == RankPresenter.eFrom.eClass) {
            spinnerMenu = (SheetMenuControllerView) contentView.findViewById(R.id.rank_spinner);
            spinnerMenu.setVisibility(View.VISIBLE);
            headerTitle.setVisibility(View.GONE);
            tabMenu.setVisibility(View.VISIBLE);
        } else {
            spinnerMenu = (SheetMenuControllerView) contentView.findViewById(R.id.rank_spinner);
            spinnerMenu.setVisibility(View.VISIBLE);
        }


        setTextRes(orderText, R.string.description_p_ming);
        setTextRes(nicknameText, R.string.description_x_yuan);

        // 设置标题
        updateRankType(rankType);

        // 自定义标题覆盖 updateRankType 设置的标题
        if (!TextUtils.isEmpty(title)) {
            headerTitle.setText(title);
        }

        // The presenter gets this fragment as its RankView, so loaded rankings come back through
        // onRankingLoaded.
        presenter = new RankPresenter(getActivity(), groupId, crowdScope, timeScope, rankType, fromSource, showHeader,this);

        PullToRefreshListView pullableList = (PullToRefreshListView) contentView.findViewById(R.id.rank_list);

        // The divider color comes from one of two color resources, chosen by VersionSelector.
        ColorDrawable devideColorDrawable = new ColorDrawable(h.a(VersionSelector.chooseIntWhenLAlt(R.color.list_separate_line_color, R.color.ls_new_color_line)));
        ListView mList = pullableList.getRefreshableView();
        mList.setDivider(devideColorDrawable);
        // The base value is 1 when thin dividers are on, otherwise the cell divider dimension, and
        // it goes through the helper call before being applied.
        int dividerHeight = com.zhy.autolayout.c.b_2.d(AppContext.useThinDividers() ? 1 : pullableList.getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height));
        pullableList.setDividerHeight(dividerHeight);

        pullListHelper = new PagedListController<>(context, presenter, pullableList, 20);

        // The presenter keeps the controller so that its loads can fill the list.
        presenter.setListController(pullListHelper);

        // Star mode on the controller is switched on only for star rankings.
        if (rankType == eRankType.star)
            pullListHelper.applyStarRankMode();


        ViewUtils.bindRankHeader(contentView.getContext(), findView(R.id.rank_head), myRankHead, pullableList);


        // Task rankings hide the custom date item, and every call rebuilds the scope menu so the
        // change takes effect.
        setCustomScopeHidden(rankType == eRankType.task);
        buildScopeMenu();

        actionTracker = ActionTracker.create(getActivity());

        // Friend and class sources each get their own empty-state text; other sources get no empty
        // view here.
        if (fromSource == RankPresenter.eFrom.eFriends) {
            pullListHelper.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RANK), R.string.nodata_message_header_no_friend_rank, R.string.nodata_message_content_no_friend_rank);
        } else if (fromSource == RankPresenter.eFrom.eClass) {
            pullListHelper.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_RANK), h.c(R.string.nodata_message_header_no_member_yet), "");
        }
    }

    /**
     * 更新标题
     */
    protected void updateRankType(eRankType eRankType) {
        // Each case sets the description and the header title; a custom scope puts the presenter's
        // begin and end dates into the title. Only task hides the custom scope item and clears the
        // custom range through onCustomRangeSet.
        switch (eRankType) {
            case task:
                descriptionText.setText(h.c(R.string.description_wcd));

                if (timeScope == eTimeScope.custom) {
                    headerTitle.setText(String.format(h.c(R.string.title_wcd_enq_2s), presenter.beginDate, presenter.endDate));
                } else {
                    headerTitle.setText(h.c(R.string.title_wcd));
                }

                onCustomRangeSet("", "");
                setCustomScopeHidden(true);
                break;
            case star:
                descriptionText.setText(h.c(R.string.description_xxs));

                if (timeScope == eTimeScope.custom) {
                    headerTitle.setText(String.format(h.c(R.string.title_xxb_enq_2s), presenter.beginDate, presenter.endDate));
                } else {
                    headerTitle.setText(h.c(R.string.title_xxb));
                }

                setCustomScopeHidden(false);
                break;
            case flower:
                descriptionText.setText(h.c(R.string.description_hhs));

                if (timeScope == eTimeScope.custom) {
                    headerTitle.setText(String.format(h.c(R.string.title_hhb_enq_2s), presenter.beginDate, presenter.endDate));
                } else {
                    headerTitle.setText(h.c(R.string.title_hhb));
                }
                setCustomScopeHidden(false);
                break;
            case thumb:
                descriptionText.setText(h.c(R.string.description_jzs));
                if (timeScope == eTimeScope.custom) {
                    headerTitle.setText(String.format(h.c(R.string.title_jzb_enq_2s), presenter.beginDate, presenter.endDate));
                } else {
                    headerTitle.setText(h.c(R.string.title_jzb));
                }
                setCustomScopeHidden(false);
        }
    }

    /**
     * A day scope falls through to the same label as all, so the spinner never shows a separate
     * day label.
     */
    private String getTimeScopeLabel() {
        switch (timeScope) {
            case day:
                break;
            case week:
                return h.c(R.string.button_b_zhou);
            case month:
                return h.c(R.string.button_b_yue);
            case all:
                return h.c(R.string.button_z_bang);
            case lastWeek:
                return h.c(R.string.button_s_zhou);
            case lastmonth:
                return h.c(R.string.button_s_yue);
            case custom:
                return h.c(R.string.button_zdy);
        }
        return h.c(R.string.button_z_bang);
    }

    /**
     * 构建统计范围的menu
     */
    protected void buildScopeMenu() {

        // The handlers index this array, so the order must match: 0 all, 1 month, 2 last month, 3
        // week, 4 last week, 5 custom. No item selects the day scope.
        final String[] scopeItems = {h.c(R.string.button_z_bang),
                h.c(R.string.button_b_yue),
                h.c(R.string.button_s_yue),
                h.c(R.string.button_b_zhou),
                h.c(R.string.button_s_zhou),
                h.c(R.string.button_zdy)
        };

        SheetMenuPresenter.SheetMenuBuilder builder = new SheetMenuPresenter.SheetMenuBuilder().setAnchor(getActivity(), spinnerMenu);

        // The menu title reflects the current timeScope, so rebuilding the menu after a scope
        // change keeps the label in step.
        builder.setTitle(getTimeScopeLabel());
        builder.setYOffset(AppContext.AppModules.layoutScaler.scale(5))
                .addItem(scopeItems[0], v1 -> onAllSelected(scopeItems, v1))
                .addItem(scopeItems[1], v1 -> onMonthSelected(scopeItems, v1))
                .addItem(scopeItems[2], v1 -> onLastMonthSelected(scopeItems, v1))
                .addItem(scopeItems[3], v1 -> onWeekSelected(scopeItems, v1))
                .addItem(scopeItems[4], v1 -> onLastWeekSelected(scopeItems, v1));

        // The custom item is added only while hideCustomScope is false, which is the case for
        // every rank type except task.
        if (!hideCustomScope)
            builder.addItem(scopeItems[5], v -> onCustomClicked(scopeItems, v));

        builder.setWidth(220).showDropdownAt(LSPopupContainerPort.eDirection.eBottomRight);
    }

    /**
     * Each scope handler follows the same sequence: set timeScope, set the spinner text, refresh
     * the titles, clear the custom range hook, then reload.
     */
    private void onAllSelected(String[] scopeItems, View v1) {
        timeScope = eTimeScope.all;
        spinnerMenu.setText(scopeItems[0]);
        updateRankType(rankType);
        onCustomRangeSet("", "");
        actionTracker.track(SoundEffectIds.RANK_ALL);
        reloadRank();
    }

    private void onMonthSelected(String[] scopeItems, View v1) {
        timeScope = eTimeScope.month;

        actionTracker.track(SoundEffectIds.RANK_MONTH);
        spinnerMenu.setText(scopeItems[1]);
        updateRankType(rankType);
        onCustomRangeSet("", "");
        reloadRank();
    }

    private void onLastMonthSelected(String[] scopeItems, View v1) {
        timeScope = eTimeScope.lastmonth;
        spinnerMenu.setText(scopeItems[2]);
        updateRankType(rankType);
        onCustomRangeSet("", "");
        reloadRank();
        actionTracker.track(SoundEffectIds.RANK_LAST_MONTH);
    }


    private void onWeekSelected(String[] scopeItems, View v1) {
        timeScope = eTimeScope.week;
        spinnerMenu.setText(scopeItems[3]);
        updateRankType(rankType);
        onCustomRangeSet("", "");
        reloadRank();
        actionTracker.track(SoundEffectIds.RANK_WEEK);
    }

    /**
     * Unlike the other scope handlers, this one records no tracker event.
     */
    private void onLastWeekSelected(String[] scopeItems, View v1) {
        timeScope = eTimeScope.lastWeek;
        spinnerMenu.setText(scopeItems[4]);
        updateRankType(rankType);
        onCustomRangeSet("", "");
        reloadRank();
    }


    /**
     * The scope stays unchanged until the dialog's listener fires with a chosen range.
     */
    private void onCustomClicked(String[] scopeItems, View v1) {
        RankCustomDateDialog dialog = new RankCustomDateDialog(getActivity());
        dialog.setOnDateSelectedListener((start, end) -> onCustomRangeChosen(scopeItems, start, end));
        dialog.show();
    }

    /**
     * setCustomRange runs before reloadRank and updateRankType, so both the load and the title
     * read the new begin and end dates.
     */
    private void onCustomRangeChosen(String[] scopeItems, String start, String end) {
        timeScope = eTimeScope.custom;
        // 在这里更新
        presenter.setCustomRange(start, end);
        reloadRank();
        spinnerMenu.setText(scopeItems[5]);
        updateRankType(rankType);
        onCustomRangeSet(start, end);
    }

    /**
     * Stores the flag and then rebuilds the menu, since the custom item is only added or left out
     * during a build.
     */
    private void setCustomScopeHidden(boolean hidden) {
        hideCustomScope = hidden;
        buildScopeMenu();
    }

    /**
     * The presenter is null before onInitView and after onDestroy, so a reload at those times does
     * nothing.
     */
    public void reloadRank() {
        if (presenter != null) {
            presenter.load(rankType, timeScope);
        }
    }

    public void refreshData() {
        presenter.refresh();
    }

    /**
     * A hook for subclasses; empty strings mean no custom range is active.
     */
    protected void onCustomRangeSet(String begin, String end) {
    }

    /**
     * Changes the response's user list in place, so anything that reads the same list afterwards
     * sees it sorted and without the current user.
     */
    @Override
    public void onRankingLoaded(UserRankingResponse response) {
        // 进度排序
        if (rankType == eRankType.task && response.userStats != null) {
            // For task rankings the rows are sorted by completion percentage, highest first; for
            // example, rates of 50 and 75 give a positive result, so 75 sorts ahead.
            Collections.sort(response.userStats, (userProgress, userProgress1) -> {
                int rate1 = taskRate(userProgress);
                int rate2 = taskRate(userProgress1);
                return rate2 - rate1;
            });
        }

        // The current user's row is taken out of the list and shown only in the pinned header row.
        if (response.me != null && response.userStats != null) {
            for (SUserStats data : response.userStats) {
                if (data.user.userId.equals(response.me.user.userId)) {
                    response.userStats.remove(data);
                    // Stopping right after the remove means the for-each loop never advances its
                    // iterator over the changed list.
                    break;
                }
            }
        }
        showMyRank(response.me);
    }

    /**
     * Returns the completion percentage, truncated to an int. A null or "0" total gives 0; done
     * "3" with total "4" gives 3/4*100 = 75.
     */
    private static int taskRate(SUserStats stats) {
        if (stats.task.total == null || stats.task.total.equals("0")) {
            return 0;
        }
        return (int) (Float.parseFloat(stats.task.done) / Float.parseFloat(stats.task.total) * 100);
    }

    /**
     * The header row is hidden first, so when there is no data for the current user it stays
     * hidden.
     */
    private void showMyRank(final SUserStats data) {
        myRankHead = (LinearLayout) contentView.findViewById(R.id.my_rank_head);

        myRankHead.setVisibility(View.GONE);

        if (data != null) {
            myRankHead.setVisibility(View.VISIBLE);

            // The controller is told not to show the user's own row, since that row appears in
            // this header instead.
            pullListHelper.setShowSelf(false);

            myRankRange = (TextView) contentView.findViewById(R.id.my_class_rank_range);
            myRankAvatar = (DisguiseImageView) contentView.findViewById(R.id.my_class_rank_avatar);
            myRankNickname = (TextView) contentView.findViewById(R.id.my_class_rank_nickname);
            myRankScore = (TextView) contentView.findViewById(R.id.my_class_rank_score);
            displayButton = (Button) contentView.findViewById(R.id.display_btn);
            setTextRes(displayButton, R.string.button_x_yao);
            if (AppContext.isShareDisabled()) {
                displayButton.setVisibility(View.GONE);
            }
            ViewUtils.applyTypeface(getActivity(), myRankRange, myRankNickname, myRankScore);

            myRankRangeImage = (ImageView) contentView.findViewById(R.id.my_class_rank_range_image);
            // The score shown here also decides whether the share button is enabled: a score of 0
            // disables it.
            int score = 0;
            switch (rankType) {
                case task:
                    // Uses the same rule as taskRate: a null or "0" total shows "0%", while done
                    // "1" with total "3" shows "33%".
                    if (data.task.total != null && !data.task.total.equals("0")) {
                        float cent = Float.parseFloat(data.task.done) / Float.parseFloat(data.task.total) * 100;
                        score = (int) cent;
                        myRankScore.setText(score + "%");
                    } else {
                        myRankScore.setText("0%");
                    }
                    break;
                case flower:
                    myRankScore.setText(String.valueOf(data.flower));
                    score = data.flower;
                    break;
                case star:
                    myRankScore.setText(String.valueOf(data.star));
                    score = data.star;
                    break;
                case thumb:
                    myRankScore.setText(String.valueOf(data.thumb));
                    score = data.thumb;
                    break;
            }

            // Whenever sharing is disabled, each branch keeps the button hidden, whatever its
            // enabled state.
            if (score != 0) {
                ViewUtils.setEnabled(displayButton, true);
                if (AppContext.isShareDisabled()) {
                    displayButton.setVisibility(View.GONE);
                }
                displayButton.setOnClickListener(v -> onDisplayClicked(data, v));
            } else {
                ViewUtils.setEnabled(displayButton, false);
                if (AppContext.isShareDisabled()) {
                    displayButton.setVisibility(View.GONE);
                }
            }

            // For any token type other than username2 the button is made visible again, unless
            // sharing is disabled.
            if (AppContext.UserRole.profile.tokenType != eTokenType.username2) {
                displayButton.setVisibility(View.VISIBLE);
                if (AppContext.isShareDisabled()) {
                    displayButton.setVisibility(View.GONE);
                }
            }
            // The rank is shown as a number and capped for display: an index of 12000 is shown as
            // "9999+".
            myRankRange.setText(String.valueOf(data.index));
            myRankRangeImage.setVisibility(View.GONE);
            myRankRange.setVisibility(View.VISIBLE);
            if (data.index > 9999) {
                myRankRange.setText("9999+");
            }
            myRankAvatar.setSourceUrl(data.user.photourl, data.user.getShowName());

            // A level badge appears only in group scope for members; the second argument is true
            // when the row's user is not the current user.
            boolean isMember = crowdScope == eCrowdScope.group && data.user.isMember();
            if (isMember) {
                myRankAvatar.setLevelIv(data.user.level, !AppContext.UserRole.isCurrentUser(data.user.userId));
            } else {
                myRankAvatar.setLevelIv("", false);
            }

            // The head pendant is shown only for members that have dress data; otherwise the
            // disguise image is hidden.
            if (data.user.dress != null && data.user.isMember()) {
                myRankAvatar.setDisguise(data.user.dress.headPendant);
                myRankAvatar.getDisguiseIv().setVisibility(View.VISIBLE);
            } else {
                myRankAvatar.getDisguiseIv().setVisibility(View.GONE);
            }
            myRankNickname.setText(UserNameFormatter.format(data.user));
        }
    }

    private void onDisplayClicked(SUserStats data, View v1) {
        loadRankData(data.user.userId);
    }

    /**
     * 显示下头部的分割线
     */
    protected void showHeadDivider() {
        // Returns quietly when the view is not inflated or the layout has no divider.
        if (contentView == null) return;

        View line = contentView.findViewById(R.id.head_divider);
        if (line == null) return;

        line.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the current scope into the arguments for the share request. Previous-period scopes
     * become their base period plus a reference date: lastWeek becomes week with a date 7 days
     * before today, and lastmonth becomes month with last month's date. Other non-custom scopes
     * use today's date.
     */
    private void loadRankData(String userId) {

        eTimeScope scope = timeScope;
        boolean isCustomScope = scope == eTimeScope.custom;

        if (isCustomScope) {
            // 如果存在时间范围就要按照时间范围查询了.
        } else {
            date = DateUtils.instance.today();

            if (scope == eTimeScope.lastmonth) {
                scope = eTimeScope.month;
                date = DateUtils.instance.getLastMonthDate();
            } else if (scope == eTimeScope.lastWeek) {
                scope = eTimeScope.week;
                date = DateUtils.instance.offset(-7);
            }
        }

        String customStartDate = null;
        String customEndDate = null;

        // A custom scope is sent as day with no date, carrying the presenter's begin and end dates
        // instead.
        if (isCustomScope) {
            scope = eTimeScope.day;

            customStartDate = presenter.beginDate;
            customEndDate = presenter.endDate;
        }
        ServiceApi.socialService.getShareStudyClockRecord(userId, crowdScope, rankType, scope, "All", groupId, isCustomScope ? null : date, customStartDate, customEndDate, (response, ex) -> onShareRecordLoaded(response, ex));
    }

    private void onShareRecordLoaded(ShareStudyClockRecordResponse response, Exception ex) {
        // Sharing opens only when the check passes; the string passed to it is the message used
        // for this check.
        if (ResponseChecker.check(getActivity(), response, ex, h.c(R.string.message_tst_display_myself))) {
            ShareHelper.share(getActivity(), response.dataInfo.id, response.dataInfo.title, response.dataInfo.description, response.dataInfo.snapshotUrl, response.id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling the controller and the presenter lets reloadRank detect
        // destruction through its null check.
        if (pullListHelper != null) {
            pullListHelper.release();
            pullListHelper = null;
        }
        presenter = null;
    }
}
