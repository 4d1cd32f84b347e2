package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task of a workcell in the portrait task screen (see BVTaskItem); its redo state shows on the row.
 */
public class WorkcellTask extends BVTaskItem {
    public WorkcellTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    public eRedoStatus getRedoStatus() {
        return element.redoStatus;
    }
}
