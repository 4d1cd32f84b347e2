package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskPagerModel {
    public TaskPagerModel(Object a0, Object a1, Object a2) {
    }
    public Object getTaskGroups() {
        return null;
    }
    public int getPageCount() {
        return 0;
    }
    public Object getTaskGroup(Object a0) {
        return null;
    }
}
