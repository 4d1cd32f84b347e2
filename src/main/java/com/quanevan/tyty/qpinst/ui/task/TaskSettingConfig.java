/*
 * Pairs a task type with its list of extend configs in a Serializable object. The static
 * buildExtendConfig builds the default config pair for these settings.
 */
package com.quanevan.tyty.qpinst.ui.task;

import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.eConfigValueType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eWorkcellExtendConfigType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskSettingConfig implements Serializable {
    public eTaskType taskType;
    public List<ExtendConfig> configs;


    public TaskSettingConfig(eTaskType taskType, List<ExtendConfig> configs) {
        this.taskType = taskType;
        this.configs = configs;
    }

    /**
     * Returns a new list on each call, holding a contentScore config of 80 followed by a
     * studyCount config of 3, both typed num. These are the same fallbacks AssignTaskMainActivity
     * uses for chatProduction when no config supplies a value.
     */
    public static List<ExtendConfig> buildExtendConfig() {
        List<ExtendConfig> extendConfigs = new ArrayList<>();

        ExtendConfig scoreExtend = new ExtendConfig();
        scoreExtend.workcellExtendConfigType = eWorkcellExtendConfigType.contentScore;
        scoreExtend.configValueType = eConfigValueType.num.toString();
        scoreExtend.configValue = String.valueOf(80);
        extendConfigs.add(scoreExtend);

        ExtendConfig countExtend = new ExtendConfig();
        countExtend.workcellExtendConfigType = eWorkcellExtendConfigType.studyCount;
        countExtend.configValueType = eConfigValueType.num.toString();
        countExtend.configValue = String.valueOf(3);
        extendConfigs.add(countExtend);

        return extendConfigs;
    }


}
