package com.quanevan.tyty.common.model.bookview.task;

/**
 * WordTask: written from the members its callers use (generated-by-core).
 */
public class WordTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public String examUrl;
    public com.quanevan.service.media.model.eTaskType taskType;
    public boolean done;
    public com.quanevan.service.common.model.eContentType contentType;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public String getExamUrl() {
        return examUrl;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public boolean isDone() {
        return done;
    }

    public com.quanevan.service.common.model.eContentType getContentType() {
        return contentType;
    }
}
