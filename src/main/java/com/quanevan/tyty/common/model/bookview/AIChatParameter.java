package com.quanevan.tyty.common.model.bookview;

/**
 * AIChatParameter: written from the members its callers use (generated-by-core).
 */
public class AIChatParameter {
    public com.quanevan.tyty.common.model.bookview.task.AiScenarioTask createPhotoshow() {
        return null;
    }
}
