package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public class AIChatParameter {
    public com.quanevan.tyty.common.model.bookview.task.AiScenarioTask createPhotoshow() {
        return null;
    }
}
