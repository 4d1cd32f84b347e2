package com.quanevan.tyty.common.model.bookview.task;

/**
 * WorkcellTask: written from the members its callers use (generated-by-core).
 */
public class WorkcellTask {
    public com.quanevan.tyty.common.model.task.TaskElement element;
    public com.quanevan.service.media.model.eTaskType taskType;
    public Object redoStatus;

    public com.quanevan.tyty.common.model.task.TaskElement getElement() {
        return element;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public boolean isSameTask(Object a0) {
        return false;
    }

    public void updateAnswer(Object a0) {
    }

    public Object getRedoStatus() {
        return redoStatus;
    }

    public void playVideo(Object a0, com.quanevan.common.cominterface.FinishCallback a1) {
    }
}
