package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskPagerModel: written from the members its callers use (generated-by-core).
 */
public class TaskPagerModel {
    public TaskPagerModel(Object a0, Object a1, Object a2) {
    }

    public java.util.List<com.quanevan.tyty.common.model.bookview.task.TaskCategory> taskGroups;
    public int pageCount;

    public java.util.List<com.quanevan.tyty.common.model.bookview.task.TaskCategory> getTaskGroups() {
        return taskGroups;
    }

    public int getPageCount() {
        return pageCount;
    }

    public com.quanevan.tyty.common.model.bookview.task.TaskCategory getTaskGroup(Object a0) {
        return null;
    }
}
