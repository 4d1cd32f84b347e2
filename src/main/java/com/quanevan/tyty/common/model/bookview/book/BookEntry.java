/*
 * Wraps a stored BookRow and the book's id, and answers every query from the row until setLessons
 * supplies lessons; after that, counts and content come from the lessons instead. Many getters are
 * aliases that read the same field, such as title and name, media id and book id, or snapshot URL,
 * cover URL and image key. getInfo and getMedia build a fresh service object from the row on each
 * call. getContent and its aliases wrap the first lesson in a new Lesson on each call.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.provider.table.BookRow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A book on the shelf: its row (the paper it came from) and, once loaded, its lessons
 * (setLessons, from the backend's lessons of the media). The content describes the first lesson.
 */
public class BookEntry {
    private final BookRow row;
    private final String id;
    private List<SSimpleLesson> lessons;

    public BookEntry(BookRow row, String id) {
        // A null row is replaced by an empty BookRow so that every getter can read row without a
        // null check; a row that is passed in is kept and may be written to below.
        this.row = row == null ? new BookRow() : row;
        this.id = id;
        // The entry id becomes the media id only when the row has none, so getMediaId,
        // getLocalPath and getInfo have a value; an existing media id is left alone.
        if (this.row.mediaId == null) this.row.mediaId = id;
    }

    public BookRow getRow() {
        return row;
    }

    public void setLessons(List<SSimpleLesson> lessons) {
        this.lessons = lessons;
    }

    public List<SSimpleLesson> getLessons() {
        // Never returns null: with no lessons set it returns a new empty list on each call, so
        // additions to it are lost; once lessons are set, the stored list itself is returned.
        return lessons == null ? new ArrayList<>() : lessons;
    }

    /** The paid-book series the book belongs to (e.g. "NationalGeographic"), or null. */
    public String getSource() {
        return row.paidBookType;
    }

    public String getBindType() {
        return row.paidBookType;
    }

    public eOpenType getOpenType() {
        return row.openType;
    }

    public String getContentId() {
        // The row's content id wins, and the entry id is the fallback, so a row with no content id
        // still yields an id.
        return row.contentId != null ? row.contentId : id;
    }

    public String getId() {
        return id;
    }

    public eBookType getBookType() {
        return row.booktype;
    }

    public eBookType getMediaType() {
        return row.booktype;
    }

    public String getTitle() {
        return row.title;
    }

    public String getName() {
        return row.title;
    }

    public int getLectureCount() {
        // Loaded lessons take precedence over the stored count: with three lessons set and
        // row.lessonCount 10 this returns 3, and an empty list that has been set returns 0, not
        // 10; the story, lesson and page counts all return this value.
        return lessons != null ? lessons.size() : row.lessonCount;
    }

    public int getStoryCount() {
        return getLectureCount();
    }

    public int getLessonCount() {
        return getLectureCount();
    }

    public int getPageCount() {
        return getLectureCount();
    }

    public String getMediaId() {
        return row.mediaId;
    }

    public String getBookId() {
        return row.mediaId;
    }

    public boolean hasExam() {
        return row.hasExam;
    }

    public boolean hasExercise() {
        return row.hasExam;
    }

    public boolean hasRecordOption() {
        // True only for eVoiceAssessType.ok; a null or any other value gives false.
        return row.voiceAssess == eVoiceAssessType.ok;
    }

    public boolean isLocked() {
        return row.isLock;
    }

    /** The paper the book came from (activation state and dates), or one made from the row. */
    public Paper getInfo() {
        // A stored paper is returned as it is; otherwise a new Paper is built on each call with
        // only the six fields below set, so changes to it are not kept.
        if (row.paper != null) return row.paper;
        Paper paper = new Paper();
        // Goes through getContentId so that the built paper gets the entry id when the row has no
        // content id.
        paper.contentId = getContentId();
        paper.mediaId = row.mediaId;
        paper.title = row.title;
        paper.openType = row.openType;
        paper.paidBookType = row.paidBookType;
        paper.bookType = row.booktype;
        return paper;
    }

    public SMedia getMedia() {
        SMedia media = new SMedia();
        media.title = row.title;
        media.snapshotUrl = row.snapshotUrl;
        media.bookType = row.booktype;
        // Uses getLectureCount so the count reflects the loaded lessons once they are present.
        media.lessonCount = getLectureCount();
        media.hasExam = row.hasExam;
        media.contentType = row.contentType;
        return media;
    }

    public String getImageKey() {
        return row.snapshotUrl;
    }

    public String getCoverUrl() {
        return row.snapshotUrl;
    }

    public CharSequence getDescription() {
        return null;
    }

    public CharSequence getAuthor() {
        return row.author;
    }

    /** Where the book's content is kept on this device. */
    public String getLocalPath() {
        String root = AppContext.AppModules.downloadPath;
        // A null download root is replaced by an empty string, and java.io.File then resolves the
        // child path against a system-dependent default directory.
        return new File(root == null ? "" : root, "books" + File.separator + row.mediaId).getPath();
    }

    public boolean isContentReady() {
        // An empty lesson list counts as not ready, the same as having no lessons, even though
        // getLectureCount then reports 0 rather than the row count.
        return lessons != null && !lessons.isEmpty();
    }

    /** The first lesson's content, once the lessons are loaded. */
    public Lesson getContent() {
        // Builds a new Lesson from the first lesson on every call, so edits to the returned object
        // (its pictures or lessonDb) do not carry over to the next call.
        return isContentReady() ? new Lesson(lessons.get(0)) : null;
    }

    public boolean hasMediaInfo() {
        return isContentReady();
    }

    public Lesson getMediaInfo() {
        return getContent();
    }

    public boolean hasContentInfo() {
        return isContentReady();
    }

    public Lesson getContentInfo() {
        return getContent();
    }

    public Lesson getResource() {
        Lesson content = getContent();
        // Never returns null: without lessons it returns an empty Lesson whose lists are empty.
        return content != null ? content : new Lesson();
    }

    public eContentType getContentType() {
        return row.contentType;
    }
}
