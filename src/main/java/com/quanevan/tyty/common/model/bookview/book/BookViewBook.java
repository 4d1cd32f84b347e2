/*
 * Turns a BookEntry's loaded lessons into units and stories. It copies each lesson into an SShare
 * to build a LessonCover, wraps the lesson in a Lesson, and combines both into a BVStoryBook,
 * grouping the stories by chapter id. Units are built only once, in the constructor, so lessons
 * set on the entry later do not appear. The view's pages are the units, not the individual
 * stories.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookViewData;
import com.quanevan.tyty.common.model.bookview.PageGroup;
import com.quanevan.tyty.common.model.bookview.eBookViewType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A book as the book screens show it: its loaded lessons grouped into units by chapter (in the
 * order the chapters first appear), each lesson a story.
 */
public class BookViewBook implements BookViewData {
    /**
     * May be null; each getter that reads it checks for null first.
     */
    protected final BookEntry entry;
    protected final List<BookUnit> units = new ArrayList<>();

    public BookViewBook(BookEntry entry) {
        this.entry = entry;
        // LinkedHashMap keeps chapters in the order they first appear and keeps each chapter's
        // lessons in list order, even when other chapters' lessons come between them: chapters A,
        // B, A give unit A with two stories, then unit B with one.
        Map<String, List<BVStoryBook>> chapters = new LinkedHashMap<>();
        if (entry != null) {
            for (SSimpleLesson lesson : entry.getLessons()) {
                // Null lessons are skipped, so they produce neither a story nor a unit.
                if (lesson == null) continue;
                // Lessons with no chapter id are grouped under the empty-string key and form one
                // unit with an empty title.
                String chapter = lesson.chapterId == null ? "" : lesson.chapterId;
                List<BVStoryBook> stories = chapters.get(chapter);
                if (stories == null) {
                    stories = new ArrayList<>();
                    chapters.put(chapter, stories);
                }
                SShare share = new SShare();
                share.lessonId = lesson.lessonId;
                // The lesson's own media id wins; otherwise the book's is used, so each story has
                // a media id whenever the entry has one.
                share.mediaId = lesson.mediaId != null ? lesson.mediaId : entry.getMediaId();
                share.title = lesson.title;
                share.snapshotUrl = lesson.snapshotUrl;
                share.contentType = lesson.getContentType();
                share.paidBookType = lesson.paidBookType;
                share.openType = lesson.openType;
                share.hasVideo = lesson.hasVideo;
                share.hasExam = lesson.hasExam;
                stories.add(new BVStoryBook(new LessonCover(share), share.contentType, share.mediaId,
                        eLoadStoryType.lessonRecord, new Lesson(lesson), true));
            }
        }
        int index = 0;
        for (Map.Entry<String, List<BVStoryBook>> chapter : chapters.entrySet()) {
            // Indexes count from 0 in chapter order, so getPage(i).getIndex() equals i.
            units.add(new BookUnit(index++, chapter.getKey(), chapter.getValue()));
        }
    }

    public List<BookUnit> getUnits() {
        return units;
    }

    @Override
    public String getName() {
        return entry == null ? null : entry.getTitle();
    }

    @Override
    public eBookViewType getViewType() {
        return null;
    }

    @Override
    public int getPageCount() {
        // Counts chapters, not lessons: five lessons spread over two chapters give 2.
        return units.size();
    }

    @Override
    public PageGroup getPage(int i) {
        return i >= 0 && i < units.size() ? units.get(i) : null;
    }

    @Override
    public String getContentUrl() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return entry == null ? null : entry.getCoverUrl();
    }

    @Override
    public boolean isLocked() {
        return entry != null && entry.isLocked();
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public eVoiceAssessType getVoiceAssessType() {
        // Falls back to none when there is no entry or the row has no voice assessment, so callers
        // never receive null.
        return entry == null || entry.getRow().voiceAssess == null ? eVoiceAssessType.none : entry.getRow().voiceAssess;
    }

    @Override
    public eBookType getBookType() {
        return entry == null ? null : entry.getBookType();
    }
}
