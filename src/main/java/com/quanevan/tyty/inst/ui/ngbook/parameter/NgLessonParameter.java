package com.quanevan.tyty.inst.ui.ngbook.parameter;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;

import java.io.Serializable;

/**
 * What the lesson screen of a paid series book needs: the lesson, its book (the current paper),
 * whether it has a related explanation video and whether that video is locked, whether it has
 * guided reading, and the series.
 */
public class NgLessonParameter implements Serializable {
    private final String mediaId;
    private final eContentType contentType;
    private final String lessonId;
    private final Paper currentPaper;
    private final boolean hasRelated;
    private boolean videoLock;
    public final boolean hasGuideReading;
    private String ePaidBookType;

    public NgLessonParameter(String mediaId, eContentType contentType, String lessonId, Paper currentPaper,
                             boolean hasRelated, boolean videoLock, boolean hasGuideReading) {
        this.mediaId = mediaId;
        this.contentType = contentType;
        this.lessonId = lessonId;
        this.currentPaper = currentPaper;
        this.hasRelated = hasRelated;
        this.videoLock = videoLock;
        this.hasGuideReading = hasGuideReading;
    }

    public String getMediaId() {
        return mediaId;
    }

    public eContentType getContentType() {
        return contentType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public Paper getCurrentPaper() {
        return currentPaper;
    }

    public boolean hasRelated() {
        return hasRelated;
    }

    public boolean isVideoLock() {
        return videoLock;
    }

    public void setVideoLock(boolean videoLock) {
        this.videoLock = videoLock;
    }

    public String getEPaidBookType() {
        return ePaidBookType;
    }

    public void setEPaidBookType(String ePaidBookType) {
        this.ePaidBookType = ePaidBookType;
    }
}
