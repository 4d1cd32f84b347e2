package com.quanevan.tyty.common.model.task;

/* generated-by-core */
public class TaskArray {
    public Object getTaskElements() {
        return null;
    }
}
