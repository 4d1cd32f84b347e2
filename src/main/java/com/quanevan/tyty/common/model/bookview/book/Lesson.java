/*
 * Carries one lesson's descriptive fields copied from an SSimpleLesson, together with a LessonDB
 * that holds the same book type. All fields are public and mutable, and the getters only read
 * them. The no-argument constructor leaves both lists empty and every other field at its Java
 * default.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.eBookType;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson's content as the backend describes it (LessonService): title, cover, what media it has.
 * The pictures are the lesson's pages as the backend names them; the audio list starts empty.
 */
public class Lesson {
    public String lessonId;
    /**
     * Neither constructor fills this list, so it stays empty unless a caller adds to the list that
     * the getter returns.
     */
    public List<AgcAudioItem> agcAudioItems = new ArrayList<>();
    public eContentType contentType;
    public String title;
    public boolean hasAudio;
    public boolean hasVideo;
    public boolean hasExam;
    public String coverUrl;
    public String mediaId;
    public boolean hasPictures;
    public ArrayList<String> pictures = new ArrayList<>();
    public eBookType bookType;
    /**
     * Each Lesson has its own LessonDB, so setting bookType on one does not affect another.
     */
    public LessonDB lessonDb = new LessonDB();

    public Lesson() {
    }

    /**
     * The argument must not be null: the first field read would throw NullPointerException.
     */
    public Lesson(SSimpleLesson lesson) {
        lessonId = lesson.lessonId;
        contentType = lesson.getContentType();
        title = lesson.title;
        hasAudio = lesson.hasAudio;
        hasVideo = lesson.hasVideo;
        hasExam = lesson.hasExam;
        coverUrl = lesson.snapshotUrl;
        mediaId = lesson.mediaId;
        hasPictures = lesson.hasPhoto;
        if (lesson.pictures != null) {
            // Copies the pictures so later changes on either side stay separate; when the source
            // has none, the empty list from the initializer remains, so pictures is never null
            // here.
            pictures = new ArrayList<>(lesson.pictures);
        }
        bookType = lesson.bookType;
        // The book type is written to LessonDB as well, so both report the same type.
        lessonDb.bookType = lesson.bookType;
    }

    public String getLessonId() {
        return lessonId;
    }

    public List<AgcAudioItem> getAgcAudioItems() {
        return agcAudioItems;
    }

    public eContentType getContentType() {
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

    public boolean hasVideo() {
        return hasVideo;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public eBookType getBookType() {
        return bookType;
    }

    public LessonDB getLessonDb() {
        return lessonDb;
    }
}
