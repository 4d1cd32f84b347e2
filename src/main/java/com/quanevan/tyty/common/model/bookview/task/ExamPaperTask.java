package com.quanevan.tyty.common.model.bookview.task;

/**
 * ExamPaperTask: written from the members its callers use (generated-by-core).
 */
public class ExamPaperTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public String examUrl;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public String getExamUrl() {
        return examUrl;
    }
}
