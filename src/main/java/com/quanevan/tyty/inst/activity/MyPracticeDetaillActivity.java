/*
 * Shows the homework list as a MyTaskListFragment under a titled header with a back button. launch
 * chooses this class or the portrait variant through VersionSelector.chooseClassWhenL, and the
 * list is released in onDestroy before the base class tears down.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseListFragment;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;
import com.quanevan.tyty.inst.ui.mine.task.MyTaskListFragment;
import com.quanevan.tyty.qpinst.activity.MyPracticeDetaillPortActivity;

import solid.ren.skinlibrary.b.h;

public class MyPracticeDetaillActivity extends ViewBaseActivity {

    /**
     * Only attachTo and release are called on this field, so any BaseListFragment subclass could
     * fill it.
     */
    private BaseListFragment panel;

    public static void launch(BaseActivity activity) {

        Intent intent = new Intent(activity, VersionSelector.chooseClassWhenL(MyPracticeDetaillActivity.class, MyPracticeDetaillPortActivity.class));

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleHeader header = new TitleHeader(h.c(R.string.button_all_homework));
        setHeader(header);
        header.showBackButton(true);

        panel = new MyTaskListFragment(getActivity());
        panel.attachTo(getContentContainer());
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onCreate assigned the panel.
        if (panel != null) {
            panel.release();
        }
        super.onDestroy();
    }
}
