package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public class StoryContent {
    public Object contentType;
    public String explainationId;
    public Object getContentType() {
        return contentType;
    }
    public String getExplainationId() {
        return explainationId;
    }
}
