package com.quanevan.tyty.common.model.bookview.book;

/**
 * BookEntry: written from the members its callers use (generated-by-core).
 */
public class BookEntry {
    public BookEntry(Object a0, Object a1) {
    }

    public Object source;
    public Object openType;
    public String contentId;
    public String id;
    public com.quanevan.service.social.model.eBookType bookType;
    public Object bindType;
    public String title;
    public int lectureCount;
    public String mediaId;
    public boolean hasExam;
    public Object info;
    public Object mediaType;
    public Object row;
    public String imageKey;
    public boolean contentReady;
    public Object content;
    public boolean hasMediaInfo;
    public Object mediaInfo;
    public boolean hasExercise;
    public boolean hasRecordOption;
    public boolean locked;
    public Object resource;
    public boolean hasContentInfo;
    public Object contentInfo;
    public int pageCount;
    public CharSequence description;
    public CharSequence author;
    public String localPath;
    public String bookId;
    public int storyCount;
    public int lessonCount;
    public String name;
    public String coverUrl;
    public Object media;

    public Object getSource() {
        return source;
    }

    public Object getOpenType() {
        return openType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getId() {
        return id;
    }

    public com.quanevan.service.social.model.eBookType getBookType() {
        return bookType;
    }

    public Object getBindType() {
        return bindType;
    }

    public String getTitle() {
        return title;
    }

    public int getLectureCount() {
        return lectureCount;
    }

    public String getMediaId() {
        return mediaId;
    }

    public boolean hasExam() {
        return hasExam;
    }

    public Object getInfo() {
        return info;
    }

    public Object getMediaType() {
        return mediaType;
    }

    public Object getRow() {
        return row;
    }

    public String getImageKey() {
        return imageKey;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public Object getContent() {
        return content;
    }

    public boolean hasMediaInfo() {
        return hasMediaInfo;
    }

    public Object getMediaInfo() {
        return mediaInfo;
    }

    public boolean hasExercise() {
        return hasExercise;
    }

    public boolean hasRecordOption() {
        return hasRecordOption;
    }

    public boolean isLocked() {
        return locked;
    }

    public Object getResource() {
        return resource;
    }

    public boolean hasContentInfo() {
        return hasContentInfo;
    }

    public Object getContentInfo() {
        return contentInfo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public CharSequence getDescription() {
        return description;
    }

    public CharSequence getAuthor() {
        return author;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getBookId() {
        return bookId;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Object getMedia() {
        return media;
    }
}
