package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class AiScenarioTask {
    public Object getElement() {
        return null;
    }
    public Object getTaskInfo() {
        return null;
    }
    public boolean isSameTask(Object a0) {
        return false;
    }
    public void updateFrom(Object a0) {}
}
