/*
 * Builds the home screen's task panel. Two shortcut rows open the homework review and model
 * library screens. A scrollable strip holds two tab buttons whose content a shared PopupHelper
 * switches inside the task container. The second tab's HomeworkTabs is kept in a field so
 * onDestroy can shut it down before the helper is released.
 */
package com.quanevan.tyty.qpinst.activity.main;

import android.view.View;
import android.widget.FrameLayout;

import com.quanevan.common.UI.BaseSubview;
import com.quanevan.common.UI.PopupHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.ButtonHolder;
import com.quanevan.tyty.common.customView.ScrollContainer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.homework.GroupHomeworkTabs;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkModelLibActivity;
import com.quanevan.tyty.qpinst.ui.homework.HomeworkTabs;

import solid.ren.skinlibrary.b.h;

public class HomeTaskSubview extends BaseSubview {

    private HomeworkTabs homeworkTabs;
    private PopupHelper popupHelper;

    public HomeTaskSubview(BaseActivity activity) {
        super(activity, R.layout.subview_home_task);
    }

    @Override
    protected void initViews() {
        findView(R.id.task_progress_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamineHomeworkActivity.start(getActivity());
            }
        });

        findView(R.id.task_modellab_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeworkModelLibActivity.launch(getActivity());
            }
        });
        // Titles are indexed in tab order: index 0 labels the group tab and index 1 the second
        // tab.
        String[] titles = new String[]{h.c(R.string.description_wsddrw),
                h.c(R.string.button_ybzzy)};

        ScrollContainer scrollContainer = findView(R.id.scrollview);
        FrameLayout container = rootView.findViewById(R.id.subview_task_container);
        // The helper swaps tab content into this container, and tabs must be bound to it before
        // selectTab can pick one.
        popupHelper = new PopupHelper(container);

        ButtonHolder groupTab = scrollContainer.addButton(getActivity());
        groupTab.label.setText(titles[0]);
        popupHelper.bindTab(groupTab.label, R.drawable.btn_white_corner_35, R.drawable.ls_first_level_tab_cursor_bg,
                new GroupHomeworkTabs(getActivity()));

        ButtonHolder readyTab = scrollContainer.addButton(getActivity());
        readyTab.label.setText(titles[1]);
        homeworkTabs = new HomeworkTabs(getActivity());
        popupHelper.bindTab(readyTab.label, R.drawable.btn_white_corner_35, R.drawable.ls_first_level_tab_cursor_bg, homeworkTabs);

        // Index 0 follows binding order, so the group tab is shown first.
        popupHelper.selectTab(0);
    }

    @Override
    public void onDestroy() {
        // Each field is nulled after release, so a second onDestroy call skips both steps and only
        // reaches the superclass.
        if (homeworkTabs != null) {
            homeworkTabs.onDestroy();
            homeworkTabs = null;
        }
        if (popupHelper != null) {
            popupHelper.release();
            popupHelper = null;
        }
        super.onDestroy();
    }

}
