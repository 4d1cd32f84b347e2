package com.quanevan.tyty.common.model.bookview.task;

/**
 * TaskWrapper: written from the members its callers use (generated-by-core).
 */
public class TaskWrapper {
    public TaskWrapper(Object a0, Object a1) {
    }

    public boolean hasContent;
    public com.quanevan.service.media.model.eTaskType taskType;
    public Object task;
    public Object lessonId;

    public boolean hasContent() {
        return hasContent;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public void setTask(Object a0) {
        this.task = a0;
    }

    public void setLessonId(Object a0) {
        this.lessonId = a0;
    }
}
