package com.quanevan.tyty.inst.ui.ngbook;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.book.BookEntry;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.inst.model.book.BookDownloader;

/**
 * Loads the book of a paid series lesson screen (as NgBookLoader does) and opens the screen's
 * lesson in the book viewer in the chosen show type (listen, record, dubbing).
 */
public class TracerPicker extends NgBookLoader {
    private final BaseActivity activity;
    private String preparedLessonId;

    public TracerPicker(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void loadPaper(Paper paper, DownloadCallback<BookEntry> callback) {
        load(paper, callback);
    }

    /** Remembers the lesson the screen shows; showLesson opens it. */
    public void prepareLesson(String lessonId) {
        this.preparedLessonId = lessonId;
    }

    public String getPreparedLessonId() {
        return preparedLessonId;
    }

    /**
     * Opens the lesson in the book viewer in showType; a locked lesson is not opened (the viewer
     * asks for the exchange code). The callback hears whether the viewer opened.
     */
    public void showLesson(BookItem lesson, eBookType bookType, eVoiceAssessType voiceAssessType, eBVShowType showType, FinishCallback callback) {
        if (showType == eBVShowType.VideoDubbing) { // the dubbing screen takes the book, not a lesson
            BookDownloader.openBook(activity, lesson.getMediaId(), 1, eLoadStoryType.storyRecord, showType,
                    com.quanevan.tyty.common.model.bookview.eOpenType.play, callback);
            return;
        }
        BookDownloader.openBook(activity, lesson.getMediaId(), 1, eLoadStoryType.storyRecord, showType,
                com.quanevan.tyty.common.model.bookview.eOpenType.play, callback, preparedLessonId);
    }
}
