package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskBookView: written from the members its callers use (generated-by-core).
 */
public class TaskBookView {
    public TaskBookView(Object a0, Object a1, Object a2, Object a3) {
    }

    public java.util.List<com.quanevan.tyty.common.model.bookview.task.TaskCategory> categories;
    public int groupCount;

    public java.util.List<com.quanevan.tyty.common.model.bookview.task.TaskCategory> getCategories() {
        return categories;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public com.quanevan.tyty.common.model.bookview.task.TaskCategory getCategory(Object a0) {
        return null;
    }
}
