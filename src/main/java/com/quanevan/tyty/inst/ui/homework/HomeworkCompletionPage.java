/*
 * Shows a paged, pull-to-refresh ranking of the students for one homework, with a header row of
 * columns and an optional name filter. setupViews builds the header and the list, creates a
 * HomeworkRankingLoader for the homework and hands it to a ListController, which asks the loader
 * for pages through onRequesterData. The search button's tag and the loader's two filter fields
 * hold the shared filter state. toggleSearch flips the tag, sets or clears the loader filter, then
 * refreshes the list so the next request carries the new filter. Each row shows its entry's index
 * as the rank, and tapping a row opens that user's info.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.SUserStats;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eRankType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.FilterDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.request.ResponseListRequester;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ButtonBar;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.group.rank.RankHelper;
import com.quanevan.tyty.inst.ui.homework.workcell.StudentRankCell;
import com.quanevan.tyty.inst.ui.user.ShowUserInfoAction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

// 作业完成度
public class HomeworkCompletionPage extends BaseListFragment {

    /**
     * The homework this page shows. It is handed to this page's own loader in setupViews.
     */
    private String homeworkId;

    /**
     * Header bar with the title, the search button and the column labels outside compact mode.
     */
    private ButtonBar degreeItem;
    /**
     * Owns the list view, the adapter and paging. It is built in setupViews and set to null by
     * release, so code that runs after release must not use it.
     */
    private ListController<SUserStats, ListView, StudentRankCell> pagedList;
    private HomeworkRankingLoader rankingLoader;

    /**
     * Read when the dialog's accept handler runs, so the last type picked in the dialog decides
     * which loader filter is set.
     */
    private eSearchType searchType;//查询类型，先按学生名称 查
    private TextView searchButton;

    public HomeworkCompletionPage(BaseActivity context, String workId) {
        super(context);
        homeworkId = workId;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Compact mode gets a bare header with no search button and no columns. degreeItem and
        // searchButton then stay null, and filtering can't be reached.
        if (AppContext.isCompactMode()) {
            setHeaderBar(new ButtonBar());
        } else {
            degreeItem = new ButtonBar(solid.ren.skinlibrary.b.h.c(R.string.description_check_homework_complete_degree));
            setHeaderBar(degreeItem);
            searchButton = degreeItem.addButton(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo));
            // The tag holds the filter state that toggleSearch casts back to Boolean: false means no
            // filter is active, true means one is.
            searchButton.setTag(false);
            searchButton.setOnClickListener(v -> toggleSearch());

            addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_p_hang), 2.0f);
            addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_x_yuan), 4.5f);
            addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_szbj), 4.0f);
            addColumn(solid.ren.skinlibrary.b.h.c(R.string.description_jrwcd), 4.0f);
        }

        PullToRefreshListView pullView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // Compact mode also removes the row dividers and all content margins.
        if (AppContext.isCompactMode()) {
            pullView.getRefreshableView().setDivider(null);

            setContentMargins(0, 0, 0, 0);
        }

        // The homework id is set on the loader before the ListController is built and reloaded, so
        // the first page request already carries it.
        rankingLoader = new HomeworkRankingLoader(activity, solid.ren.skinlibrary.b.h.c(R.string.description_lsxsdrwcdp), index -> onIndexSelected(index));
        rankingLoader.homeworkId = homeworkId;
        pagedList = new ListController<>(activity, rankingLoader, StudentRankCell.getAdapter(), pullView, 20);
        pagedList.reload();

        pagedList.setCellUpdateListener(new CellUpdateListener() {
            @Override
            public void onUpdateCellView(int position, Object model, Object cell) {
                updateRank(position, (SUserStats) model, (StudentRankCell) cell);
            }

            private void updateRank(int position, SUserStats model, StudentRankCell cell) {
                // The rank shown is the model's index as a decimal string, so index 3 shows "3".
                cell.rankText.setText(String.valueOf(model.index));
            }
        });

        // Tapping a row opens that student's user info from their user id and role, and the
        // handler returns false every time.
        pagedList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object model) {
                return openUserInfo(position, (SUserStats) model);
            }

            private boolean openUserInfo(int position, SUserStats model) {
                ShowUserInfoAction.create(getBaseActivity(), model.user.userId, model.user.role).execute();
                return false;
            }
        });

        pagedList.setEmptyView(R.drawable.ls_default_homework_icon, R.string.nodata_message_header_no_homework_to_check_out,
                R.string.nodata_message_content_no_homework_to_check_out, new int[0]);
    }

    private static void onIndexSelected(Integer index) {
    }

    /**
     * Works as a two-state toggle driven by the button tag. When a filter is active, it clears the
     * filter, restores the button text and refreshes. Otherwise it opens the filter dialog with
     * the search type reset to student, and only accepted non-empty text turns the filter on.
     */
    private void toggleSearch() {
        Boolean isSearching = (Boolean) searchButton.getTag();
        // Unboxes the tag, so it depends on setupViews having set it to a Boolean.
        if (isSearching) {
            searchButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_s_suo));
            searchButton.setTag(false);
            rankingLoader.clearFilter();
            pagedList.refresh();
        } else {
            searchType = eSearchType.student;
            final FilterDialog dialog = new FilterDialog(getBaseActivity(), "", solid.ren.skinlibrary.b.h.c(R.string.description_qsryhmhsjhjxss), new InputDialog.OnAcceptListener() {
                @Override
                public void OnAcceptClick(String text) {
                    // Empty input leaves the tag false and the loader unchanged, so the next tap
                    // still starts a search.
                    if (!TextUtils.isEmpty(text)) {
                        searchButton.setText(solid.ren.skinlibrary.b.h.c(R.string.button_q_xiao));
                        searchButton.setTag(true);
                        rankingLoader.setFilter(searchType, text);
                        pagedList.refresh();
                    }
                }
            });
            dialog.showSearchTypes();
            dialog.setBookTypeChangeListener(new FilterDialog.BookTypeChangeListener() {
                @Override
                public void bookTypeExChange(eSearchType type) {
                    // The hint follows the chosen type. Other types still update searchType but
                    // keep the current hint.
                    searchType = type;
                    if (type == eSearchType.student) {
                        dialog.setHint(solid.ren.skinlibrary.b.h.c(R.string.description_qsryhmhsjhjxss));
                    }
                    if (type == eSearchType.the_class) {
                        dialog.setHint(solid.ren.skinlibrary.b.h.c(R.string.description_qsrbjmcjxss));
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void release() {
        super.release();

        // The null check lets release run more than once, or before setupViews, without failing.
        if (pagedList != null) {
            pagedList.release();
            pagedList = null;
        }
    }

    /**
     * Supplies one page of ranking rows per request and turns each response into its userStats
     * list. Its filter fields and RankHelper persist across pages, so a page 0 request resets the
     * helper and every page sends the current filters.
     */
    public static class HomeworkRankingLoader extends ResponseListRequester<UserRankingResponse, SUserStats> implements PagedRequester<SUserStats> {

        private int pageCursor = 0;

        private String homeworkId;

        /**
         * Keeps ranking state between pages and is reset when page 0 is requested.
         */
        private RankHelper rankHelper = new RankHelper();

        /**
         * Both filters start null and are sent as they are until setFilter or clearFilter runs.
         * After that, at most one of them is non-empty.
         */
        private String classFilter;//查询类型为班级时

        private String studentFilter;//查询类型为学生时

        public HomeworkRankingLoader(Context context, String emptyMessage, ResultCallback<Integer> indexSelected) {
            super(context, emptyMessage);

        }

        /**
         * Setting one filter blanks the other, so a request never filters by student and class
         * together. A search type other than student or the_class leaves both unchanged.
         */
        public void setFilter(eSearchType searchType, String name) {
            if (searchType == eSearchType.student) {
                this.studentFilter = name;
                this.classFilter = "";
            }
            if (searchType == eSearchType.the_class) {
                this.studentFilter = "";
                this.classFilter = name;
            }
        }

        public void clearFilter() {
            this.classFilter = "";
            this.studentFilter = "";
        }

        @Override
        protected List<SUserStats> parseResponse(UserRankingResponse response) {
            rankHelper.assignRanks(eRankType.task, response.userStats, response.me, new FinishCallback() {
                @Override
                public void onFinish(boolean isOk) {
                }
            });
            return response.userStats;
        }

        @Override
        public void onRequesterData(int pageIndex, int pageSize, ArrayReceiver<SUserStats> receiver) {
            // Today's date in the device's default time zone, as a zero-padded year-month-day
            // string. It is sent along with the day time scope.
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Page 0 is a fresh load or refresh, so ranking state from earlier pages is dropped
            // before the request.
            if (pageIndex == 0) {
                rankHelper.reset();
            }

            // The method returns nothing, so results reach the receiver only through the callback
            // built by createCallback.
            ServiceApi.socialService.queryUserRanking(homeworkId, eCrowdScope.students, eRankType.task, eTimeScope.day, dateStr, pageIndex, pageSize, studentFilter, classFilter, createCallback(receiver));
        }
    }


}
