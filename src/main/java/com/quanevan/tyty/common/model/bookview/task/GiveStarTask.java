/*
 * Tracks whether the star was given for a read task. When the star is applied, it opens the score
 * screen through BVTaskItem.onFinish with no recording, lines or evaluation.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait read task: without pictures it is handed in directly and the star is awarded on the
 * score screen (applyGiveStar).
 */
public class GiveStarTask extends ReadingTask {
    /**
     * Raised by applyGiveStar and lowered only by resetGiveStar.
     */
    protected boolean starGiven;

    public GiveStarTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    public void resetGiveStar() {
        starGiven = false;
    }

    public void applyGiveStar(BaseActivity activity, boolean showScore) {
        starGiven = true;
        // With a valid answer, its content id and type are passed on and also become the work id.
        // Otherwise the score screen gets content id "0", content type None and no work id.
        boolean valid = element.isAnswerContentIdValid();
        onFinish(activity, null, null, null, null, null, eSCoreType.PlayVideo, false, showScore, eEvalutionType.notSuport, 0,
                null, null, false, valid ? element.answer.contentId : "0", valid, false, getID(),
                valid ? element.answer.contentType : eContentType.None, getCoverUrl());
    }
}
