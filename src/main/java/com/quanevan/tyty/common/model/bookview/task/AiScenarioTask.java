package com.quanevan.tyty.common.model.bookview.task;

/**
 * AiScenarioTask: written from the members its callers use (generated-by-core).
 */
public class AiScenarioTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public Object taskInfo;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public Object getTaskInfo() {
        return taskInfo;
    }

    public boolean isSameTask(Object a0) {
        return false;
    }

    public void updateFrom(Object a0) {
    }
}
