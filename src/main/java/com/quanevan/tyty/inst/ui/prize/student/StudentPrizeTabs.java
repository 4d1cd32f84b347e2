/*
 * Builds the prize tab page. The first tab depends on admin mode, and the order list and
 * StudentListView tabs follow. In portrait the tab bar is restyled, selecting a tab adjusts tab
 * margins, and a left panel shows total and available points. Those values are read from the
 * profile's achievement and redrawn on each POINTS_CHANGED event.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.widget.TextView;

import com.quanevan.common.UI.TabItem;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.prize.admin.ExchangeableSubview;
import com.quanevan.tyty.inst.ui.prize.admin.ShelfPrizeListPage;
import com.zhy.autolayout.c.b_2;
import solid.ren.skinlibrary.b.h;

public class StudentPrizeTabs extends BaseTabPage {

    // 历史积分
    private TextView historyPointsText;
    // 可用积分
    private TextView usePointsText;

    public StudentPrizeTabs(BaseActivity context) {
        super(context);
    }

    @Override
    public void onCreateTabs() {
        if (AppContext.isPortrait()) {
            getTabBar().setSubTabPortStyle();
        }

        // Admin mode shows the shelf page under the same tab label; other users get the
        // exchangeable view.
        if (AppContext.isAdminMode()){
            addTab(h.c(R.string.button_kdjp), new ShelfPrizeListPage(getBaseActivity()));
        } else {
            addTab(h.c(R.string.button_kdjp), new ExchangeableSubview(getBaseActivity()));
        }

        addTab(h.c(R.string.button_djjl), new PrizeOrderListPage(getBaseActivity()));
        addTab(h.c(R.string.button_ydjp), new StudentListView(getBaseActivity()));

        if (AppContext.isPortrait()) {
            getTabBar().setBackgroundColor(h.a(R.color.ls_color_white));
            getTabBar().setPadding(b_2.a(32), 0, b_2.a(32), 0);
            // Margins are chosen from the tab at the selected index; the tab name is passed as
            // null and never read.
            setOnTabSelectedListener((tab, index) -> applyTabMargins(null, getTabs().get(index)));
            initPointsPanel();
        }
    }

    private void applyTabMargins(String tabName, TabItem item) {
        // The order list tab gets zero side margins, and every other tab gets 22.
        if (item instanceof PrizeOrderListPage) {
            setTabMargins(b_2.a(0), 0, b_2.a(0), 0);
        } else {
            setTabMargins(b_2.a(22), 0, b_2.a(22), 0);
        }
    }

    private void initPointsPanel() {
        // The left layout must be inflated before the two text views can be found.
        inflateLeftView(R.layout.view_left_prize_port);
        historyPointsText = (TextView) findView(R.id.history_points_tv);
        usePointsText = (TextView) findView(R.id.use_points_tv);
        refreshPoints();

        // The listener is registered on the activity, not on this page, so it is tied to the
        // activity.
        getBaseActivity().addNotifyListener(NotifyCodes.EventTypes.POINTS_CHANGED, (messageId, data) -> onPointsChanged(messageId, data));
    }

    private void onPointsChanged(int messageId, Object data) {
        refreshPoints();
    }

    private void refreshPoints() {
        // With no achievement on the profile, both texts keep their current content.
        if(AppContext.UserRole.profile.userAchievement != null) {
            String historyPointsValue = String.valueOf(AppContext.UserRole.profile.userAchievement.totalPoints);
            String historyPointsTxt = h.c(R.string.description_ljjf_sub) + historyPointsValue;
            // Only the number inside the label is highlighted, in a color picked by
            // VersionSelector.
            historyPointsText.setText(SpanHelper.highlight(historyPointsTxt, historyPointsValue,
                    getBaseActivity().getResources().getColor(VersionSelector.chooseIntWhenL(R.color.ls_new_color_main, R.color.ls_qipei_grass_green_color))));

            // Available points are total minus consumed: 120 total with 45 consumed shows 75.
            int usePointsValueI = AppContext.UserRole.profile.userAchievement.totalPoints - AppContext.UserRole.profile.userAchievement.consumedPoints;
            String usePointsValue = String.valueOf(usePointsValueI);
            String usePointsTxt = h.c(R.string.description_kdjf_sub) + usePointsValue;
            usePointsText.setText(SpanHelper.highlight(usePointsTxt, usePointsValue,
                    getBaseActivity().getResources().getColor(VersionSelector.chooseIntWhenL(R.color.ls_new_color_main, R.color.ls_qipei_grass_green_color))));
        }
    }
}
