/*
 * Shows one student's point records of a single ePointType in a paged pull-to-refresh list, with a
 * footer of total and consumable points. The list controller calls onRequesterData for each page.
 * For the first page it first fetches the student's achievement summary, which fills the footer
 * and, for plus, builds three summary rows placed ahead of the server records. Only then does it
 * fetch the records themselves. The fields records, hasAchieve and lastTotalPoints are shared
 * between these callbacks and the TOTAL_POINTS_CHANGED listener.
 */
package com.quanevan.tyty.inst.ui.user.info.rewards;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ResourceUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.notify.NotifyListener;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.StudentPointsResponse;
import com.quanevan.service.social.model.course.PointRecordResponse;
import com.quanevan.service.social.model.course.PointRecordResponse.PointRecordList;
import com.quanevan.service.social.model.course.ePointType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.model.PagedRequester;
import com.quanevan.tyty.common.model.ResponseError;
import com.quanevan.tyty.common.ui.adapter.listener.ItemClickListener;
import com.quanevan.tyty.common.ui.base.CellBinder;
import com.quanevan.tyty.common.ui.base.PagedListController;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;
import com.quanevan.tyty.inst.ui.prize.cell.PointRecordCell;
import com.quanevan.tyty.inst.ui.prize.student.PointsHistoryRequester;
import com.quanevan.tyty.inst.ui.user.info.UserInfoView;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Serves as both the requester and the cell binder of its own list controller, so page loading and
 * row binding both run through this class.
 */
public class PointRecordPage extends UserInfoView implements PagedRequester<PointRecordResponse.PointRecordList>, CellBinder<PointRecordResponse.PointRecordList> {

    private PagedListController<PointRecordResponse.PointRecordList, ListView> listLoader;

    private String studentId;
    /**
     * The only constructor always overwrites this default with its argument.
     */
    private ePointType pointType = ePointType.plus;
    private TextView pointCodeLabel;
    private TextView tagLabel;
    private TextView nameLabel;
    private TextView remarkLabel;

    private TextView consumablePointTv;
    private TextView totalPointTv;
    private TextView totalPointDescTv;
    private TextView consumablePointDescTv;
    private PointsHistoryRequester pointsHeader;

    /**
     * Holds the summary rows placed before the first server page for plus. It is cleared only when a
     * start-0 summary returns achieve data.
     */
    private List<PointRecordResponse.PointRecordList> records = new ArrayList<>();

    /**
     * Holds achieve.consumedPoints from the last summary. The notify listener subtracts it from a
     * new total to get the consumable figure.
     */
    private int lastTotalPoints;
    /**
     * Set once a summary with achieve data arrives and never reset; until then showTotals leaves
     * the footer as laid out.
     */
    private boolean hasAchieve;

    public PointRecordPage(BaseActivity activity, String studentId, UserProvider userInfo, ePointType pointType) {
        super(activity, userInfo);
        this.studentId = studentId;
        this.pointType = pointType;
    }

    //region init

