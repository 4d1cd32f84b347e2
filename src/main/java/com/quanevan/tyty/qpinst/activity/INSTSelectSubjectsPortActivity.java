/*
 * Runs the inherited subject selection screen in portrait, supplying the portrait layout and
 * reporting isLandscape false and isPortrait true to the base class.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.INSTSelectSubjectsActivity;

public class INSTSelectSubjectsPortActivity extends INSTSelectSubjectsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_inst_select_subjects_portrait;
    }

    @Override
    protected boolean isLandscape() {
        return false;
    }

    @Override
    protected boolean isPortrait() {
        return true;
    }
}
