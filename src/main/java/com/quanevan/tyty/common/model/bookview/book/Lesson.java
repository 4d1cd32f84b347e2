package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class Lesson {
    public String getLessonId() {
        return null;
    }
    public Object getAgcAudioItems() {
        return null;
    }
    public Object getContentType() {
        return null;
    }
    public String getTitle() {
        return null;
    }
    public boolean hasAudio() {
        return false;
    }
    public String getCoverUrl() {
        return null;
    }
    public String getMediaId() {
        return null;
    }
    public boolean hasPictures() {
        return false;
    }
    public Object getPictures() {
        return null;
    }
}