    @Override
    protected void setupContent() {
        super.setupContent();

        // The header labels must exist before applyPointTypeLayout reads their layout params, so
        // this order is required.
        bindLabels();
        applyPointTypeLayout(pointType);

        PullToRefreshListView refreshListView = (PullToRefreshListView) inflateContent(iRightBaseViewListener.eContentStyle.ePullToRefreshList);

        // -------- footer --------
        setBottomLayout(R.layout.bottom_points_history);
        totalPointDescTv = (TextView) findView(R.id.points_history_total_point_desc);
        consumablePointDescTv = (TextView) findView(R.id.points_history_consumeable_point_desc);
        totalPointTv = (TextView) findView(R.id.points_history_total_point_tv);
        consumablePointTv = (TextView) findView(R.id.points_history_consumeable_point_tv);

        totalPointTv.setTypeface(ViewUtils.digitTypeface);
        consumablePointTv.setTypeface(ViewUtils.digitTypeface);

        // Pages are requested 20 rows at a time, with this page as both requester and cell binder.
        listLoader = new PagedListController<>(hostActivity, this, this, refreshListView, 20);

        listLoader.setOnItemClickListener(new ItemClickListener() {
            @Override
            public boolean onClickItem(int position, Object object) {
                return onRecordClick(position, (PointRecordList) object);
            }

            public boolean onRecordClick(int position, PointRecordList recordData) {

                // A dialog opens only for rows with a non-empty remark; the listener returns false
                // either way.
                if (!TextUtils.isEmpty(recordData.getRemark())) {
                    MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.setTitleText(h.c(R.string.title_b_zhu));
                    messageDialog.setMessageText(recordData.getRemark());
                    messageDialog.setConfirmButton(h.c(R.string.button_q_ding), null);
                    messageDialog.show();
                }
                return false;
            }
        });

        listLoader.reload();
        setEmptyView(pointType);

        addNotifyListener(NotifyCodes.EventTypes.TOTAL_POINTS_CHANGED, new NotifyListener() {
            @Override
            public void onNotifyMessage(int type, Object obj) {
                // listLoader is null after onRelease, so a notification arriving later is ignored.
                if (listLoader != null) {
                    if (obj instanceof Integer) {
                        try {
                            int total = (int) obj;
                            // Because lastTotalPoints holds consumed points, the consumable figure
                            // is total minus consumed: a new total of 120 with 30 consumed shows
                            // 90. The refresh then reloads the rows.
                            showTotals(total, total - lastTotalPoints);
                            listLoader.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    private void showTotals(int total, int consume) {
        // Until a summary with achieve data has arrived, the footer text views are not written.
        if (hasAchieve) {
            h.a(totalPointDescTv, R.string.description_ljjf_sub);
            h.a(consumablePointDescTv, R.string.description_kdjf_sub);
            totalPointTv.setText(String.valueOf(total));
            consumablePointTv.setText(String.valueOf(consume));
        }
    }

    private void bindLabels() {
        // These widths match the plus weights that applyPointTypeLayout sets below.
        pointCodeLabel = addHeaderColumn(h.c(R.string.description_jfbh), 180);
        tagLabel = addHeaderColumn(h.c(R.string.description_t_jing), 180);
        nameLabel = addHeaderColumn(h.c(R.string.description_s_jian), 220);
        remarkLabel = addHeaderColumn(h.c(R.string.description_b_zhu), 450);
    }

    private void applyPointTypeLayout(ePointType pointType) {
        // The minus layout hides the remark column and spreads the other three over weights 5, 17
        // and 7. Plus shows the remark column again and restores the header widths.
        if (ePointType.minus == pointType) {
            setColumnWeight(pointCodeLabel, 5);
            setColumnWeight(tagLabel, 17);
            setColumnWeight(nameLabel, 7);
            setColumnVisible(remarkLabel, false);
        } else {
            setColumnVisible(remarkLabel, true);
            setColumnWeight(pointCodeLabel, 180);
            setColumnWeight(tagLabel, 180);
            setColumnWeight(nameLabel, 220);
            setColumnWeight(remarkLabel, 450);
        }
    }

    private void setColumnWeight(TextView label, int weight) {
        // Requires the label's layout params to be LinearLayout.LayoutParams; otherwise the cast
        // throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
        params.weight = weight;
        label.setLayoutParams(params);
    }

    private void setEmptyView(ePointType pointType) {
        if (pointType == ePointType.minus) {
            listLoader.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_POINT), h.c(R.string.nodata_message_no_point_record_decrease_reminder_yet), "", new String[0]);
        } else {
            listLoader.setEmptyView(R.drawable.ls_other_news_icon, h.c(R.string.nodata_message_no_point_record_increase_reminder_yet), "", new String[0]);
        }
    }

    @Override
    public void onRelease() {
        // Cleared before the rest of the release so that the notify listener's null check stops
        // acting on this page.
        listLoader = null;

        if (null != pointsHeader) {
            pointsHeader.release();
        }

        super.onRelease();
    }

    //endregion

    //region requester
    @Override
    public void onRequesterData(final int start, final int count, final ArrayReceiver<PointRecordList> arrayReceiver) {
        // Records are loaded only after the summary callback finishes, so that the merge in
        // loadPointRecords sees the freshly built summary rows.
        loadAchieveSummary(start, count, finished -> {
            loadPointRecords(start, count, arrayReceiver);
        });
    }

    public void loadAchieveSummary(int start, int count, FinishCallback finishCallback) {
        // Only the first page triggers a summary request; later pages go straight to the records.
        if (start != 0) {
            finishCallback.onFinish(true);
            return;
        }
        ServiceApi.socialService.getStudentPoints(studentId, 0, 9, new ServiceCallback<StudentPointsResponse>() {
            @Override
            public void onFinish(StudentPointsResponse response, Exception e) {
                handleAchieve(response, e);
            }

            public void handleAchieve(StudentPointsResponse response, Exception e) {
                // If the check fails, the footer and the summary rows stay as they were last
                // loaded. finishCallback still fires below, so the records load anyway.
                if (ResponseChecker.check(getActivity(), response, e, h.c(R.string.message_tst_get_integration_history))) {
                    List<PointRecordList> list = new ArrayList<>();
                    if (response.achieve != null) {
                        hasAchieve = true;
                        lastTotalPoints = response.achieve.consumedPoints;
                        showTotals(response.achieve.totalPoints, response.achieve.totalPoints - response.achieve.consumedPoints);
                        // Cleared first so that a reload replaces the three summary rows instead
                        // of adding three more.
                        records.clear();

                        // Each row is inserted at index 0, so the final order is star, flower,
                        // thumb. A row's first field is the count divided by the profile's rate,
                        // for example 25 thumbs at a rate of 5 gives "5".
                        records.add(0,
                                new PointRecordList(response.achieve.thumb / AppContext.UserRole.profile.rateThumb + "",
                                        h.c(R.string.description_jzdh),
                                        "-",
                                        String.format(h.c(R.string.description_d_qian_enq_2s), h.c(R.string.description_j_zhang), response.achieve.thumb)));
                        records.add(0,
                                new PointRecordList(response.achieve.flower / AppContext.UserRole.profile.rateFlower + "",
                                        h.c(R.string.description_hhdh),
                                        "-",
                                        String.format(h.c(R.string.description_d_qian_enq_2s), h.c(R.string.description_h_hua), response.achieve.flower)));
                        records.add(0,
                                new PointRecordList(response.achieve.star / AppContext.UserRole.profile.rateStar + "",
                                        h.c(R.string.description_xxdh),
                                        "-",
                                        String.format(h.c(R.string.description_d_qian_enq_2s), h.c(R.string.description_x_xing), response.achieve.star)));
                    }
                }
                // Called whatever the outcome, so a failed summary never blocks the page load.
                finishCallback.onFinish(true);
            }
        });
    }

    public void loadPointRecords(int start, int count, final ArrayReceiver<PointRecordList> arrayReceiver) {
        ServiceApi.socialService.getPointRecords(studentId,
                pointType,
                start, count, new ServiceCallback<PointRecordResponse>() {
                    @Override
                    public void onFinish(PointRecordResponse response, Exception exception) {
                        handlePoints(response, exception);
                    }

                    public void handlePoints(PointRecordResponse response, Exception exception) {
                        if (ResponseChecker.check(getActivity(), response, exception, h.c(R.string.message_tst_get_integration_history))) {
                            // The summary is fetched for both types, but its rows are merged only
                            // into the first page of plus. That page then holds three rows more
                            // than count whenever a summary was built.
                            if ((pointType == ePointType.plus) && start == 0) {
                                List<PointRecordList> merged = new ArrayList<>(records);
                                merged.addAll(response.getPointRecordList());
                                arrayReceiver.receiveArray(merged, null);
                            } else {
                                arrayReceiver.receiveArray(response.getPointRecordList(), null);
                            }
                        } else {
                            // On failure, the receiver gets no rows and an error carrying both the
                            // response and the exception.
                            arrayReceiver.receiveArray(null, new ResponseError(response, exception));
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
        // Each view gets its own cell built for this page's pointType.
        return new PointRecordCell(pointType).inflate(getInflater(), parent);
    }

    @Override
    public void bindCell(int position, View cellView, PointRecordList item) {
        Object tag = cellView.getTag();
        // Binds only when the view's tag is a PointRecordCell; any other view is left as it is.
        if (tag instanceof PointRecordCell) {
            ((PointRecordCell) tag).bind(position, item, false);
        }
    }

    @Override
    public void setCellVisible(View cellView, boolean visible) {

    }

    //endregion
}
