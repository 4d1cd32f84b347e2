package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * An examination-paper task, opened at its exam address.
 */
public class BVExamPaperTask extends BVExamTask {
    public BVExamPaperTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
