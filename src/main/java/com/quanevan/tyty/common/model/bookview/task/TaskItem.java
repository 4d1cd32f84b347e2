package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskItem {
    public String getCoverUrl() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
}
