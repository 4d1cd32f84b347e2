package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task row of the landscape lesson list (cover and task type come from the element's task).
 */
public class TaskItem extends BVTask {
    public TaskItem(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
