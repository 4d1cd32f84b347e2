/*
 * Shows a pull-to-refresh list of SSummaries rows fed by IntegrationHistorySource, under a header
 * chosen by whether the user is a teacher and four labelled columns. A row click and a cell's
 * detail button both open a TeacherIntegrationPage for that row's user, pushed through the
 * rewardClickHandler given at construction. A POINTS_CHANGED notification refreshes the list, so
 * the rows follow point changes made elsewhere while the page is alive.
 */
package com.quanevan.tyty.inst.ui.prize.admin;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.SubviewCloseListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.social.model.SSummaries;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.integration.IntegrationHistorySource;
import com.quanevan.tyty.common.model.notify.EventTypes;
import com.quanevan.tyty.common.ui.adapter.listener.CellUpdateListener;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.common.header.LegacyTextHeader;
import com.quanevan.tyty.inst.ui.prize.adapter.IntegrationHistoryCell;
import com.quanevan.tyty.inst.ui.prize.teacher.TeacherIntegrationPage;
import com.quanevan.tyty.inst.ui.user.info.profile.SubviewCloser;

import solid.ren.skinlibrary.b.h;

public class IntegrationHistoryPage extends BaseListFragment {
    /**
     * Created in initView and null before then; the notification listener checks for that.
     */
    private ListController<SSummaries, ListView, IntegrationHistoryCell> pagedList;
    SubviewCloseListener rewardClickHandler;
    /**
     * Null when the two-argument constructor is used, and passed on as is to each
     * TeacherIntegrationPage.
     */
    SubviewCloser filter;

    public IntegrationHistoryPage(BaseActivity activity, SubviewCloseListener rewardClickHandler) {
        super(activity);
        this.rewardClickHandler = rewardClickHandler;

    }

    public IntegrationHistoryPage(BaseActivity activity, SubviewCloseListener rewardClickHandler, SubviewCloser filter) {
        this(activity, rewardClickHandler);
        this.filter = filter;
    }

    @Override
    protected void initView() {
        super.initView();
        addHeader(new LegacyTextHeader(AppContext.isTeacher() ? h.c(R.string.title_ysjf) : h.c(R.string.title_lsysjf)));
        addColumn(h.c(R.string.description_p_ming), 2.5f);
        addColumn(h.c(R.string.description_l_shi), 5.5f);
        addColumn(h.c(R.string.description_ysjf), 4.f);
        addColumn(h.c(R.string.description_x_qing), 4f);

        PullToRefreshListView pullListView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        // Built over the pull list view created just above, then reloaded at once so rows load as
        // soon as the view is set up.
        pagedList = new ListController<>(activity, new IntegrationHistorySource(activity, h.c(R.string.message_tst_get_integration_history)), IntegrationHistoryCell.create(), pullListView, 20);
        pagedList.reload();
        // The detail button listener captures the row's SSummaries, so it is set again on every
        // cell update. Otherwise a reused cell would open the user of the row it showed before.
        pagedList.setCellUpdateListener(new CellUpdateListener<SSummaries, IntegrationHistoryCell>() {
            public void bindCell(int i, SSummaries summaries, IntegrationHistoryCell cell) {
                cell.detailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTeacherDetail(summaries);
                    }
                });
            }

            @Override
            public void onUpdateCellView(int i, SSummaries summaries, IntegrationHistoryCell cell) {
                bindCell(i, summaries, cell);
            }
        });

        // Row taps take the same path as the detail button, and the handler always returns false.
        pagedList.setOnItemClickListener(new ItemClickListener<SSummaries>() {
            public boolean onItemClick(int position, SSummaries summaries) {
                openTeacherDetail(summaries);
                return false;
            }

            @Override
            public boolean onClickItem(int i, SSummaries summaries) {
                return onItemClick(i, summaries);
            }
        });

        addNotifyListener(EventTypes.POINTS_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int notifyId, Object msgArg) {
                if (pagedList != null) {
                    pagedList.refresh();
                }
            }
        });
    }

    private void openTeacherDetail(SSummaries summaries) {
        // Rows without a user do nothing when clicked; otherwise the user's id opens the detail
        // page.
        if (summaries.user != null) {
            TeacherIntegrationPage detailPage = new TeacherIntegrationPage(activity, summaries.user.userId, true, filter);
            rewardClickHandler.pushSubview(detailPage);
        }
    }
}
