package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait task handed in at the end of its story (onFinish opens the score screen).
 */
public class ReadingTask extends TaskBookItem {
    public ReadingTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
