package com.quanevan.tyty.common.model.bookview.task;

/* generated-by-core */
public class BVTask {
    public boolean mIsPreviewMode;
    public String getID() {
        return null;
    }
    public boolean hasHot() {
        return false;
    }
    public String getLessonId() {
        return null;
    }
    public Object getTaskType() {
        return null;
    }
    public Object defaultShowType() {
        return null;
    }
    public boolean hasAudio() {
        return false;
    }
    public boolean hasVideo() {
        return false;
    }
    public boolean isDownloaded() {
        return false;
    }
}
