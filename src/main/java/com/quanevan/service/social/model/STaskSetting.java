/*
 * Describes one task of a workcell: the content and lesson range it covers, its type, count,
 * period and days, and exam and page options. It extends ServiceResponse, so it also serves as a
 * backend reply. Every static factory ends with a taskCount of at least one, and clone gives the
 * copy its own extendConfigs list.
 */
package com.quanevan.service.social.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.ExtendConfig;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.eTaskType;
import java.io.Serializable;
import java.util.List;

public class STaskSetting extends ServiceResponse implements Serializable, Cloneable {
    public eTaskType taskType;
    public String id;
    public String mediaTitle;
    public String contentId;
    public String lessonId;
    public int taskCount;
    public String taskTitle;
    public String endLessonTitle;
    public int period;
    public boolean isEmpty;
    public String taskSanpShotUrl;
    public eContentType contentType;
    public String lessonTitle;
    public eExamType examType;
    public String endLessonId;
    public String examUrl;
    public boolean pageAssign;
    public boolean enabled;
    public String sourceContentId;
    public eContentType sourceContentType;
    public String cycle;
    public int mStartLessonIndex;
    public int mEndLessonIndex;
    public int days;
    public int lessonCount;
    public List<ExtendConfig> extendConfigs;
    public String duration;
    public Integer[] contentIndexs;
    public boolean isAuto;
    public int lessonPos;
    public String paidBookType;
    public String chapterId;

    /**
     * A placeholder setting for a task type with no content chosen yet.
     */
    public static STaskSetting getEmptyTaskSetting(eTaskType taskType) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = taskType;
        setting.isEmpty = true;
        setting.enabled = true;
        // A new object has taskCount 0, which defaultCount raises to 1.
        defaultCount(setting);
        return setting;
    }

    /**
     * A new setting for the chosen task type; a serial card repeats daily for one day by default.
     */
    public static STaskSetting initTaskSetting(eTaskType taskType, boolean isSerial) {
        STaskSetting setting = new STaskSetting();
        setting.taskType = taskType;
        setting.enabled = true;
        if (isSerial) {
            // Non-serial settings keep period and days at 0.
            setting.period = 1;
            setting.days = 1;
        }
        defaultCount(setting);
        return setting;
    }

    /**
     * A setting that is not counted yet is done once.
     */
    public static void defaultCount(STaskSetting setting) {
        // Null is ignored; only zero or negative counts become 1, so a count of 3 stays 3.
        if (setting != null && setting.taskCount <= 0) {
            setting.taskCount = 1;
        }
    }

    /**
     * A setting of the element's task (its type, title and count) for the element's content, pointing at the given lesson.
     */
    public static STaskSetting createSTaskSetting(SElmTask task, SElement element, String lessonId, eContentType contentType) {
        // A null task yields a null taskType with the default count of 1.
        STaskSetting setting = initTaskSetting(task == null ? null : task.taskType, false);
        if (task != null) {
            setting.taskTitle = task.title;
            // The task's cycle overrides the default, floored at 1: cycle 0 gives 1, cycle 4 gives
            // 4.
            setting.taskCount = Math.max(task.cycle, 1);
        }
        setting.lessonId = lessonId;
        setting.contentType = contentType;
        if (element != null) {
            // The null check keeps null as null, since String.valueOf on a null object would give
            // the text "null".
            setting.contentId = element.contentId == null ? null : String.valueOf(element.contentId);
        }
        return setting;
    }

    @Override
    public STaskSetting clone() {
        try {
            // super.clone copies fields shallowly, so contentIndexs and other objects stay shared
            // with the original.
            STaskSetting copy = (STaskSetting) super.clone();
            if (extendConfigs != null) {
                // A new list, so adding or removing configs on the copy leaves the original's list
                // alone; the configs inside stay shared.
                copy.extendConfigs = new java.util.ArrayList<>(extendConfigs);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
