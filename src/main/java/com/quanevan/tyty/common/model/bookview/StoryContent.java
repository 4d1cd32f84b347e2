package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public class StoryContent {
    public Object getContentType() {
        return null;
    }
    public String getExplainationId() {
        return null;
    }
}
