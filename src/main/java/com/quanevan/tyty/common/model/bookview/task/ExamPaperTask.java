package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class ExamPaperTask {
    public Object getElement() {
        return null;
    }
    public String getExamUrl() {
        return null;
    }
}
