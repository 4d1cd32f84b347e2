/*
 * Stands for one lesson in a book list. A LessonCover carries what is known before loading, and
 * downloadStroy fills the lesson field from the lesson service. Most getters combine both: the
 * lesson wins for title and content type, and the cover wins for lesson id, cover URL and paid
 * type. Progress flags join fields on this object with AppContext.taskProgress, keyed by lesson
 * id. A recording kept by setRecord drives the record getters until resetRecord. asParameter
 * serializes every non-static field to JSON through Gson.
 */
package com.quanevan.tyty.common.model.bookview.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.BookDetail;
import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.SUgcTimeline;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.social.model.eOpenMode;
import com.quanevan.service.social.model.eOpenType;
import com.quanevan.tyty.common.model.bookview.BVPhotoshowParameter;
import com.quanevan.tyty.common.model.bookview.BookItem;
import com.quanevan.tyty.common.model.bookview.ContentInfo;
import com.quanevan.tyty.common.model.bookview.StoryContent;
import com.quanevan.tyty.common.model.bookview.StoryView;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eLoadStoryType;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapItem;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;
import com.quanevan.tyty.common.thirdparty.iflytek.common.IflytekEvaluation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One story (lesson) of a book: what its cover tells until the lesson itself is loaded from the
 * backend (downloadStroy / checkLessonCache), its place in the book, and the recording made on it
 * on this device. A story travels between screens as JSON (asParameter).
 */
public class BVStoryBook implements StoryView, StoryContent, MultiItemEntity {
    /**
     * The view type this story reports to a multi-type list adapter.
     */
    public static final int ITEM_TYPE = 1;

    /**
     * Never null after construction, so the cover's fields can be read without checks.
     */
    private final LessonCover cover;
    private final eContentType contentType;
    private final String mediaId;
    private final eLoadStoryType loadType;
    private final boolean online;
    /**
     * Null until loaded; isDownloaded, isContentValid and every picture or audio getter depend on
     * it.
     */
    private Lesson lesson;
    private eOpenMode openMode;
    private boolean showScore;
    /**
     * Defaults to true, but canUserRecord also needs pictures from a loaded lesson.
     */
    private boolean canRecord = true;
    private boolean first;
    private boolean last;
    private boolean examine;
    private boolean readed;
    private boolean videoPlayed;
    private boolean starGiven;
    private int storyBookIndex;
    private int categoryBookIndex;
    private String videoPath;
    // the recording made on this device
    private String recordPath;
    /**
     * Per-page times kept by setRecord; null until a recording exists.
     */
    private int[] recordTimes;
    /**
     * Starts empty and is later replaced by copies of the caller's lists.
     */
    private List<String> texts = new ArrayList<>();
    private List<String> transTexts = new ArrayList<>();
    private boolean recordOffline;
    private boolean dubbed;

    /**
     * A null cover becomes LessonCover(null), which keeps the cover getters from failing.
     */
    public BVStoryBook(LessonCover cover, eContentType contentType, String mediaId, eLoadStoryType loadType, Lesson lesson, boolean online) {
        this.cover = cover == null ? new LessonCover(null) : cover;
        this.contentType = contentType;
        this.mediaId = mediaId;
        this.loadType = loadType;
        this.lesson = lesson;
        this.online = online;
    }

