package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class AiScenarioTask {
    public Object element;
    public Object taskInfo;
    public Object getElement() {
        return element;
    }
    public Object getTaskInfo() {
        return taskInfo;
    }
    public boolean isSameTask(Object a0) {
        return false;
    }
    public void updateFrom(Object a0) {}
}
