/*
 * Lists the user's point gains, with summary rows placed ahead of the first page. For each page,
 * onRequesterData first loads the student's achievement counts and rebuilds pointRecords with rows
 * computed from those counts and the profile's rates. It then loads the plus records for that
 * offset. The first page hands the receiver the summary rows plus the records, and later pages get
 * only the server records. Tapping a row shows its remark in a dialog styled by orientation, and
 * POINT_RECORDS_CHANGED reloads the list.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.message.model.eDotType;
import com.quanevan.service.social.model.StudentPointsResponse;
import com.quanevan.service.social.model.course.PointRecordResponse;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.commonqp.customview.ConfirmDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.cell.PointRecordCell;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.h;

import java.util.ArrayList;
import java.util.List;

public class StudentPointsIncreaseList extends BaseListFragment implements PagedRequester<PointRecordResponse.PointRecordList>, CellBinder<PointRecordResponse.PointRecordList> {

    private PullToRefreshListView pointsListView;
    private PagedListController<PointRecordResponse.PointRecordList, ListView> dataLoader;

    /**
     * Rebuilt on every page request; on the first page this same list instance is what the
     * receiver gets.
     */
    private List<PointRecordResponse.PointRecordList> pointRecords = new ArrayList<>();

    public StudentPointsIncreaseList(BaseActivity context) {
        super(context);
    }

    @Override
    protected void initContent() {
        super.initContent();

        this.pointsListView = (PullToRefreshListView) setContentStyle(iRightBaseViewListener.eContentStyle.ePullToRefreshList);
        this.dataLoader = new PagedListController<>(getBaseActivity(), this, this, pointsListView, 20);

        // 设置分隔线高度
        int dividerHeight;
        if (AppContext.isPortrait()) {
            dividerHeight = 1;
        } else {
            dividerHeight = getBaseActivity().getResources().getDimensionPixelOffset(R.dimen.list_cell_divider_height);
        }
        pointsListView.setDividerHeight(b_2.d(dividerHeight));
        if (AppContext.isPortrait()) {
            pointsListView.getRefreshableView().setBackgroundResource(R.drawable.common_table_bot_bg_portrait);
            pointsListView.getRefreshableView().setPadding(b_2.a(32), b_2.d(0), b_2.a(32), 0);
            getHeaderView().setVisibility(View.VISIBLE);
        }

        // A tap opens the remark dialog for that record and returns false.
        dataLoader.setOnItemClickListener((position, record) -> onRecordClicked(position, record));

        dataLoader.setEmptyView(R.drawable.ls_other_news_icon, h.c(R.string.nodata_message_no_point_record_increase_reminder_yet), "", true);
        dataLoader.reload();

        addColumn(h.c(R.string.description_jfbh), 180f);
        addColumn(h.c(R.string.description_t_jing), 180f);
        addColumn(h.c(R.string.description_s_jian), 220f);
        // Four header columns, adding a remark column that the decrease list does not have.
        addColumn(h.c(R.string.description_b_zhu), 450f);

        addNotifyListener(NotifyCodes.EventTypes.POINT_RECORDS_CHANGED, (eventType, data) -> event(eventType, data));
    }

    private boolean onRecordClicked(int position, PointRecordResponse.PointRecordList record) {
        showRemarkDialog(record.getRemark());
        return false;
    }

    private void event(int eventType, Object data) {
        dataLoader.reload();
    }

    /**
     * Portrait uses a ConfirmDialog with its title hidden, landscape uses a MessageDialog titled
     * with the remark label; both have only an OK button with no listener.
     */
    private void showRemarkDialog(String remark) {
        if (AppContext.isPortrait()) {
            ConfirmDialog dialog = new ConfirmDialog(getBaseActivity());
            dialog.setTitleVisibility(View.GONE);
            dialog.setMessageText(remark);
            dialog.setPositiveButton(h.c(R.string.button_q_ding), null);
            dialog.show();
        } else {
            MessageDialog dialog = new MessageDialog(getBaseActivity());
            dialog.setTitleText(h.c(R.string.title_b_zhu));
            dialog.setMessageText(remark);
            dialog.setPositiveButton(h.c(R.string.button_q_ding), null);
            dialog.show();
        }
    }

    @Override
    public void onRequesterData(final int offset, final int limit, final ArrayReceiver<PointRecordResponse.PointRecordList> listener) {
        // Achievements are fetched before every page, not only the first. If achieve is null, the
        // receiver gets an error for that page.
        ServiceApi.socialService.getStudentPoints(AppContext.UserRole.profile.userId, 0, 9, new ServiceCallback<StudentPointsResponse>() {
            @Override
            public void onFinish(StudentPointsResponse studentPointsResponse, Exception e) {
                // The record request runs only after this check passes and achieve is present;
                // otherwise that page ends in an error.
                if (ResponseChecker.check(getBaseActivity(), studentPointsResponse, e, h.c(R.string.message_tst_get_integration_history))) {
                    if (studentPointsResponse.achieve == null) {
                        listener.receiveArray(null, new ResponseError(studentPointsResponse, e));
                        return;
                    }
                    // Each summary row is inserted at index 0, so thumb goes in first and star
                    // last, and the final order is star, flower, thumb.
                    pointRecords.clear();
                    // Admin mode skips the thumb and flower rows, leaving only the star row.
                    if (!AppContext.isAdminMode()) {
                        pointRecords.add(0, new PointRecordResponse.PointRecordList(String.valueOf(studentPointsResponse.achieve.thumb / AppContext.UserRole.profile.rateThumb),
                                h.c(R.string.description_jzdh), "-", String.format(h.c(R.string.description_d_qian_enq_2s), h.c(R.string.description_j_zhang), studentPointsResponse.achieve.thumb)));
                        pointRecords.add(0, new PointRecordResponse.PointRecordList(String.valueOf(studentPointsResponse.achieve.flower / AppContext.UserRole.profile.rateFlower),
                                h.c(R.string.description_hhdh), "-", String.format(h.c(R.string.description_d_qian_enq_2s), h.c(R.string.description_h_hua), studentPointsResponse.achieve.flower)));
                    }
                    // The first column is the count divided by the profile rate: star 25 with
                    // rateStar 5 gives 5, and the last column shows the raw count 25.
                    pointRecords.add(0, new PointRecordResponse.PointRecordList(String.valueOf(studentPointsResponse.achieve.star / AppContext.UserRole.profile.rateStar),
                            h.c(R.string.description_xxdh), "-", String.format(h.c(R.string.description_d_qian_enq_2s), h.c(R.string.description_x_xing), studentPointsResponse.achieve.star)));

                    // Uses the controller's offset and limit unchanged, so the summary rows do not
                    // shift paging offsets.
                    ServiceApi.socialService.getPointRecords(AppContext.UserRole.profile.userId, ePointType.plus, offset, limit, new ServiceCallback<PointRecordResponse>() {
                        @Override
                        public void onFinish(PointRecordResponse response, Exception e) {
                            if (ResponseChecker.check(getBaseActivity(), response, e, h.c(R.string.message_tst_get_integration_history))) {
                                // On the first page, 3 summary rows plus 20 records reach the
                                // receiver as 23 items; later pages pass the server list as is.
                                if (offset == 0) {
                                    pointRecords.addAll(response.getPointRecordList());
                                    listener.receiveArray(pointRecords, null);
                                    if (pointRecords.size() < 1) {
                                        pointsListView.getRefreshableView().setBackgroundResource(R.color.transparent);
                                    }
                                } else {
                                    listener.receiveArray(response.getPointRecordList(), null);
                                }
                                // 更新小红点
                                AppContext.AppModules.messageModule.dotManager.refreshDot(eDotType.points_redemption);
                            } else {
                                // A failed record check still leaves pointRecords holding the
                                // summary rows built above.
                                listener.receiveArray(null, new ResponseError(response, e));
                            }
                        }
                    });
                } else {
                    // When the achievement check fails, no record request is made for that page.
                    listener.receiveArray(null, new ResponseError(studentPointsResponse, e));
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
        // Row views are built in plus mode to match the plus records.
        return new PointRecordCell(ePointType.plus).createView(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cellView, PointRecordResponse.PointRecordList localRecord) {
        // Binds only views tagged with a PointRecordCell.
        if (cellView.getTag() instanceof PointRecordCell) {
            ((PointRecordCell) cellView.getTag()).bind(position, localRecord, false);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {
        // do nothing
    }
}
