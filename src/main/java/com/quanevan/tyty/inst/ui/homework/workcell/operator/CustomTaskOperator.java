package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.List;

/**
 * Custom and video cards of a serial workcell: they carry no picked content, the teacher fills
 * them in on the card itself.
 */
public class CustomTaskOperator extends WorkcellOperator {

    public CustomTaskOperator(BaseActivity activity, WorkcellActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected eWorkcellType getWorkcellType() {
        return eWorkcellType.serial;
    }

    public void selectTasks(eTaskType taskType, ResultCallback<List<STaskSetting>> callback) {
        selectSettings(STaskSetting.initTaskSetting(taskType, true), false, callback);
    }

    public void editTask(STaskSetting task, ResultCallback<STaskSetting> callback) {
        callback.onFinish(task);
    }
}
