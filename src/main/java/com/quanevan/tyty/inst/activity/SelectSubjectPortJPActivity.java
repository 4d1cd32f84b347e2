/*
 * A portrait variant of the subject picker that keeps all of its behaviour, but uses the portrait
 * layout and reports itself as portrait rather than landscape.
 */
package com.quanevan.tyty.inst.activity;

import com.quanevan.tyty.inst.R;

public class SelectSubjectPortJPActivity extends SelectSubjectActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_subject_portrait;
    }

    @Override
    protected boolean isPortrait() {
        return true;
    }

    @Override
    protected boolean isLandscape() {
        return false;
    }
}
