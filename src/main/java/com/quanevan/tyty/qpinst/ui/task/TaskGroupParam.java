/*
 * Carries one task type with its list of settings, plus a repeat count and pass score kept as
 * strings. These default to "3" and "80" unless the four-argument constructor supplies them.
 */
package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;

import java.util.List;

public class TaskGroupParam {
    public List<STaskSetting> settings;
    public eTaskType taskType;
    public int settingCount;
    public String repeatCount = String.valueOf(3);
    public String passScore = String.valueOf(80);

    public TaskGroupParam() {}

    public TaskGroupParam(eTaskType taskType, List<STaskSetting> settings) {
        this.taskType = taskType;
        this.settings = settings;
        // The count is taken once here, so later additions to or removals from the list leave it
        // stale; a null list throws at this line.
        this.settingCount = settings.size();
    }

    public TaskGroupParam(eTaskType taskType, List<STaskSetting> settings, String repeatCount, String passScore) {
        this.taskType = taskType;
        this.settings = settings;
        this.settingCount = settings.size();
        this.repeatCount = repeatCount;
        this.passScore = passScore;
    }
}
