package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A lesson to follow (listen, video, lecture).
 */
public class BVLessonTask extends BVTaskItem {
    public BVLessonTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
