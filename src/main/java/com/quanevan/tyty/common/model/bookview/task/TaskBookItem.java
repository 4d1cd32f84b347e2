package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskBookItem: written from the members its callers use (generated-by-core).
 */
public class TaskBookItem {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public com.quanevan.service.media.model.eTaskType taskType;
    public String coverUrl;
    public int taskDaysLeft;
    public String iD;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getTaskDaysLeft() {
        return taskDaysLeft;
    }

    public String getID() {
        return iD;
    }
}
