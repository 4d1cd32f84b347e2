package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait record task: its answer is a recording.
 */
public class RecordTask extends TaskBookItem {
    public RecordTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
