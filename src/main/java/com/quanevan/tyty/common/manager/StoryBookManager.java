package com.quanevan.tyty.common.manager;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.book.BVStoryBook;
import com.quanevan.tyty.common.model.bookview.book.LessonCover;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;

/**
 * The story of a shared single-lesson book and which of its actions a share menu offers.
 * The study/teaching, test/advance and point-reading actions rest on book data the backend does not
 * answer, so they are not offered.
 */
public class StoryBookManager {

    /** The story the share points at (its lesson is loaded when the story is opened). */
    public static BVStoryBook toStoryBook(SShare share) {
        BVStoryBook book = new BVStoryBook(new LessonCover(share), share == null ? null : share.contentType,
                share == null ? null : share.mediaId, eLoadStoryType.lessonRecord, null, true);
        if (share != null) {
            book.setOpenMode(share.mOpenMode);
            book.setmIsShowScore(share.isShowScore);
            book.setCanRecord(share.isCanRecord);
        }
        return book;
    }

    public static BVStoryBook getStoryBook(SShare share) {
        return toStoryBook(share);
    }

    public static BVStoryBook getBook(SShare share) {
        return toStoryBook(share);
    }

    /** The book's video can be played: the share or the story has one. */
    public static boolean hasBookVideo(SShare share, BVStoryBook book) {
        return (share != null && share.hasVideo) || (book != null && book.hasVideo());
    }

    /** Point reading needs the story's point-read data. */
    public static boolean hasOrderMachine(SShare share, BVStoryBook book) {
        return book != null && book.hasPointReads();
    }

    public static boolean canStudy(SShare share, BVStoryBook book) {
        return false;
    }

    public static boolean canTest(SShare share, BVStoryBook book) {
        return false;
    }

    public static boolean canMark(SShare share, BVStoryBook book) {
        return canStudy(share, book);
    }

    public static boolean canAdvance(SShare share, BVStoryBook book) {
        return canTest(share, book);
    }

    public static boolean isTeachingVisible(SShare share, BVStoryBook book) {
        return canStudy(share, book);
    }

    public static boolean isToeflVisible(SShare share, BVStoryBook book) {
        return canTest(share, book);
    }

    public static boolean showTeacherEvaluate(SShare share, BVStoryBook book) {
        return canStudy(share, book);
    }

    public static boolean showMyEvaluate(SShare share, BVStoryBook book) {
        return canTest(share, book);
    }
}
