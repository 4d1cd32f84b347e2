package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task row of the portrait task list (cover, days left, review state come from the task).
 */
public class TaskBookItem extends WorkcellTask {
    public TaskBookItem(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
