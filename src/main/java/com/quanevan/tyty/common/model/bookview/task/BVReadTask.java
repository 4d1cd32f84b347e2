package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVReadTask: written from the members its callers use (generated-by-core).
 */
public class BVReadTask {
    public boolean hasPictures;
    public com.quanevan.service.media.model.eTaskType taskType;
    public Object hasNextTask;
    public Object last;

    public boolean hasPictures() {
        return hasPictures;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public void resetGiveStar() {
    }

    public void submit(Object a0, Object a1) {
    }

    public void setHasNextTask(Object a0) {
        this.hasNextTask = a0;
    }

    public void setLast(Object a0) {
        this.last = a0;
    }
}
