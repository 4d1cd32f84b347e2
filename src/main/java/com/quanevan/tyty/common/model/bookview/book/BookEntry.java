package com.quanevan.tyty.common.model.bookview.book;

/* generated-by-core */
public class BookEntry {
    public BookEntry(Object a0, Object a1) {
    }
    public Object getSource() {
        return null;
    }
    public Object getOpenType() {
        return null;
    }
    public String getContentId() {
        return null;
    }
    public String getId() {
        return null;
    }
    public Object getBookType() {
        return null;
    }
    public Object getBindType() {
        return null;
    }
    public String getTitle() {
        return null;
    }
    public int getLectureCount() {
        return 0;
    }
    public String getMediaId() {
        return null;
    }
    public boolean hasExam() {
        return false;
    }
    public Object getInfo() {
        return null;
    }
    public Object getMediaType() {
        return null;
    }
    public Object getRow() {
        return null;
    }
    public String getImageKey() {
        return null;
    }
    public boolean isContentReady() {
        return false;
    }
    public Object getContent() {
        return null;
    }
    public boolean hasMediaInfo() {
        return false;
    }
    public Object getMediaInfo() {
        return null;
    }
    public boolean hasExercise() {
        return false;
    }
    public boolean hasRecordOption() {
        return false;
    }
    public boolean isLocked() {
        return false;
    }
    public Object getResource() {
        return null;
    }
    public boolean hasContentInfo() {
        return false;
    }
    public Object getContentInfo() {
        return null;
    }
    public int getPageCount() {
        return 0;
    }
    public Object getDescription() {
        return null;
    }
    public Object getAuthor() {
        return null;
    }
    public String getLocalPath() {
        return null;
    }
    public String getBookId() {
        return null;
    }
    public int getStoryCount() {
        return 0;
    }
    public int getLessonCount() {
        return 0;
    }
    public String getName() {
        return null;
    }
    public String getCoverUrl() {
        return null;
    }
    public Object getMedia() {
        return null;
    }
}
