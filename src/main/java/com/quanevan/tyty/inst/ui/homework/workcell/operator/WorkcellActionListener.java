package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

/**
 * Receives what a WorkcellOperator produced: new task settings picked by the user, or one setting
 * that was edited.
 */
public interface WorkcellActionListener {
    void onTasksCreated(List<STaskSetting> tasks);

    void onSettingChanged(STaskSetting setting);
}
