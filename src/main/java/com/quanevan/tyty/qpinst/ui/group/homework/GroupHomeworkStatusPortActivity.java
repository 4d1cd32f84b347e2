/*
 * Portrait variant of GroupHomeworkStatusActivity, whose only change is that isLandscape returns
 * false.
 */
package com.quanevan.tyty.qpinst.ui.group.homework;

import com.quanevan.tyty.inst.ui.group.homework.GroupHomeworkStatusActivity;

public class GroupHomeworkStatusPortActivity extends GroupHomeworkStatusActivity {

    @Override protected boolean isLandscape() {
        return false;
    }
}
