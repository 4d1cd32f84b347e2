/*
 * Portrait variant of the inherited registration screen, supplying its portrait layout id and
 * answering the base class's orientation queries as portrait only.
 */
package com.quanevan.tyty.qpinst.activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.INSTUserRegistActivity;

public class INSTUserRegistPortActivity extends INSTUserRegistActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inst_user_regist_portrait;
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
