package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class WordTask {
    public Object element;
    public String examUrl;
    public Object taskType;
    public boolean done;
    public Object contentType;
    public Object getElement() {
        return element;
    }
    public String getExamUrl() {
        return examUrl;
    }
    public Object getTaskType() {
        return taskType;
    }
    public boolean isDone() {
        return done;
    }
    public Object getContentType() {
        return contentType;
    }
}
