package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A record task: its answer is a recording.
 */
public class BVRecordTask extends BVStoryPractiseTask {
    public BVRecordTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
