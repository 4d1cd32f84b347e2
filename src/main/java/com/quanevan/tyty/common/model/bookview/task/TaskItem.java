package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskItem {
    public String coverUrl;
    public Object taskType;
    public String getCoverUrl() {
        return coverUrl;
    }
    public Object getTaskType() {
        return taskType;
    }
}
