package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task of a type this app version cannot open.
 */
public class BVUnsupportedTask extends BVTaskItem {
    public BVUnsupportedTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }
}
