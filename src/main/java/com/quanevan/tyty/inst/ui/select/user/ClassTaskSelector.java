package com.quanevan.tyty.inst.ui.select.user;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * Picks the students a class task (or, with serial set, a serial task) is assigned to; the
 * picked students go back to the caller with the task (AssignSelector).
 */
public class ClassTaskSelector extends AssignSelector {
    private final boolean serial;
    private SelectUserParameter.AssignParam assignParam;

    public ClassTaskSelector(BaseActivity activity, boolean serial) {
        super(activity);
        this.serial = serial;
    }

    public void setAssignParam(SelectUserParameter.AssignParam assignParam) {
        this.assignParam = assignParam;
    }

    public boolean isSerial() {
        return serial;
    }

    public SelectUserParameter.AssignParam getAssignParam() {
        return assignParam;
    }

    @Override
    protected void putExtras(Intent data) {
        data.putExtra("kSerialTask", serial);
        IntentExtras.put(data, assignParam);
    }
}
