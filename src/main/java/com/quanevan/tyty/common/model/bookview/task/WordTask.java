package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait exam-like task (word practice, spelling, exam), opened at its exam address.
 */
public class WordTask extends TaskBookItem {
    public WordTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
