/*
 * The base fields of a workcell: id, title, type, task and label type, duration, description,
 * remark and the isEditWeorkcell flag.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.task.eLabelType;
import java.io.Serializable;

public class SWorkcellArgu implements Serializable {
    public String workcellId;
    public int duration;
    public String title;
    public eTaskType taskType;
    public String desc;
    public String remark;
    public eWorkcellType workcellType;
    public boolean isEditWeorkcell;
    public eLabelType labelType;
}
