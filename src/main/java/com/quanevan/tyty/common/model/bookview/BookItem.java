/*
 * Declares one item of a book view: its title and ids, how it opens, the lesson details or Agc
 * audio items it carries, its media such as cover, audio, video, link and exam URLs, its lock
 * state, and progress flags such as read, recorded, dubbed, exercised and done. downloadStroy
 * loads the story for an eLoadStoryType, reporting progress to a ProgressCallback and handing a
 * BookItem back through a DownloadCallback. playVideo reports through a FinishCallback, while
 * setListened and unlock act on the item directly. StoryView extends this contract with recording,
 * evaluation and upload operations.
 */
package com.quanevan.tyty.common.model.bookview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.progress.ProgressCallback;
import com.quanevan.common.downloader.DownloadCallback;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.media.model.BookDetail;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.eOpenMode;

import java.util.List;

public interface BookItem {
    String getTitle();

    eOpenMode getOpenMode();

    void setOpenMode(eOpenMode openMode);

    com.quanevan.service.social.model.eOpenType getOpenType();

    void downloadStroy(boolean isReport, eLoadStoryType type, ProgressCallback progressCallback, DownloadCallback<BookItem> downloadCallback);

    List<BookDetail> getLessonDetails();

    boolean hasLessonDetails();

    List<AgcAudioItem> getAgcAudioItems();

    boolean hasLinkUrl();
    boolean hasExamine();

    String getLinkUrl();

    boolean isLocked();

    int getCycle();

    eContentType getLessonContentType();

    String getLessonId();

    boolean isRelatedLock();

    boolean hasRelated();

    boolean isReaded();

    boolean isRecorded();

    boolean isDubbinged();

    boolean isExercised();

    boolean isWordExercised();

    boolean isReadWorded();

    boolean isPractised();

    boolean isDone();

    boolean hasAudio();

    boolean canUserRecord();

    eVoiceAssessType getVoiceAssess();

    boolean hasRecord();
    boolean hasVideo();

    String getCoverUrl();

    String getVideoUrl();

    void playVideo(BaseActivity context, FinishCallback finishCallback);

    boolean isVideoDownloaded();

    boolean hasExplaination();

    boolean hasGate();

    boolean hasPictures();

    String getMediaId();

    String getAudio();

    void setListened(BaseActivity context);

    boolean canShareOutside();

    void checkValidPage();

    String getExamUrl();

    String getID();

    eBVShowType defaultShowType();

    boolean isDownloaded();

    boolean isAudioDownloaded();

    String getPaidBookType();

    boolean unlock();
}
