package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait custom task made by the teacher: done as a practice, its work handed in as the task's
 * answer (TaskViewQPActivity takes it as a BVStoryPractiseTask).
 */
public class CustomTask extends BVCustomTask {
    public CustomTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
