/*
 * Builds the student's points tab: sub-buttons for the increase and decrease lists, plus an edit
 * view when AppConfig allows it. In landscape it adds a rule button; in portrait it adds a side
 * panel with total and spendable points. The panel reads achievement totals from the shared
 * profile and redraws on each points-changed notification.
 */
package com.quanevan.tyty.inst.ui.prize.student;

import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.config.AppConfig;
import com.quanevan.tyty.common.model.NotifyCodes;
import com.quanevan.tyty.common.ui.SpanHelper;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;
import com.quanevan.tyty.inst.ui.prize.view.HelpActivity;
import com.quanevan.tyty.qpinst.ui.prize.admin.PointDetailSubviewPort;

public class PointsTabPage extends BaseTabPage {

    /**
     * Set only in portrait by initPointsPanel. In landscape they stay null, and updatePointsText
     * is never reached there.
     */
    private TextView historyPointsTv;
    private TextView usePointsTv;
    private StudentPointsIncreaseList increaseAction;
    private StudentPointsDecreaseList decreaseAction;

    public PointsTabPage(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void addMenuItems() {

        increaseAction = new StudentPointsIncreaseList(getActivity());
        addSubButton(solid.ren.skinlibrary.b.h.c(R.string.button_record_points_increase), increaseAction);

        decreaseAction = new StudentPointsDecreaseList(getActivity());
        addSubButton(solid.ren.skinlibrary.b.h.c(R.string.button_record_points_decrease), decreaseAction);

        if (AppConfig.isPointsEditable()) {
            addSubButton(solid.ren.skinlibrary.b.h.c(R.string.button_edit_points_record), new PointDetailSubviewPort(getActivity(), AppContext.UserRole.profile.userId));
        }

        if (!AppContext.isPortrait()) {
            // The rule button appears only in landscape and opens HelpActivity.
            addRightButton(R.string.button_point_rule).setOnClickListener((v)->{onRuleClick(v);});

        } else {
            // Portrait restyles the tab bar before the left panel is attached.
            getTabBar().setSubTabPortStyle();
            getTabBar().setBackgroundColor(solid.ren.skinlibrary.b.h.a(R.color.ls_color_white));
            getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(22), 0, 0, 0);
            initPointsPanel();
        }

    }


    private void onRuleClick(View v) {
        HelpActivity.launch(getActivity());
    }

    private void initPointsPanel() {
        // The layout must be set before findView can locate the two text views. The first
        // updatePointsText runs before the listener is registered, so the panel shows values
        // immediately.
        setLeftLayout(R.layout.view_left_prize_port);
        historyPointsTv = (TextView)findView(R.id.history_points_tv);
        usePointsTv = (TextView)findView(R.id.use_points_tv);
        updatePointsText();
        getActivity().addNotifyListener(NotifyCodes.EventTypes.POINTS_CHANGED,(messageId,data)->{onPointsChanged(messageId, data);});
    }

    private void onPointsChanged(int messageId, Object data) {
        updatePointsText();
    }

    /**
     * Nothing is redrawn while userAchievement is null. Spendable points are total minus consumed,
     * e.g. 120 total and 45 consumed show 75. In each line only the number is highlighted, in the
     * color VersionSelector chooses between two resources.
     */
    private void updatePointsText() {
        if (AppContext.UserRole.profile.userAchievement != null) {
            String total = String.valueOf(AppContext.UserRole.profile.userAchievement.totalPoints);
            String history = solid.ren.skinlibrary.b.h.c(R.string.description_ljjf_sub) + total;
            historyPointsTv.setText(SpanHelper.highlight(history, total, getActivity().getResources().getColor(VersionSelector.chooseIntWhenLAlt(R.color.ls_new_color_main, R.color.ls_qipei_grass_green_color))));

            int usePoints = AppContext.UserRole.profile.userAchievement.totalPoints - AppContext.UserRole.profile.userAchievement.consumedPoints;
            String canUse = solid.ren.skinlibrary.b.h.c(R.string.description_kdjf_sub) + usePoints;
            usePointsTv.setText(SpanHelper.highlight(canUse, String.valueOf(usePoints), getActivity().getResources().getColor(VersionSelector.chooseIntWhenLAlt(R.color.ls_new_color_main, R.color.ls_qipei_grass_green_color))));
        }
    }

}
