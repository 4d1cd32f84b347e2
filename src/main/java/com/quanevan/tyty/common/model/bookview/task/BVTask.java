package com.quanevan.tyty.common.model.bookview.task;

/**
 * BVTask: written from the members its callers use (generated-by-core).
 */
public class BVTask {
    public boolean mIsPreviewMode;
    public String iD;
    public boolean hasHot;
    public String lessonId;
    public com.quanevan.service.media.model.eTaskType taskType;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean downloaded;

    public String getID() {
        return iD;
    }

    public boolean hasHot() {
        return hasHot;
    }

    public String getLessonId() {
        return lessonId;
    }

    public com.quanevan.service.media.model.eTaskType getTaskType() {
        return taskType;
    }

    public com.quanevan.tyty.common.model.bookview.eBVShowType defaultShowType() {
        return null;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
