package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A custom task made by the teacher.
 */
public class BVCustomTask extends BVStoryPractiseTask {
    public BVCustomTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
