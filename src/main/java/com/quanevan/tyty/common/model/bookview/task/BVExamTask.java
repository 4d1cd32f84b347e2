package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVExamTask: written from the members its callers use (generated-by-core).
 */
public class BVExamTask {
    public com.quanevan.service.media.model.eTaskType taskType;

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }
}
