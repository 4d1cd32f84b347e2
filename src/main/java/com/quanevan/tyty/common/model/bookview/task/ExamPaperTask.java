package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class ExamPaperTask {
    public Object element;
    public String examUrl;
    public Object getElement() {
        return element;
    }
    public String getExamUrl() {
        return examUrl;
    }
}
