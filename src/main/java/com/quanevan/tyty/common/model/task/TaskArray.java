package com.quanevan.tyty.common.model.task;

/**
 * TaskArray: written from the members its callers use (generated-by-core).
 */
public class TaskArray {
    public java.util.List<com.quanevan.tyty.common.model.task.TaskElement> taskElements;

    public java.util.List<com.quanevan.tyty.common.model.task.TaskElement> getTaskElements() {
        return taskElements;
    }
}
