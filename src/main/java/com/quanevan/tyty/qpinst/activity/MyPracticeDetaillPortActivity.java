/*
 * Shows all homework in portrait: a title header with a back button above a GroupHomeworkTabs
 * view, attached to the content layout after its background is set from the skin color. The tabs
 * view is destroyed when the activity is destroyed, before the base teardown.
 */
package com.quanevan.tyty.qpinst.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.qpinst.ui.homework.GroupHomeworkTabs;

import solid.ren.skinlibrary.b.h;

public class MyPracticeDetaillPortActivity extends ViewBaseActivity {
    private GroupHomeworkTabs homeworkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleHeader titleHeader = new TitleHeader(h.c(R.string.button_all_homework), true);
        setHeader(titleHeader);
        titleHeader.setBackVisible(true);
        homeworkView = new GroupHomeworkTabs(getActivity(), false);
        FrameLayout root = getContentLayout();
        root.setBackgroundColor(h.a(R.color.ls_new_color_bg));
        homeworkView.attachTo(root);
    }

    @Override
    protected void onDestroy() {
        if (homeworkView != null) {
            homeworkView.destroy();
        }
        super.onDestroy();
    }
}
