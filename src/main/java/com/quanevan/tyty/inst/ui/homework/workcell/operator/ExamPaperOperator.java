/*
 * Picks one exam paper per call through the shared book selection, using a serial template, and
 * edits a card by picking again while keeping its id.
 */
package com.quanevan.tyty.inst.ui.homework.workcell.operator;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;

import java.util.List;

/**
 * Exam-paper cards of a serial workcell: one paper is picked in the selection screen.
 */
public class ExamPaperOperator extends WorkcellOperator {

    public ExamPaperOperator(BaseActivity activity, WorkcellActionListener listener) {
        super(activity, listener);
    }

    @Override
    protected eWorkcellType getWorkcellType() {
        return eWorkcellType.serial;
    }

    public void selectTasks(eTaskType taskType, ResultCallback<List<STaskSetting>> callback) {
        // Single pick; with a custom or video type the template itself comes back at once with no
        // screen shown.
        selectSettings(STaskSetting.initTaskSetting(taskType, true), false, callback);
    }

    public void editTask(STaskSetting task, ResultCallback<STaskSetting> callback) {
        reselect(task, callback);
    }
}
