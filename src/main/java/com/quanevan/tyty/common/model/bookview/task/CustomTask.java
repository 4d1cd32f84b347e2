package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait custom task made by the teacher.
 */
public class CustomTask extends TaskBookItem {
    public CustomTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
