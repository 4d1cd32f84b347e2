package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.eOpenMode;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A task on an Oxford book, opened in the book's task mode.
 */
public class BVOxfordTask extends BVSubmittableTask {
    public BVOxfordTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
        openMode = eOpenMode.oxford_task;
    }

    /**
     * The book reported the task finished: it counts as done. The client names no call that tells the
     * backend, so only this task is marked.
     */
    public void confirmDone(BaseActivity activity, FinishCallback callback) {
        element.taskStatus = eTaskStatus.done;
        if (callback != null) callback.onFinish(true);
    }
}
