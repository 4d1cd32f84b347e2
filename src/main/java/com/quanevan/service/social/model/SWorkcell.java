/*
 * A full workcell as loaded: the base arguments plus its task settings, day counts and template
 * flags. CheckIsCustom is true only for the custom type.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;
import java.util.List;

public class SWorkcell extends SWorkcellArgu {
    public List<STaskSetting> taskSettings;
    public int validDays;
    public int days;
    public boolean hasModifyTitle;
    public boolean hasTemplate;
    public String workcellModel;
    public int taskSettingsCount;

    public boolean CheckIsCustom() {
        return workcellType == eWorkcellType.custom;
    }
}
