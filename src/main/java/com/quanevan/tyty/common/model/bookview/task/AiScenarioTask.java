package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait AI-dialogue task: the scenario is fetched by the element's content id; taskInfo is
 * the task handed on to the dialogue screens, which send it back when the dialogue ends.
 */
public class AiScenarioTask extends TaskBookItem {
    public AiScenarioTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    public com.quanevan.tyty.common.model.bookview.AIChatParameter getTaskInfo() {
        return new com.quanevan.tyty.common.model.bookview.AIChatParameter(this);
    }

    public boolean isSameTask(AiScenarioTask other) {
        return other != null && isSameTask(other.getElement());
    }

    /** Takes the answer and status the scenario screen reported. */
    public void updateFrom(AiScenarioTask other) {
        if (other != null) updateAnswer(other.getElement());
    }
}
