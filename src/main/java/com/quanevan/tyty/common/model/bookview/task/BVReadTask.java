package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A read task. Without pictures it is handed in directly (submit); it knows whether another task
 * follows and whether it is the last one.
 */
public class BVReadTask extends BVStoryPractiseTask {
    protected boolean starGiven;

    public BVReadTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    public void setHasNextTask(boolean hasNextTask) {
        this.hasNextTask = hasNextTask;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /** A new reading starts without the star of the previous one. */
    public void resetGiveStar() {
        starGiven = false;
    }

    /** Hands the reading in: the score screen opens for the task's answer. */
    public void submit(BaseActivity activity, boolean showScore) {
        starGiven = true;
        boolean valid = element.isAnswerContentIdValid();
        onFinish(activity, null, null, null, null, null, eSCoreType.PlayVideo, false, showScore, eEvalutionType.notSuport, 0,
                null, null, false, valid ? element.answer.contentId : "0", valid, false, getID(),
                valid ? element.answer.contentType : eContentType.None, getCoverUrl());
    }
}
