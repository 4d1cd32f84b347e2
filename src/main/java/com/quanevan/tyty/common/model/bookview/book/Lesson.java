package com.quanevan.tyty.common.model.bookview.book;

/**
 * Lesson: written from the members its callers use (generated-by-core).
 */
public class Lesson {
    public String lessonId;
    public Object agcAudioItems;
    public com.quanevan.service.common.model.eContentType contentType;
    public String title;
    public boolean hasAudio;
    public String coverUrl;
    public String mediaId;
    public boolean hasPictures;
    public Object pictures;
    public com.quanevan.service.social.model.eBookType bookType;
    public Object lessonDb;

    public String getLessonId() {
        return lessonId;
    }

    public Object getAgcAudioItems() {
        return agcAudioItems;
    }

    public com.quanevan.service.common.model.eContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean hasPictures() {
        return hasPictures;
    }

    public Object getPictures() {
        return pictures;
    }

    public com.quanevan.service.social.model.eBookType getBookType() {
        return bookType;
    }

    public Object getLessonDb() {
        return lessonDb;
    }
}
