/*
 * Reports task list events to the list's host: a changed selection count with its text, a
 * confirmed selection with the workcell title, every type's settings and the period, and period
 * and settings edits. It also brackets loading with start and finish calls.
 */
package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public interface TaskListCallback {

    void onCountChanged(int totalSize, String description);

    /**
     * allSettings is a LinkedHashMap, so its insertion order of task types survives to the
     * receiver.
     */
    void onTasksSelected(ArrayList<eTaskType> tasks, String workcellTitle, LinkedHashMap<eTaskType, List<STaskSetting>> allSettings, String startDate, String endDate);

    void onPeriodChanged(String startDate, String endDate);

    void onSettingsUpdated(LinkedHashMap<eTaskType, List<STaskSetting>> settingMap);

    void onLoadStart();

    void onLoadFinish();
}
