package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class TaskWrapper {
    public TaskWrapper(Object a0, Object a1) {
    }
    public boolean hasContent() {
        return false;
    }
    public Object getTaskType() {
        return null;
    }
    public void setTask(Object a0) {}
    public void setLessonId(Object a0) {}
}
