/*
 * Pairs a task setting with a day number; the constructor sets both.
 */
package com.quanevan.service.social.model;

import java.io.Serializable;

public class SerialCustomSettingArgu implements Serializable {

    public STaskSetting taskSetting;
    public int day;

    public SerialCustomSettingArgu(STaskSetting taskSetting, int day) {
        this.taskSetting = taskSetting;
        this.day = day;
    }
}
