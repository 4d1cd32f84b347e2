package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class WorkcellTask {
    public Object getElement() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
    public boolean isSameTask(Object a0) {
        return false;
    }
    public void updateAnswer(Object a0) {}
    public Object getRedoStatus() {
        return null;
    }
    public void playVideo(Object a0, Object a1) {}
}
