package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * An exam-like task (exam, word practice, spelling), opened in exam mode.
 */
public class BVExamTask extends BVTaskItem {
    public BVExamTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
