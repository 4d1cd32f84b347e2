/*
 * Builds the argument for laying out a workcell: a title, a start and end date, the targets it
 * goes to and a list of content settings. Each target names a group and user ids within it. Each
 * setting carries the content and its type, the task type, counts, cycle and period, and the
 * workcell's model and type. The setters assign fields one to one with no checks, so a null list
 * or value passes straight through, and callers can fill the object through either the setters or
 * the public fields.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import java.io.Serializable;
import java.util.List;

public class SLayoutWorkcellArgu implements Serializable {
    public String title;
    public String startDate;
    public String endDate;
    public List<TargetsBean> targets;
    public List<SettingsBean> settings;

    public void setTargets(List<TargetsBean> targets) {
        this.targets = targets;
    }

    public void setSettings(List<SettingsBean> settings) {
        this.settings = settings;
    }

    public static class SettingsBean implements Serializable {
        public eContentType contentType;
        public String contentId;
        /**
         * cycle, period and taskCount are stored as given; nothing here rejects zero or negative
         * values.
         */
        public int cycle;
        public boolean hasTemplate;
        public String mediaTitle;
        public int period;
        public int taskCount;
        public eTaskType taskType;
        public String workcellModel;
        public eWorkcellType workcellType;

        public void setContentType(eContentType contentType) {
            this.contentType = contentType;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setHasTemplate(boolean hasTemplate) {
            this.hasTemplate = hasTemplate;
        }

        public void setMediaTitle(String mediaTitle) {
            this.mediaTitle = mediaTitle;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public void setTaskType(eTaskType taskType) {
            this.taskType = taskType;
        }

        public void setWorkcellModel(String workcellModel) {
            this.workcellModel = workcellModel;
        }

        public void setWorkcellType(eWorkcellType workcellType) {
            this.workcellType = workcellType;
        }
    }

    public static class TargetsBean implements Serializable {
        public String groupId;
        /**
         * setUserIds keeps the caller's list by reference, so later changes to that list show up
         * here too.
         */
        public List<String> userIds;

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setUserIds(List<String> userIds) {
            this.userIds = userIds;
        }
    }
}
