/*
 * Shows a user's homework completion rates as five bars and a total line. initViews adds the bars
 * at value 0 and a total of 0, then loadStatistics asks the achievement service for the user's
 * stats. When ResponseChecker.check accepts the reply, showStatistics turns each period's done and
 * total task counts into a percentage and writes it to the bar at the matching index. openAllTasks
 * is called from outside to open AllTasksActivity for the same user.
 */
package com.quanevan.tyty.inst.ui.user.info.homework;

import android.widget.TextView;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.social.model.AchvStatsResponse;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.StatisticsTableView;
import com.quanevan.tyty.inst.ui.homework.AllTasksActivity;

import solid.ren.skinlibrary.b.h;

public class HomeworkCompletenessView extends BaseSubview {

    private StatisticsTableView statisticsView;
    private TextView totalText;
    private SUser user;

    /**
     * The user must be non-null: loadStatistics reads its userId and openAllTasks passes it on.
     */
    public HomeworkCompletenessView(BaseActivity activity, SUser user){
        super(activity, VersionSelector.chooseIntWhenL(R.layout.subview_homework_completeness, R.layout.subview_homework_completeness_port));
        this.user = user;
    }

    @Override
    protected void initViews() {
        // 统计
        statisticsView = (StatisticsTableView) findView(R.id.work_statistics_view);
        statisticsView.setYTitle(h.c(R.string.description_zywcd));
        // The order of these addBar calls fixes the indices used in showStatistics: 0 today, 1
        // this week, 2 last week, 3 this month, 4 last month.
        statisticsView.addBar( h.c(R.string.description_j_ri), new StatisticsTableView.BarStyle(h.a(R.color.ls_graph_today)), (float)0.0);
        statisticsView.addBar( h.c(R.string.description_b_zhou), new StatisticsTableView.BarStyle(h.a(R.color.ls_graph_week)), (float)0.0);
        statisticsView.addBar( h.c(R.string.description_s_zhou), new StatisticsTableView.BarStyle(h.a(R.color.ls_graph_last_weak)), (float)0.0);
        statisticsView.addBar( h.c(R.string.description_b_yue), new StatisticsTableView.BarStyle(h.a(R.color.ls_graph_month)), (float)0.0);
        statisticsView.addBar( h.c(R.string.description_s_yue), new StatisticsTableView.BarStyle(h.a(R.color.ls_graph_last_month)), (float)0.0);

        totalText = (TextView) findView(R.id.work_total_statistics_tv);
        totalText.setTypeface(ViewUtils.kTypeface);

        totalText.setText(String.format(h.c( R.string.description_z_ji_enqs_d), 0));

        // Called last because its callback writes to statisticsView and totalText, which are found
        // above.
        loadStatistics();
    }

    /**
     * Opens the full task list for the user given to the constructor; HomeworkTabView wires this
     * to a button.
     */
    public void openAllTasks(){
        AllTasksActivity.start(getActivity(), user);
    }


    private void loadStatistics() {

        ServiceApi.achievementApi.getAchvStats(user.userId, new ServiceCallback<AchvStatsResponse>() {
            @Override
            public void onFinish(AchvStatsResponse achvStatsResponse, Exception e) {
                // If the check fails nothing is updated and the zeros set in initViews stay on
                // screen.
                if (ResponseChecker.check(getActivity(), achvStatsResponse, e, h.c( R.string.description_hqxywcd))) {
                    showStatistics(achvStatsResponse);
                }
            }
        });

    }
    private void showStatistics(AchvStatsResponse statsResponse) {

        // 今天，本周，上周，本月，上月，总数
        float todayRate = 0;
        float thisWeekRate = 0;
        float lastWeekRate = 0;
        float thisMonthRate = 0;
        float lastMonthRate = 0;
        float totalRate = 0;

        // Each rate is done * 100 / total as a float, e.g. 3 done of 4 gives 75.0. A period with
        // taskTotal 0 keeps rate 0 instead of getting NaN or infinity from the float division.
        if (statsResponse.today.taskTotal != 0) {
            todayRate = statsResponse.today.taskDone * 100f / statsResponse.today.taskTotal;
        }
        if (statsResponse.thisWeek.taskTotal != 0) {
            thisWeekRate = statsResponse.thisWeek.taskDone * 100f / statsResponse.thisWeek.taskTotal;
        }

        if (statsResponse.lastWeek.taskTotal != 0) {
            lastWeekRate = statsResponse.lastWeek.taskDone * 100f / statsResponse.lastWeek.taskTotal;
        }

        if (statsResponse.thisMonth.taskTotal != 0) {
            thisMonthRate = statsResponse.thisMonth.taskDone * 100f / statsResponse.thisMonth.taskTotal;
        }

        if (statsResponse.lastMonth.taskTotal != 0) {
            lastMonthRate = statsResponse.lastMonth.taskDone * 100f / statsResponse.lastMonth.taskTotal;
        }

        if (statsResponse.total.taskTotal != 0) {
            totalRate = statsResponse.total.taskDone * 100f / statsResponse.total.taskTotal;
        }

        statisticsView.setBarValue(0, todayRate);
        statisticsView.setBarValue(1, thisWeekRate);
        statisticsView.setBarValue(2, lastWeekRate);
        statisticsView.setBarValue(3, thisMonthRate);
        statisticsView.setBarValue(4, lastMonthRate);

        // The total has no bar and appears only as text, truncated by the int cast, so 2 done of 3
        // (66.67) shows as 66.
        totalText.setText(String.format(h.c( R.string.description_z_ji_enqs_d), (int)totalRate ));
    }


}
