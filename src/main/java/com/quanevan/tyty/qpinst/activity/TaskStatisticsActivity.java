/*
 * Shows a chart header above a list of per-group recovery rates; tapping a row opens that group's
 * ranking. onCreate builds the adapter over the recoveryRates list and adds two headers: the
 * chart, which also creates the chart subview, and a column title. It then attaches the chart to
 * the adapter's header layout. The chart's callback refills recoveryRates, adds or removes a
 * no-data header, and refreshes the adapter, so the list and the click handler read the rows the
 * callback last delivered.
 */
package com.quanevan.tyty.qpinst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.task.RecoveryRatesResponse;
import com.quanevan.tyty.common.ui.base.NoDataView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.MemberTodayCompletionRankActivity;
import com.quanevan.tyty.qpinst.activity.adapter.TaskStatisticsAdapter;
import com.quanevan.tyty.qpinst.activity.main.TrainingChartSubview;
import com.quanevan.tyty.qpinst.ui.group.rank.RankActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class TaskStatisticsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskStatisticsActivity.class);
        context.startActivity(intent);
    }

    RecyclerView recyclerView;
    TrainingChartSubview presenter;
    private TaskStatisticsAdapter adapter;
    private NoDataView noDataView;

    /**
     * Passed to the adapter and also indexed by the item click listener; the callback clears and
     * refills this same instance rather than assigning a new list.
     */
    List<RecoveryRatesResponse.RecoveryRates> recoveryRates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_statistics);
        findView(R.id.btn_back).setOnClickListener(this::onBackClick);
        findView(R.id.layout_member_completion).setOnClickListener(this::onMemberCompletionClick);
        ((TextView) findView(R.id.icon_tv)).setText(h.c(R.string.title_x_yuan));
        recyclerView = findViewById(R.id.recy);
        adapter = new TaskStatisticsAdapter(getActivity(), recoveryRates);
        // Header order matters: the chart header comes first, then the column title, and a no-data
        // view, when shown, is appended after both.
        adapter.addHeaderView(createHeaderView());
        adapter.addHeaderView(createHeadView());
        // position is used directly as an index into recoveryRates to pick the group whose ranking
        // is opened.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            RankActivity.start(getActivity(), recoveryRates.get(position).group);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // loadData needs presenter, which is only set while building the first header above;
        // calling it before that would dereference a null presenter.
        loadData();
        recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onMemberCompletionClick(View view) {
        MemberTodayCompletionRankActivity.start(getActivity());
    }

    private void loadData() {
        presenter.attachTo(adapter.getHeaderLayout());
    }

    /**
     * The chart subview and its callback are created once, guarded by the null check, but every
     * call inflates and binds a fresh header view.
     */
    private View createHeaderView() {
        if (null == presenter) {
            presenter = new TrainingChartSubview(getActivity(), true);
            presenter.setRecoveryCallback(new TrainingChartSubview.RecoveryRatesCallback() {
                @Override
                public void accept(RecoveryRatesResponse response) {
                    // Clearing before the null check means a response with null rates empties the
                    // list instead of leaving the previous rows.
                    recoveryRates.clear();
                    if (response.recoveryRates != null) {
                        recoveryRates.addAll(response.recoveryRates);
                    }
                    // An empty result shows the no-data view instead of the list
                    if (null == response.recoveryRates || response.recoveryRates.size() == 0) {
                        showNoDataView();
                    } else {
                        removeNoDataView();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        View headerView = getActivity().getLayoutInflater().inflate(presenter.getLayoutId(), null);
        presenter.bindView(headerView);
        return headerView;
    }
    /**
     * Resetting the field lets showNoDataView build a new view the next time an empty result
     * arrives.
     */
    private void removeNoDataView() {
        if (null != noDataView) {
            adapter.removeHeaderView(noDataView.getView());
            noDataView = null;
        }
    }

    private View createHeadView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.head_task_statistics, null);
        ((TextView) view.findViewById(R.id.group_name_tv)).setText(h.c(R.string.description_bjmc));
        return view;
    }

    private void showNoDataView() {
        // The null guard keeps repeated empty results from stacking several no-data headers.
        if (null == noDataView) {
            noDataView = new NoDataView(getActivity(), true);
            View view = getActivity().getLayoutInflater().inflate(noDataView.getLayoutId(), null);
            noDataView.bindView(view);
            adapter.addHeaderView(view);
            noDataView.attachTo(adapter.getHeaderLayout());

            noDataView.setShowButton(false);
            noDataView.setIcon(R.drawable.ls_default_homework_icon);
            noDataView.setMessage(true, h.c(R.string.nodata_message_header_no_data_yet), new String[]{""});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
