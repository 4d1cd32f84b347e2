package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskItem: written from the members its callers use (generated-by-core).
 */
public class TaskItem {
    public com.quanevan.service.media.model.eTaskType taskType;
    public String taskId;
    public Object media;
    public Object taskElement;
    public String coverUrl;

    public String getCoverUrl() {
        return coverUrl;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }
}
