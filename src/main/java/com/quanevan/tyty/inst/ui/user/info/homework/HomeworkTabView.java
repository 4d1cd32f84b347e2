/*
 * Builds the homework page of a user's info view from two tabs: today's homework list and the
 * completion statistics. On phones it also pads and colours the tab bar and switches the page
 * background when the selected tab changes. On every device a button attached to the statistics
 * tab opens the full task list through HomeworkCompletenessView.openAllTasks.
 */
package com.quanevan.tyty.inst.ui.user.info.homework;

import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.user.info.UserInfoPage;
import com.quanevan.tyty.inst.ui.user.info.UserProvider;

import solid.ren.skinlibrary.b.h;

public class HomeworkTabView extends UserInfoPage {


    public HomeworkTabView(BaseActivity activity, UserProvider provider) {
        super(activity, provider);
    }

    @Override
    public void setupTabs() {

        TodayHomeworkList todayHomeworkList = new TodayHomeworkList(getActivity(), provider);
        addTab(h.c(R.string.title_jrzy), todayHomeworkList);


        HomeworkCompletenessView historyView = new HomeworkCompletenessView(getActivity(), provider.getUser());
        addTab(h.c(R.string.title_lszy), historyView);
        if (AppContext.isPhone()) {
            getTabBar().setPadding(com.zhy.autolayout.c.b_2.a(22), 0, 0, 0);
            getTabBar().setClipToPadding(false);
            getTabBar().setBackgroundColor(h.a(R.color.ls_color_white));


            // White behind the statistics tab, ls_new_color_bg behind the list tab.
            setTabAction((tab, item) -> {
                if (item instanceof HomeworkCompletenessView) {
                    setPageBackground(h.a(R.color.ls_color_white));
                } else {
                    setPageBackground(h.a(R.color.ls_new_color_bg));
                }
            });
        }
        // Phones put the button at the top; other devices use addButton.
        View xiaQing = AppContext.isPhone() ? addTopButton(historyView, R.string.button_x_qing) : addButton(historyView, R.string.button_x_qing);
        xiaQing.setOnClickListener(v -> historyView.openAllTasks());
    }
}
