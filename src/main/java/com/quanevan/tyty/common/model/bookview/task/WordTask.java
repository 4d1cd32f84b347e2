package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class WordTask {
    public Object getElement() {
        return null;
    }
    public String getExamUrl() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
    public boolean isDone() {
        return false;
    }
    public Object getContentType() {
        return null;
    }
}
