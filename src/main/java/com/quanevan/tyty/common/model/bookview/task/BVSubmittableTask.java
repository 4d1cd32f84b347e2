package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task whose answer is handed in through the score screen at the end of its story (onFinish).
 * The portrait task list shows it as any other task row (TaskViewQPHolder takes each row as a
 * TaskBookItem) and does it as a practice where it is a BVStoryPractiseTask.
 */
public class BVSubmittableTask extends TaskBookItem {
    public BVSubmittableTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
