package com.quanevan.tyty.common.model.bookview;

import com.google.gson.Gson;
import com.quanevan.tyty.common.model.bookview.task.AiScenarioTask;
import com.quanevan.tyty.common.model.task.TaskElement;

import java.io.Serializable;

/**
 * An AI-dialogue task handed to the dialogue screens in an Intent: its element travels as JSON
 * and createPhotoshow() rebuilds the task (the screens send it back when the dialogue ends).
 */
public class AIChatParameter implements Serializable {
    private static final Gson GSON = new Gson();
    private final String elementJson;
    private final boolean previewMode;

    public AIChatParameter(AiScenarioTask task) {
        elementJson = task == null ? null : GSON.toJson(task.getElement());
        previewMode = task != null && task.mIsPreviewMode;
    }

    /** A new copy of the task this parameter was made from, or null. */
    public AiScenarioTask createPhotoshow() {
        return elementJson == null ? null : new AiScenarioTask(GSON.fromJson(elementJson, TaskElement.class), previewMode);
    }
}
