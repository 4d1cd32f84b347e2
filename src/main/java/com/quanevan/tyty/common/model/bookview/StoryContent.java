package com.quanevan.tyty.common.model.bookview;

/**
 * StoryContent: written from the members its callers use (generated-by-core).
 */
public class StoryContent {
    public com.quanevan.service.common.model.eContentType contentType;
    public String explainationId;

    public com.quanevan.service.common.model.eContentType getContentType() {
        return contentType;
    }

    public String getExplainationId() {
        return explainationId;
    }
}
