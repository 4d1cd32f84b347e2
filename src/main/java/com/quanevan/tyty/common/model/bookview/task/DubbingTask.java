/*
 * Builds the photo-show parameter for a dubbing task. The task's lesson fields go into a share
 * record, which is wrapped in a lesson cover and a story book, and the task's record permission is
 * copied onto that book.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.model.task.TaskElement;

/**
 * A portrait dubbing task; the dubbing screen gets the task's lesson as a story book.
 */
public class DubbingTask extends TaskBookItem {
    public DubbingTask(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    public BVPhotoshowParameter asParameter() {
        SShare share = new SShare();
        share.lessonId = getLessonId();
        share.mediaId = getMediaId();
        share.title = getTitle();
        share.snapshotUrl = getCoverUrl();
        share.contentType = getLessonContentType();
        share.paidBookType = getPaidBookType();
        // hasDubbing is set here whatever the task says, so the book is always built as a dubbing
        // lesson.
        share.hasDubbing = true;
        // The book loads in lessonRecord mode with the lesson's own content type taken from the
        // share. The null and true arguments are passed as they stand.
        BVStoryBook book = new BVStoryBook(new LessonCover(share), share.contentType, eLoadStoryType.lessonRecord, null, true);
        book.setCanRecord(canUserRecord());
        return new BVPhotoshowParameter(book);
    }
}
