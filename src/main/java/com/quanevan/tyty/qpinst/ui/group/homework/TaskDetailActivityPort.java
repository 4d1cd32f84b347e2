/*
 * Portrait variant of TaskDetailActivity, overriding only isLandscape to return false.
 */
package com.quanevan.tyty.qpinst.ui.group.homework;

import com.quanevan.tyty.inst.ui.group.homework.TaskDetailActivity;

public class TaskDetailActivityPort extends TaskDetailActivity {
    @Override protected boolean isLandscape() {
        return false;
    }
}
