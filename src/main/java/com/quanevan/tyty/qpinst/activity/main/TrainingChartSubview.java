/*
 * Shows task statistics for a date range. A picker helper reports the chosen start and end dates,
 * and each change reloads share statistics plus, in compact mode, per-group recovery rates. Share
 * statistics become per-type counts, a completion percentage and a ring chart, or the no-data
 * group when nothing usable arrives. Compact mode shows the date selectors and bar chart and hides
 * the more button, and full mode does the reverse. Recovery replies also go to an optional
 * external callback before the bar chart is filled.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.aliyun.vodplayerview.view.tipsview.LoadingView;
import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.social.model.task.RecoveryRatesResponse;
import com.quanevan.service.social.model.task.ShareStatisticsResponse;
import com.quanevan.service.social.model.task.eLabelType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.customView.chart.BarChartItem;
import com.quanevan.tyty.customView.chart.BarChartView;
import com.quanevan.tyty.customView.chart.RingChartView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.activity.TaskStatisticsActivity;
import com.quanevan.tyty.qpinst.ui.task.DateSelectCallback;
import com.quanevan.tyty.qpinst.ui.task.TaskPublishHelper;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class TrainingChartSubview extends BaseSubview {

    private TextView startDateView;         // 开始日期
    private TextView endDateView;            // 结束日期
    private TextView nxkcNumView;            // 内训课程数量
    private TextView completionNumView;        // 完成率
    private TextView aidlNumView;            // aidl数量
    private RingChartView ringChartView;        // 环形图
    private BarChartView barChartView;            // 条形图
    private TextView noDataMessageView;        // 没有数据的提示信息
    private Group noDataGroup;                // 没有数据的空白显示组（分组组件）
    private Group dataViewGroup;            // 数据显示组（分组组件）
    private LoadingView loadingView;        // 加载视图的容器
    private TaskPublishHelper dateRangePicker;    // 时间范围选择器
    /**
     * These hold the dates last reported by the picker and stay null until its first callback.
     * While they are empty, the picker handlers fall back to today.
     */
    private String startDate;                // 开始日期和结束日期
    private String endDate;
    private AutoLinearLayout completionRateLayout;
    private Group selectTimeGroup;
    private AutoLinearLayout moreButtonLayout;
    /**
     * These are the bar chart's legend labels, filled only in compact mode.
     */
    List<String> labels = new ArrayList<>();

    /**
     * compact is read by initViews, setupCompletionRate and loadStatistics to choose which views
     * are shown and which requests are sent.
     */
    public TrainingChartSubview(BaseActivity activity, boolean compact) {
        super(activity, R.layout.subview_home_training_chart);
        this.compact = compact;
    }

    public TrainingChartSubview(BaseActivity activity) {
        this(activity, false);
    }

    public int getLayoutId() {
        return R.layout.subview_home_training_chart;
    }

    /**
     * Uses a view inflated from getLayoutId() by the caller (a list header) as the subview's view;
     * its views are set up when it is attached.
     */
    public void bindView(View view) {
        rootView = view;
        contentView = view;
    }

    @Override
    protected void initViews() {
        startDateView = findView(R.id.tv_start_date);
        endDateView = findView(R.id.tv_end_date);
        nxkcNumView = findView(R.id.tv_nxkc_num);
        aidlNumView = findView(R.id.tv_aidl_num);
        completionNumView = findView(R.id.tv_completion_num);
        ringChartView = findView(R.id.ring_chart_view);
        noDataMessageView = findView(R.id.tv_no_data_message);
        noDataGroup = findView(R.id.group_no_data);
        dataViewGroup = findView(R.id.group_data_view);
        loadingView = findView(R.id.loading_view);
        moreButtonLayout = findView(R.id.more_btn);
        selectTimeGroup = findView(R.id.select_time);

        // The two are mutually exclusive: compact shows the date selectors, and full mode shows
        // the more button instead.
        moreButtonLayout.setVisibility(compact ? View.GONE : View.VISIBLE);
        selectTimeGroup.setVisibility(compact ? View.VISIBLE : View.GONE);

        moreButtonLayout.setOnClickListener(this::openStatisticsPage);

        // 初始化完成率
        setupCompletionRate();

        //加载完成后才会显示数据view
        loadingView.setOnlyLoading();
        loadingView.setLoadingDrawable(h.b(R.drawable.common_loading_rotate));
        noDataMessageView.setText(SpanHelper.highlight(
                h.c(R.string.description_dqwrwtj),
                h.c(R.string.description_bzrw),
                h.a(R.color.ls_qipei_blue_color),
                ViewUtils.getDimension(getActivity(), R.dimen.text_content_normal_font)));

        startDateView.setOnClickListener(this::showStartDatePicker);
        endDateView.setOnClickListener(this::showEndDatePicker);

        // The picker is created last, after every view its callbacks write to has been found.
        initDatePicker();
    }

    private void openStatisticsPage(View view) {
        TaskStatisticsActivity.start(getActivity());
    }

    private void showStartDatePicker(View view) {
        // A missing date defaults to today via DateUtils, so before any pick both ends start from
        // today.
        dateRangePicker.pickStartDateChecked(getActivity(),
                TextUtils.isEmpty(startDate) ? DateUtils.Companion.formatDate(Calendar.getInstance()) : startDate,
                TextUtils.isEmpty(endDate) ? DateUtils.Companion.formatDate(Calendar.getInstance()) : endDate, true);
    }

    private void showEndDatePicker(View view) {
        dateRangePicker.pickEndDateChecked(getActivity(),
                TextUtils.isEmpty(startDate) ? DateUtils.Companion.formatDate(Calendar.getInstance()) : startDate,
                TextUtils.isEmpty(endDate) ? DateUtils.Companion.formatDate(Calendar.getInstance()) : endDate, true);
    }

    boolean compact;

    private void setupCompletionRate() {
        // In full mode barChartView and labels stay unset. That works only because recovery rates,
        // the sole user of the bar chart, are requested in compact mode alone.
        if (!compact)
            return;

        completionRateLayout = findView(R.id.completion_rate_ll);
        barChartView = findView(R.id.chartView);

        completionRateLayout.setVisibility(View.VISIBLE);

        labels.add(h.c(R.string.description_bzsl));
        labels.add(h.c(R.string.description_wcsl));
    }

    // 初始化日期选择器
    private void initDatePicker() {
        dateRangePicker = new TaskPublishHelper(new DateSelectCallback() {
            @Override
            public void onDateRangeChanged(String startDate, String endDate) {
                TrainingChartSubview.this.startDate = startDate;
                TrainingChartSubview.this.endDate = endDate;
                startDateView.setText(DateUtils.Companion.format(startDate, "yyyy/MM/dd"));
                endDateView.setText(DateUtils.Companion.format(endDate, "yyyy/MM/dd"));
                loadStatistics(startDate, endDate);
            }

            @Override
            public void onEndDateChanged(String endDate) {
                // Only the end moved, so the stored start is reused for the reload.
                TrainingChartSubview.this.endDate = endDate;
                endDateView.setText(DateUtils.Companion.format(endDate, "yyyy/MM/dd"));
                loadStatistics(startDate, endDate);
            }
        });
        dateRangePicker.setDateRange(-30, 0);
    }

    // 加载统计数据
    private void loadStatistics(String startDate, String endDate) {
        // Only the share statistics reply hides the loading view again; the recovery-rate reply
        // never touches it.
        loadingView.setVisibility(View.VISIBLE);
        ServiceApi.categoryService.loadShareStatistics(startDate, endDate, this::onShareStatistics);
        if (compact) {
            ServiceApi.categoryService.loadRecoveryRates(startDate, endDate, 0, 0, this::onRecoveryRates);
        }
    }

    // 处理加载统计数据的回调
    private void onShareStatistics(ShareStatisticsResponse response, Exception e) {
        loadingView.setVisibility(View.GONE);
        if (ResponseChecker.isSuccessful(getActivity(), response, e)) {
            showShareStatistics(response.shareStatistics);
        } else {
            // A failed reply is passed on as a null list, which takes the no-data branch.
            showShareStatistics((List) null);
        }
    }

    public interface RecoveryRatesCallback {
        void accept(RecoveryRatesResponse result);
    }

    RecoveryRatesCallback recoveryCallback;

    public void setRecoveryCallback(RecoveryRatesCallback recoveryCallback) {
        this.recoveryCallback = recoveryCallback;
    }

    private void onRecoveryRates(RecoveryRatesResponse response, Exception e) {
        // The callback receives the response before any success check, so it may be handed a
        // failed or empty reply.
        if (recoveryCallback != null) {
            recoveryCallback.accept(response);
        }
        List<BarChartItem> data = new ArrayList<>();
        if (ResponseChecker.isSuccessful(getActivity(), response, e)) {
            // Each group becomes one bar item holding its title, task count and completed count,
            // in response order.
            for (int i = 0; i < response.recoveryRates.size(); ++i) {
                RecoveryRatesResponse.RecoveryRates item = response.recoveryRates.get(i);
                data.add(new BarChartItem(item.group.title, item.taskCount, item.completeCount));
            }
            barChartView.setChartData(data, true, labels);
        } else {
            // On failure the chart still receives the labels, but with null data.
            barChartView.setChartData(null, true, labels);
        }
    }

    // 其中包含了数据的统计和展示逻辑
    private void showShareStatistics(List<ShareStatisticsResponse.ShareStatistics> shareStatistics) {
        // 如果统计数据为空或没有数据，显示"无数据"视图，否则显示数据视图
        if (shareStatistics == null || shareStatistics.isEmpty()) {
            noDataGroup.setVisibility(View.VISIBLE);
            dataViewGroup.setVisibility(View.INVISIBLE);
            return;
        }
        try {
            int nxkcCount = 0;
            int aidlCount = 0;
            int taskCount = 0;
            int completionCount = 0;
            // 分别统计内训课程和aidl的任务数量与完成数量
            for (ShareStatisticsResponse.ShareStatistics statistic : shareStatistics) {
                // Entries with an empty workCount are skipped before parsing. A non-numeric one
                // throws NumberFormatException, and the whole result falls back to the no-data
                // view.
                if (TextUtils.isEmpty(statistic.workCount))
                    continue;
                if (statistic.labelType == eLabelType.internalTrainingCourse) {
                    // Each matching entry replaces its type's count but adds to the totals. So
                    // taskCount and completionCount sum every entry of both types, while nxkcCount
                    // and aidlCount hold the last one seen of each.
                    nxkcCount = Integer.parseInt(statistic.workCount);
                    taskCount = taskCount + nxkcCount;
                    completionCount += statistic.shareDone;
                } else if (statistic.labelType == eLabelType.ai) {
                    aidlCount = Integer.parseInt(statistic.workCount);
                    taskCount = taskCount + aidlCount;
                    completionCount += statistic.shareDone;
                } else {
                    // An entry of any other type ends the loop once both type counts are positive;
                    // otherwise it is just passed over.
                    if (nxkcCount > 0 && aidlCount > 0)
                        break;
                }
            }
            // 如果两种类型的数量都为0，显示"无数据"视图，否则显示数据视图
            if (nxkcCount == 0 && aidlCount == 0) {
                noDataGroup.setVisibility(View.VISIBLE);
                dataViewGroup.setVisibility(View.INVISIBLE);
            } else {
                noDataGroup.setVisibility(View.GONE);
                dataViewGroup.setVisibility(View.VISIBLE);
                nxkcNumView.setText(String.valueOf(nxkcCount));
                aidlNumView.setText(String.valueOf(aidlCount));
                // The percentage uses integer division and truncates. For example, entries "8"
                // with shareDone 3 and "2" with shareDone 1 give taskCount 10 and completionCount
                // 4, so 4 * 100 / 10 = 40; 1 of 3 would show 33.
                completionNumView.setText(String.valueOf(completionCount * 100 / taskCount));
                showRingChart(nxkcCount, aidlCount);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            noDataGroup.setVisibility(View.VISIBLE);
            dataViewGroup.setVisibility(View.INVISIBLE);
        }
    }

    // 显示图表的逻辑
    private void showRingChart(int nxkcCount, int aidlCount) {
        // The view is nulled in onDestroy, so a reply arriving after that skips the ring chart.
        if (ringChartView == null)
            return;
        // 创建图表集合
        List<RingChartView.RingItem> chartData = new ArrayList<>();
        // There are two slices in fixed order, sized by the two per-type counts.
        chartData.add(new RingChartView.RingItem(h.c(R.string.description_y_du), nxkcCount));
        chartData.add(new RingChartView.RingItem(h.c(R.string.title_aidlian), aidlCount));
        ringChartView.setData(chartData);
    }

    @Override
    public void onDestroy() {
        ringChartView = null;
        super.onDestroy();
    }
}
