package com.quanevan.tyty.inst.ui.prize.student;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseTabPage;

import solid.ren.skinlibrary.b.h;

/**
 * The student's "my dress-up" page: the disguises the student owns, to put on or take off.
 */
public class DisguisePage extends BaseTabPage {

    public DisguisePage(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreateTabs() {
        addTab(h.c(R.string.button_display_disguise), new StudentDisguiseList(getBaseActivity()));
    }
}