    /**
     * Leaves mediaId null, so getMediaId falls back on the cover's media id.
     */
    public BVStoryBook(LessonCover cover, eContentType contentType, eLoadStoryType loadType, Lesson lesson, boolean online) {
        this(cover, contentType, null, loadType, lesson, online);
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public Lesson getLesson() {
        return lesson;
    }

    // ---- place in the book

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getStoryBookIndex() {
        return storyBookIndex;
    }

    public void setStoryBookIndex(int storyBookIndex) {
        this.storyBookIndex = storyBookIndex;
    }

    public int getCategoryBookIndex() {
        return categoryBookIndex;
    }

    public void setCategoryBookIndex(int categoryBookIndex) {
        this.categoryBookIndex = categoryBookIndex;
    }

    public boolean isExamine() {
        return examine;
    }

    public void setExamine(boolean examine) {
        this.examine = examine;
    }

    public void setmIsShowScore(boolean showScore) {
        this.showScore = showScore;
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    public boolean hasGuideReading() {
        return false;
    }

    // ---- loading

    /** Loads the lesson from the backend unless it is here already; the callback hears whether it is. */
    public void checkLessonCache(FinishCallback callback) {
        // A loaded lesson is reported as success without any request.
        if (lesson != null) {
            if (callback != null) callback.onFinish(true);
            return;
        }
        // Loads with the story's own load type and no progress callback.
        downloadStroy(false, loadType, null, (success, item) -> {
            if (callback != null) callback.onFinish(success);
        });
    }

    @Override
    public void downloadStroy(boolean isReport, eLoadStoryType type, ProgressCallback progressCallback, DownloadCallback<BookItem> downloadCallback) {
        String id = getLessonId();
        // Without an id no request is made; success then means only that a lesson is already here.
        if (id == null) {
            if (downloadCallback != null) downloadCallback.onFinish(lesson != null, this);
            return;
        }
        ServiceApi.lessonService.getLesson(id, null, (response, e) -> {
            // Success needs a passing response check and at least one lesson, and only the first
            // lesson is used.
            boolean ok = ResponseChecker.check(null, response, e, null, false, false)
                    && response.lessons != null && !response.lessons.isEmpty();
            // The lesson is replaced only on success, so a failed reload keeps the one loaded
            // before.
            if (ok) lesson = new Lesson(response.lessons.get(0));
            if (downloadCallback != null) downloadCallback.onFinish(ok, this);
        });
    }

    @Override
    public boolean isDownloaded() {
        return lesson != null;
    }

    @Override
    public boolean isAudioDownloaded() {
        return false;
    }

    @Override
    public void checkStory() {
    }

    @Override
    public boolean isContentValid() {
        return lesson != null;
    }

    // ---- what the story is

    @Override
    public String getTitle() {
        // Prefers the loaded lesson's title and falls back on the cover's title.
        return lesson != null && lesson.title != null ? lesson.title : cover.title;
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
        return cover.openType;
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
        return lesson == null ? new ArrayList<>() : lesson.agcAudioItems;
    }

    @Override
    public boolean hasLinkUrl() {
        return false;
    }

    @Override
    public boolean hasExamine() {
        // True if either the cover or the loaded lesson has an exam.
        return cover.hasExam || (lesson != null && lesson.hasExam);
    }

    @Override
    public String getLinkUrl() {
        return null;
    }

    @Override
    public boolean isLocked() {
        return cover.locked;
    }

    @Override
    public int getCycle() {
        return 1;
    }

    @Override
    public eContentType getLessonContentType() {
        // Prefers the lesson's own content type over the one given to the constructor.
        return lesson != null && lesson.contentType != null ? lesson.contentType : contentType;
    }

    @Override
    public String getLessonId() {
        // The cover's id wins, which lets downloadStroy find the id before any lesson exists.
        return cover.lessonId != null ? cover.lessonId : (lesson == null ? null : lesson.lessonId);
    }

    @Override
    public boolean isRelatedLock() {
        return false;
    }

    @Override
    public boolean hasRelated() {
        return false;
    }

    private boolean progress(String kind) {
        // Asks the app-wide progress store for the given kind under this lesson's id.
        return com.quanevan.tyty.common.app.AppContext.taskProgress.isDone(getLessonId(), kind);
    }

    @Override
    public boolean isReaded() {
        // True from the flag set on this object or from the stored progress.
        return readed || progress("read");
    }

    @Override
    public boolean isRecorded() {
        // True from a kept recording or from stored record progress.
        return recordPath != null || progress("record");
    }

    @Override
    public boolean isDubbinged() {
        return dubbed || progress("dubbing");
    }

    @Override
    public boolean isExercised() {
        return false;
    }

    @Override
    public boolean isWordExercised() {
        return false;
    }

    @Override
    public boolean isReadWorded() {
        return false;
    }

    @Override
    public boolean isPractised() {
        return progress("practice");
    }

    @Override
    public boolean isDone() {
        // Any one kind of progress counts; "listen" is known only from the store.
        return isReaded() || isRecorded() || isDubbinged() || isPractised() || progress("listen");
    }

    @Override
    public boolean hasAudio() {
        return lesson != null && lesson.hasAudio;
    }

    @Override
    public boolean canUserRecord() {
        // False until a loaded lesson has pictures, whatever canRecord says.
        return canRecord && hasPictures();
    }

    @Override
    public eVoiceAssessType getVoiceAssess() {
        return eVoiceAssessType.none;
    }

    @Override
    public boolean hasRecord() {
        return recordPath != null;
    }

    @Override
    public boolean hasVideo() {
        return cover.hasVideo || (lesson != null && lesson.hasVideo);
    }

    @Override
    public String getCoverUrl() {
        return cover.coverUrl != null ? cover.coverUrl : (lesson == null ? null : lesson.coverUrl);
    }

    /** The backend's lesson answer names no video address. */
    @Override
    public String getVideoUrl() {
        return null;
    }

    /** The video on this device, or null. */
    public String getVideo() {
        // A path counts only while its file exists on disk.
        return isVideoDownloaded() ? videoPath : null;
    }

    /** Reports whether the story has a video to play; the opener plays it. */
    public void playVideo(BaseActivity context, boolean isReport, FinishCallback finishCallback) {
        // The callback gets hasVideo(), and nothing is played here.
        if (finishCallback != null) finishCallback.onFinish(hasVideo());
    }

    @Override
    public void playVideo(BaseActivity context, FinishCallback finishCallback) {
        playVideo(context, false, finishCallback);
    }

    public void setVideoPlayed(BaseActivity context) {
        videoPlayed = true;
    }

    @Override
    public boolean isVideoDownloaded() {
        // The file is checked on every call, so a deleted file turns this false.
        return videoPath != null && new File(videoPath).exists();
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
        return lesson != null && lesson.hasPictures;
    }

    @Override
    public String getMediaId() {
        // A media id given to the constructor wins over the cover's.
        return mediaId != null ? mediaId : cover.mediaId;
    }

    @Override
    public String getAudio() {
        return null;
    }

    @Override
    public void setListened(BaseActivity context) {
        // Stored only in the progress store; no local flag changes.
        com.quanevan.tyty.common.app.AppContext.taskProgress.setListenDone(getLessonId(), true);
    }

    @Override
    public boolean canShareOutside() {
        return recordPath != null;
    }

    @Override
    public void checkValidPage() {
    }

    @Override
    public String getExamUrl() {
        return null;
    }

    @Override
    public String getID() {
        return getLessonId();
    }

    @Override
    public eBVShowType defaultShowType() {
        // A video with no pictures plays; otherwise the storyRecord load type opens in Record and
        // any other in Play. For example, a story that has pictures and was loaded as storyRecord
        // opens in Record.
        return hasVideo() && !hasPictures() ? eBVShowType.Play : (loadType == eLoadStoryType.storyRecord ? eBVShowType.Record : eBVShowType.Play);
    }

    @Override
    public String getPaidBookType() {
        return cover.paidBookType;
    }

    @Override
    public boolean unlock() {
        // Returns true only when the story really changes from locked to unlocked.
        if (!cover.locked) return false;
        cover.locked = false;
        return true;
    }

    // ---- story view

    @Override
    public boolean suportEvaluate() {
        return false;
    }

    @Override
    public String getContentId() {
        return getLessonId();
    }

    @Override
    public eContentType getContentType() {
        return contentType;
    }

    @Override
    public ArrayList<String> getPictures() {
        // Returns the lesson's own list as is, or a new empty list before loading.
        return lesson == null ? new ArrayList<>() : lesson.pictures;
    }

    @Override
    public ArrayList<String> getTotalPictures() {
        return getPictures();
    }

    @Override
    public ArrayList<BitmapItem> getPicturesBitmap() {
        ArrayList<BitmapItem> items = new ArrayList<>();
        // Each picture path is checked on disk, and the result goes into the BitmapItem.
        for (String picture : getPictures()) items.add(new BitmapItem(picture, new File(picture).exists()));
        return items;
    }

    @Override
    public int getPicturesCount() {
        return getPictures().size();
    }

    @Override
    public String getPageTransTextEvaluate(int pageIndex) {
        // Any index outside the kept lines gives null.
        return pageIndex >= 0 && pageIndex < transTexts.size() ? transTexts.get(pageIndex) : null;
    }

    @Override
    public String getRecord() {
        return recordPath;
    }

    @Override
    public int[] getValidPages() {
        // Every page counts as valid, so 3 pictures give {0, 1, 2}.
        int[] pages = new int[getPicturesCount()];
        for (int i = 0; i < pages.length; i++) pages[i] = i;
        return pages;
    }

    @Override
    public int[] getRecordTimes() {
        // An empty array stands for no recording.
        return recordTimes == null ? new int[0] : recordTimes;
    }

    @Override
    public int[] getAudioTimes() {
        return new int[0];
    }

    @Override
    public boolean willCreateNewStoryWhenUpload() {
        return true;
    }

    /** No share call for a story is named in the client. */
    @Override
    public void shareStory(BaseActivity activity, boolean isReport) {
    }

    @Override
    public int getPageInterval() {
        return 0;
    }

    @Override
    public String getExplainationId() {
        return null;
    }

    @Override
    public BVPhotoshowParameter asParameter() {
        return new BVPhotoshowParameter(this);
    }

    @Override
    public SUgcTimeline getUgcTimeline() {
        return null;
    }

    @Override
    public SPagePointRead getPointReadAtPage(int pageNo) {
        return null;
    }

    @Override
    public ArrayList<SPagePointRead> getPagePointReads() {
        return new ArrayList<>();
    }

    @Override
    public boolean hasPointReads() {
        return false;
    }

    @Override
    public String getPointReadEvaluateText(int index, int x) {
        return null;
    }

    @Override
    public String getPointReadEvaluateTransText(int index, int x) {
        return null;
    }

    @Override
    public String getPageEvaluate(int index) {
        // Any index outside the kept lines gives null.
        return index >= 0 && index < texts.size() ? texts.get(index) : null;
    }

    @Override
    public SShow getMyShow() {
        return null;
    }

    @Override
    public List<String> getTexts() {
        return texts;
    }

    @Override
    public List<String> getTransTexts() {
        return transTexts;
    }

    @Override
    public boolean isRecordOffline() {
        return recordOffline;
    }

    @Override
    public int getLessonVersion() {
        return 0;
    }

    @Override
    public boolean setRecord(BaseActivity activity, ePhotoShowRecordMode mode, String recordFilePath, int[] picturesTime, List<String> lines,
                             List<String> transLines, eEvalutionType evaluationType, int validCount, List<IflytekEvaluation> evaluations) {
        // Same as the full form with the offline flag false.
        return setRecord(activity, mode, recordFilePath, picturesTime, lines, transLines, evaluationType, validCount, evaluations, false);
    }

    /** Keeps the recording made on the story; false without a recorded file. */
    @Override
    public boolean setRecord(BaseActivity activity, ePhotoShowRecordMode mode, String recordFilePath, int[] picturesTime, List<String> lines,
                             List<String> transLines, eEvalutionType evaluationType, int validCount, List<IflytekEvaluation> evaluations,
                             boolean isRecordOffline) {
        // A missing file leaves the earlier recording untouched.
        if (recordFilePath == null || !new File(recordFilePath).exists()) return false;
        recordPath = recordFilePath;
        recordTimes = picturesTime;
        // Copied, so later changes to the caller's lists do not reach this story.
        texts = lines == null ? new ArrayList<>() : new ArrayList<>(lines);
        transTexts = transLines == null ? new ArrayList<>() : new ArrayList<>(transLines);
        recordOffline = isRecordOffline;
        return true;
    }

    @Override
    public void setEvaluateResult(int pageNo, List<IflytekEvaluation> response, List<String> lines, List<String> transLines) {
        // A null list keeps the lines kept before.
        if (lines != null) texts = new ArrayList<>(lines);
        if (transLines != null) transTexts = new ArrayList<>(transLines);
    }

    @Override
    public void setPlayAudio(BaseActivity activity, boolean isPlay) {
    }

    /** Keeps the dubbing made on the story; the callback gets the dubbed file (no evaluation here). */
    @Override
    public void setDubbed(BaseActivity activity, String dubbingVideo, String recordFilePath, boolean isRetake, List<IflytekEvaluation> response,
                          List<String> lines, List<String> transLines, ResultCallback2<String, eEvaluateType> callback) {
        // Dubbed only when a dubbing video is given, and the record path changes only when a file
        // is given.
        dubbed = dubbingVideo != null;
        if (recordFilePath != null) recordPath = recordFilePath;
        // The evaluation type passed back is always null.
        if (callback != null) callback.onFinish(dubbingVideo, null);
    }

    @Override
    public void setReaded(BaseActivity activity, boolean isRetake) {
        readed = true;
        // Sets the local flag and the stored study progress, and isReaded sees either one.
        com.quanevan.tyty.common.app.AppContext.taskProgress.setStudyDone(getLessonId(), true);
    }

    public void setPractised(BaseActivity activity, boolean practised, String contentId) {
        // Only the store changes, and isPractised reads it back from there.
        com.quanevan.tyty.common.app.AppContext.taskProgress.setPracticeDone(getLessonId(), practised);
    }

    @Override
    public void resetRecord() {
        // Keeps the text lines; only the file and the page times are dropped.
        recordPath = null;
        recordTimes = null;
    }

    @Override
    public void resetGiveStar() {
        starGiven = false;
    }

    @Override
    public boolean hasDubbing() {
        return dubbed;
    }

    @Override
    public boolean showRecordInPhotoshow() {
        // Shown only while a recording is kept on this object.
        return recordPath != null;
    }

    @Override
    public boolean isPendingUploadRecord() {
        // Any kept recording counts as waiting, because uploadStory never succeeds.
        return recordPath != null;
    }

    @Override
    public boolean isShowScore() {
        return showScore;
    }

    @Override
    public boolean suportLessonEvaluate(int index) {
        return false;
    }

    /** The client names no call that stores a recorded story, so nothing is uploaded. */
    @Override
    public void uploadStory(BaseActivity context, boolean isCreateNew, FinishCallback callback) {
        // The callback always hears false.
        if (callback != null) callback.onFinish(false);
    }

    @Override
    public void uploadStory(BaseActivity context, boolean isCreateNew, ResultCallback<ContentInfo> callback) {
        // The callback always gets a ContentInfo built with false.
        if (callback != null) callback.onFinish(new ContentInfo(false));
    }
}
