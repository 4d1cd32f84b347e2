package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eOpenType;

/**
 * What is known of a lesson before its content is loaded: taken from the share (or paper) that
 * points at it.
 */
public class LessonCover {
    public String lessonId;
    public String mediaId;
    public String title;
    public String coverUrl;
    public eContentType contentType;
    public String paidBookType;
    public eOpenType openType;
    public boolean hasVideo;
    public boolean hasExam;
    public boolean locked;

    public LessonCover(SShare share) {
        if (share == null) return;
        lessonId = share.lessonId;
        mediaId = share.mediaId;
        title = share.title;
        coverUrl = share.snapshotUrl;
        contentType = share.contentType;
        paidBookType = share.paidBookType;
        openType = share.openType;
        hasVideo = share.hasVideo;
        hasExam = share.hasExam;
        locked = share.isLock;
    }
}
