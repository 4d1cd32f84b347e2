package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait examination-paper task, opened at its exam address.
 */
public class ExamPaperTask extends TaskBookItem {
    public ExamPaperTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
