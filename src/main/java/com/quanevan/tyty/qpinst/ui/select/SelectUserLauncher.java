package com.quanevan.tyty.qpinst.ui.select;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.prize.teacher.UserSelector;
import com.quanevan.tyty.inst.ui.select.user.SelectUserParameter;

/**
 * Opens the classmate picker for a selector parameter and hands its raw result (code and data)
 * to the caller; the selection itself is not kept.
 */
public class SelectUserLauncher extends UserSelector {

    public SelectUserLauncher(BaseActivity activity, SelectUserParameter parameter, SelectFinishListener listener) {
        super(activity, parameter, listener);
    }

    public void start(ActivityLauncher.ActivityResultCallback callback) {
        forwardSelectClassmates(callback);
    }
}
