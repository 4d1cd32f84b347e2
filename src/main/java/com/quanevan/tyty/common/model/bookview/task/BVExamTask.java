package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVExamTask {
    public Object taskType;
    public Object getTaskType() {
        return taskType;
    }
}
