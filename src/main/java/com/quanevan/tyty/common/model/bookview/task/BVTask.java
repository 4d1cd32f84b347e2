/*
 * Adapts a TaskElement to BookItem so that assignment tasks can sit in the same lists as stories.
 * Most answers read the element's SElmTask through task(), which substitutes an empty SElmTask
 * when none is set, so the getters return defaults instead of throwing. Completion flags combine
 * the element's status with the task type, and the show type is chosen from the type. The content
 * members report nothing, or report completion at once. Besides the element, the only state kept
 * is the preview flag, the open mode, the lock and the listened flag; BVOxfordTask sets the open
 * mode in its constructor.
 */
package com.quanevan.tyty.common.model.bookview.task;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.BookDetail;
import com.quanevan.service.media.model.SElmTask;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.eOpenMode;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.task.TaskElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One task of an assignment shown as a book item: everything it tells comes from its element (the
 * task the backend answered and the student's answer). A task row holds no story content of its
 * own; the screens open the task's content through their openers.
 */
public class BVTask implements BookItem {
    protected final TaskElement element;
    /**
     * In preview mode, canUserRecord and canShareOutside both return false.
     */
    public boolean mIsPreviewMode;
    protected eOpenMode openMode;
    /**
     * Starts false, and in this class only unlock changes it.
     */
    protected boolean locked;
    protected boolean listened;

    public BVTask(TaskElement element, boolean previewMode) {
        // A null element is replaced by a new TaskElement, so element is never null and the reads
        // below need no check.
        this.element = element == null ? new TaskElement() : element;
        this.mIsPreviewMode = previewMode;
    }

    public TaskElement getElement() {
        return element;
    }

    protected SElmTask task() {
        // Returns a new empty SElmTask on each call when the element has none, so anything written
        // to the result is lost.
        return element.task == null ? new SElmTask() : element.task;
    }

    public eTaskType getTaskType() {
        return task().taskType;
    }

    /** The task is marked hot: its lesson is one the teacher pointed at (a media id is set). */
    public boolean hasHot() {
        return element.mediaId != null && !element.mediaId.isEmpty();
    }

    @Override
    public String getTitle() {
        return task().title;
    }

    @Override
    public eOpenMode getOpenMode() {
        return openMode;
    }

    @Override
    public void setOpenMode(eOpenMode openMode) {
        this.openMode = openMode;
    }

    @Override
    public eOpenType getOpenType() {
        return element.openType;
    }

    /** A task row has no story content to fetch: it reports itself as ready. */
    @Override
    public void downloadStroy(boolean isReport, eLoadStoryType type, ProgressCallback progressCallback, DownloadCallback<BookItem> downloadCallback) {
        // Calls back with success and this item straight away; isReport, type and the progress
        // callback are not used.
        if (downloadCallback != null) downloadCallback.onFinish(true, this);
    }

    @Override
    public List<BookDetail> getLessonDetails() {
        return new ArrayList<>();
    }

    @Override
    public boolean hasLessonDetails() {
        return false;
    }

    @Override
    public List<AgcAudioItem> getAgcAudioItems() {
        return new ArrayList<>();
    }

    @Override
    public boolean hasLinkUrl() {
        return false;
    }

    @Override
    public boolean hasExamine() {
        // Both exam and examinationPaper count as having an examination, the same pair that
        // isExercised checks.
        return isType(eTaskType.exam, eTaskType.examinationPaper);
    }

    @Override
    public String getLinkUrl() {
        return null;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public int getCycle() {
        return task().cycle;
    }

    @Override
    public eContentType getLessonContentType() {
        return task().contentType;
    }

    @Override
    public String getLessonId() {
        return task().contentId;
    }

    @Override
    public boolean isRelatedLock() {
        return false;
    }

    @Override
    public boolean hasRelated() {
        return false;
    }

    protected boolean isType(eTaskType... types) {
        // A null type matches none of the given types, so every isType check is false for a task
        // without a type.
        eTaskType type = getTaskType();
        for (eTaskType t : types) {
            if (t == type) return true;
        }
        return false;
    }

    @Override
    public boolean isReaded() {
        // Each done flag needs both the done status and the matching type: a finished record task
        // gives isRecorded true but isReaded false, and an unfinished read task gives false
        // everywhere.
        return isDone() && isType(eTaskType.read);
    }

    @Override
    public boolean isRecorded() {
        return isDone() && isType(eTaskType.record);
    }

    @Override
    public boolean isDubbinged() {
        return isDone() && isType(eTaskType.dubbing);
    }

    @Override
    public boolean isExercised() {
        return isDone() && isType(eTaskType.exam, eTaskType.examinationPaper);
    }

    @Override
    public boolean isWordExercised() {
        return isDone() && isType(eTaskType.word);
    }

    @Override
    public boolean isReadWorded() {
        return isDone() && isType(eTaskType.spell);
    }

    @Override
    public boolean isPractised() {
        return isDone() && isType(eTaskType.practice);
    }

    @Override
    public boolean isDone() {
        return element.taskStatus == eTaskStatus.done;
    }

    /** The task's content is listened to (a listen task); its audio comes with the lesson it opens. */
    @Override
    public boolean hasAudio() {
        return getAudio() != null;
    }

    @Override
    public boolean canUserRecord() {
        // Only read, record and dubbing tasks allow recording, and never in preview mode.
        return !mIsPreviewMode && isType(eTaskType.read, eTaskType.record, eTaskType.dubbing);
    }

    @Override
    public eVoiceAssessType getVoiceAssess() {
        return eVoiceAssessType.none;
    }

    @Override
    public boolean hasRecord() {
        // A record counts as present exactly when the element reports a valid answer content id;
        // canShareOutside uses the same test plus the preview check.
        return element.isAnswerContentIdValid();
    }

    @Override
    public boolean hasVideo() {
        return isType(eTaskType.video);
    }

    @Override
    public String getCoverUrl() {
        return task().snapShotUrl;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    /** The task carries no video address of its own, so there is nothing to play here. */
    @Override
    public void playVideo(BaseActivity context, FinishCallback finishCallback) {
        if (finishCallback != null) finishCallback.onFinish(false);
    }

    @Override
    public boolean isVideoDownloaded() {
        return false;
    }

    @Override
    public boolean hasExplaination() {
        return false;
    }

    @Override
    public boolean hasGate() {
        return false;
    }

    @Override
    public boolean hasPictures() {
        return false;
    }

    @Override
    public String getMediaId() {
        return element.mediaId;
    }

    @Override
    public String getAudio() {
        return null;
    }

    @Override
    public void setListened(BaseActivity context) {
        // Only this flag is set; the activity is not used.
        listened = true;
    }

    @Override
    public boolean canShareOutside() {
        return !mIsPreviewMode && element.isAnswerContentIdValid();
    }

    @Override
    public void checkValidPage() {
    }

    @Override
    public String getExamUrl() {
        return task().examUrl;
    }

    @Override
    public String getID() {
        return task().taskId;
    }

    @Override
    public eBVShowType defaultShowType() {
        eTaskType type = getTaskType();
        // A missing type falls back to Play, the same result as types not listed below, such as
        // read or video.
        if (type == null) return eBVShowType.Play;
        // For example, word and spell open as Exam like the two exam types, listen opens as
        // Listen, and read falls to the default Play.
        switch (type) {
            case exam:
            case examinationPaper:
            case word:
            case spell:
                return eBVShowType.Exam;
            case record:
                return eBVShowType.Record;
            case dubbing:
                return eBVShowType.VideoDubbing;
            case practice:
                return eBVShowType.Practise;
            case listen:
                return eBVShowType.Listen;
            default:
                return eBVShowType.Play;
        }
    }

    /** Task rows are always at hand (their content is fetched when opened). */
    @Override
    public boolean isDownloaded() {
        return true;
    }

    @Override
    public boolean isAudioDownloaded() {
        return false;
    }

    @Override
    public String getPaidBookType() {
        return element.paidBookType;
    }

    @Override
    public boolean unlock() {
        // Reports whether anything changed: true only when the task was locked, and false on every
        // call after that.
        if (!locked) return false;
        locked = false;
        return true;
    }
}
