/*
 * Shows the follow-up log entries of one intended student as a paged pull-to-refresh list. The
 * constructor picks the id to query. loadViews builds the list and a ListController with a page
 * size of 20, then reloads at once. The controller calls back into onRequesterData, which turns
 * its offset into a 1-based page and asks the intend service for logs. onLogResult passes any
 * checked data to the receiver and ends the loading state. refreshList lets an owner re-run the
 * query once the views exist.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.IntendLogResponse;
import com.quanevan.service.social.model.SIntendLog;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.ui.StringUtil;
import com.quanevan.tyty.common.ui.base.ListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PotentialLogCell;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

public class IntentionLogPanel extends BaseListFragment implements PagedRequester<SIntendLog> {

    /**
     * Stays null when the user constructor gets a null user, and is then sent to the service as it
     * is.
     */
    private String targetId;
    private ListController<SIntendLog, ListView, PotentialLogCell> logListHelper;

    public IntentionLogPanel(BaseActivity activity,SIntendUser user) {
        super(activity);
        if (null != user) {
            // formastudentId wins whenever StringUtil does not report it empty, and user.id is
            // only the fallback.
            if (StringUtil.isEmpty(user.formastudentId)) {
                this.targetId = user.id;
            } else {
                this.targetId = user.formastudentId;
            }
        }

    }

    public IntentionLogPanel(BaseActivity activity,String studentId) {
        super(activity);
        this.targetId = studentId;
    }


    @Override
    protected void loadViews() {
        super.loadViews();
        PullToRefreshListView listView = (PullToRefreshListView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        listView.setDividerHeight(AppContext.isNewStyle() ? com.zhy.autolayout.c.b_2.d(1) : 0);
        listView.getRefreshableView().setVerticalScrollBarEnabled(false);
        // The 20 here must match the 20 used for the page maths and the limit in onRequesterData,
        // or pages would skip or repeat entries.
        logListHelper = new ListController<>(activity, this, PotentialLogCell.creator(), listView, 20);

        if (AppContext.isNewStyle()) {
            setContentPadding(32, 0, 32, 0);
            logListHelper.setEmptyView(R.drawable.ls_default_comments_icon, solid.ren.skinlibrary.b.h.c(R.string.description_zwczrz), null, true);
        } else {
            logListHelper.setEmptyView(R.drawable.ls_default_comments_icon, R.string.description_zwczrz, 0, new int[0]);
        }
        logListHelper.reload();
    }

    @Override
    public void onRequesterData(int offset, int limit, ArrayReceiver<SIntendLog> receiver) {
        // The controller's limit is ignored and the page size is fixed. Offset 0 gives page 1 and
        // offset 40 gives page 3.
        int page = offset / 20 + 1;
        ServiceApi.intendService.getIntendLogs(targetId, page, 20, (r, e) -> onLogResult(receiver, r, e));
    }

    private void onLogResult(ArrayReceiver receiver, IntendLogResponse r, Exception e) {
        // When the check fails the receiver gets nothing, but finishLoading still runs so the
        // refresh indicator stops.
        boolean result = ResponseChecker.check(getBaseActivity(), r, e, solid.ren.skinlibrary.b.h.c(R.string.button_follow_log), false);
        if (result) {
            receiver.receiveArray(r.data, null);
        }
        finishLoading();
    }

    public void refreshList() {
        // Null until loadViews has run, so calls made earlier do nothing.
        if (null != logListHelper) {
            logListHelper.refresh();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
