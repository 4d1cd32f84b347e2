/*
 * Lists the logged-in user's point records of the minus type in a pull-to-refresh list loaded 20
 * at a time. initContent builds the list and its paged controller, adds portrait-only styling and
 * sets the empty view. It then loads the first page, subscribes to POINT_RECORDS_CHANGED for
 * reloads and adds three header columns. onRequesterData fetches each page from the social
 * service, and each row is a PointRecordCell built in minus mode and filled by bindCell.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.course.PointRecordResponse;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.cell.PointRecordCell;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.h;

/**
 * Acts as both requester and cell binder for its own controller, in the same way as the other
 * student list pages.
 */
public class StudentPointsDecreaseList extends BaseListFragment implements PagedRequester<PointRecordResponse.PointRecordList>, CellBinder<PointRecordResponse.PointRecordList> {

    private PullToRefreshListView pointsListView;
    private PagedListController<PointRecordResponse.PointRecordList, ListView> dataLoader;

    public StudentPointsDecreaseList(BaseActivity context) {
        super(context);
    }

    @Override
    protected void initContent() {
        super.initContent();

        // setContentStyle returns the pull-to-refresh list, which the controller below then
        // drives.
        this.pointsListView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        this.dataLoader = new PagedListController<>(getBaseActivity(), this, this, pointsListView, 20);

        // 设置分隔线高度
        int dividerHeight;
        // Portrait uses a fixed divider value of 1, landscape uses the list divider dimension;
        // either value is passed through b_2.d before being set.
        if (AppContext.isPortrait()) {
            dividerHeight = 1;
        } else {
            dividerHeight = getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height);
        }
        pointsListView.setDividerHeight(b_2.d(dividerHeight));
        // Only portrait gets the table background, the 32 side padding and a visible header view.
        if (AppContext.isPortrait()) {
            pointsListView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            pointsListView.getRefreshableView().setPadding(b_2.a(32), b_2.d(0), b_2.a(32), 0);
            getHeaderView().setVisibility(View.VISIBLE);
        }

        // Taps do nothing here, since skipRefresh ignores its arguments and returns false.
        dataLoader.setOnItemClickListener((i, localRecord) -> skipRefresh(i, localRecord));

        dataLoader.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_POINT), h.c(R.string.nodata_message_no_point_record_decrease_reminder_yet), "", true);
        dataLoader.reload();

        // Any POINT_RECORDS_CHANGED event reloads the list, whatever data it carries.
        addNotifyListener(NotifyCodes.EventTypes.POINT_RECORDS_CHANGED, (eventType, data) -> event(eventType, data));

        // Three columns with values 5, 17 and 7, added after the list has started loading.
        addColumn(h.c(R.string.description_jfbh), 5f);
        addColumn(h.c(R.string.description_t_jing), 17f);
        addColumn(h.c(R.string.description_s_jian), 7f);
    }

    /**
     * Always returns false and reads neither argument.
     */
    private static boolean skipRefresh(int i, Object localRecord) {
        return false;
    }

    private void event(int eventType, Object data) {
        dataLoader.reload();
    }

    @Override
    public void onRequesterData(int offset, int limit, final ArrayReceiver<PointRecordResponse.PointRecordList> listener) {
        // Asks only for minus records of the profile's user; a failed check hands the receiver a
        // null list with an error built from both the response and the exception.
        ServiceApi.socialService.getPointRecords(AppContext.UserRole.profile.userId, ePointType.minus, offset, limit, new ServiceCallback<PointRecordResponse>() {
            @Override
            public void onFinish(PointRecordResponse response, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_integration_history))) {
                    listener.receiveArray(response.getPointRecordList(), null);
                } else {
                    listener.receiveArray(null, new ResponseError(response, e));
                }
            }
        });
    }

    @Override
    public Class<?> getCellClass() {
        return PointRecordCell.class;
    }

    @Override
    public View createCellView(ViewGroup parent) {
        // Each row view is made by a PointRecordCell set to the minus type, matching the records
        // asked for above.
        return new PointRecordCell(ePointType.minus).createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cellView, PointRecordResponse.PointRecordList localRecord) {
        // Views whose tag is not a PointRecordCell are left unbound.
        if (cellView.getTag() instanceof PointRecordCell) {
            ((PointRecordCell) cellView.getTag()).bind(position, localRecord, false);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // do nothing
    }
}
