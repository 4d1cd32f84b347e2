package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task whose answer is handed in through the score screen at the end of its story (onFinish).
 */
public class BVSubmittableTask extends BVTaskItem {
    public BVSubmittableTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
