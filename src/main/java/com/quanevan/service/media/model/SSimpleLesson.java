package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;

import java.io.Serializable;

public class SSimpleLesson implements Serializable {
    public eContentType contentType;
    public String lessonId;
    public String title;
    public String mediaId;
    public String paidBookType;
    public String snapshotUrl;
    public boolean hasPhoto;
    public boolean hasVideo;
    public eOpenType openType;
    public eBookType bookType;
    public eVoiceAssessType voiceAssess;
    public String chapterId;
    public boolean hasAudio;
    public boolean hasLink;
    public boolean hasExam;
    public boolean hasDubbing;
    /** The addresses of the lesson's pages (a picture book's pictures), in reading order. */
    public java.util.ArrayList<String> pictures;
    /** The lesson's audio (its reading), in playing order. */
    public java.util.ArrayList<AgcAudioItem> agcAudioItems;

    public eContentType getContentType() {
        return contentType == null ? eContentType.EduLesson : contentType;
    }

    /** The lesson as a paper of its own: the lesson's id is the paper's content id. */
    public Paper toSimplePaper() {
        Paper paper = new Paper();
        paper.contentId = lessonId;
        paper.contentType = getContentType();
        paper.title = title;
        paper.mediaId = mediaId;
        paper.lessonId = lessonId;
        paper.openType = openType;
        paper.paidBookType = paidBookType;
        paper.snapshotUrl = snapshotUrl;
        paper.hasVideo = hasVideo;
        paper.hasExam = hasExam;
        paper.bookType = bookType;
        paper.voiceAssess = voiceAssess;
        return paper;
    }
}
