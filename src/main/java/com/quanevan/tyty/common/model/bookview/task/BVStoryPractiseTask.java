package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task practised on a story (read, record, dubbing, practice ...): its answer is the work made.
 */
public class BVStoryPractiseTask extends BVSubmittableTask {
    public BVStoryPractiseTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
