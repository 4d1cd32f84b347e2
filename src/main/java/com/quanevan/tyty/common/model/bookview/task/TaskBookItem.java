package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskBookItem {
    public Object getElement() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
    public String getCoverUrl() {
        return null;
    }
    public int getTaskDaysLeft() {
        return 0;
    }
    public String getID() {
        return null;
    }
}
