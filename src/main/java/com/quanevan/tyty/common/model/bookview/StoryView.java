/*
 * Extends BookItem with the story side of an item: pictures as URL lists or BitmapItems, per-page
 * texts, translations and evaluation strings, point-read data, timing arrays, and the user's own
 * recording, dubbing and show. Recording results come in through setRecord, setEvaluateResult,
 * setDubbed and setReaded, which take the activity and lists of Iflytek evaluations alongside the
 * text lines. uploadStory sends the story and shareStory shares it.
 */
package com.quanevan.tyty.common.model.bookview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.ResultCallback;
import com.quanevan.common.cominterface.ResultCallback2;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.media.model.SShow;
import com.quanevan.service.media.model.SUgcTimeline;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.tyty.common.model.cache.bitmap.BitmapItem;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;
import com.quanevan.tyty.common.thirdparty.iflytek.common.IflytekEvaluation;

import java.util.ArrayList;
import java.util.List;

public interface StoryView extends BookItem {

    boolean suportEvaluate();

    String getContentId();

    eContentType getContentType();

    ArrayList<String> getPictures();

    ArrayList<String> getTotalPictures();

    ArrayList<BitmapItem> getPicturesBitmap();

    int getPicturesCount();

    String getPageTransTextEvaluate(int pageIndex);

    String getRecord();

    int[] getValidPages();

    int[] getRecordTimes();

    int[] getAudioTimes();

    boolean willCreateNewStoryWhenUpload();

    void shareStory(BaseActivity activity, boolean isReport);

    int getPageInterval();

    @Override
    String getLessonId();

    String getExplainationId();

    BVPhotoshowParameter asParameter();

    SUgcTimeline getUgcTimeline();

    boolean isContentValid();

    SPagePointRead getPointReadAtPage(int pageNo);

    ArrayList<SPagePointRead> getPagePointReads();

    boolean hasPointReads();

    String getPointReadEvaluateText(int index, int x);

    String getPointReadEvaluateTransText(int index, int x);

    String getPageEvaluate(int index);

    SShow getMyShow();

    void checkStory();

    List<String> getTexts();

    List<String> getTransTexts();

    boolean isRecordOffline();
    int getLessonVersion();

    /**
     * Both overloads take the same recording data: file path, per-picture times, text and
     * translation lines, evaluation type, valid count and evaluations. The second adds a boolean
     * of the same name as the isRecordOffline getter.
     */
    boolean setRecord(BaseActivity activity, ePhotoShowRecordMode mode, String recordFilePath, int[] picturesTime, List<String> lines, List<String> transLines, eEvalutionType evaluationType, int validCount, List<IflytekEvaluation> evaluations);
    boolean setRecord(BaseActivity activity, ePhotoShowRecordMode mode, String recordFilePath, int[] picturesTime, List<String> lines, List<String> transLines, eEvalutionType evaluationType, int validCount, List<IflytekEvaluation> evaluations,boolean isRecordOffline);
    void setEvaluateResult(int pageNo, List<IflytekEvaluation> response, List<String> lines, List<String> transLines);

    void setPlayAudio(BaseActivity activity, boolean isPlay);
    /**
     * The result comes back through a ResultCallback2 carrying a String and an eEvaluateType;
     * isRetake is passed here as it is to setReaded.
     */
    void setDubbed(BaseActivity activity, String dubbingVideo, String recordFilePath, boolean isRetake, List<IflytekEvaluation> response, List<String> lines, List<String> transLines, ResultCallback2<String, eEvaluateType> callback);
    void setReaded(BaseActivity activity, boolean isRetake);
    void resetRecord();
    void resetGiveStar();
    boolean hasDubbing();
    boolean showRecordInPhotoshow();
    boolean isPendingUploadRecord();
    boolean isShowScore();
    boolean suportLessonEvaluate(int index);

    /**
     * The two overloads differ only in callback: a FinishCallback receives a boolean, while a
     * ResultCallback receives a ContentInfo.
     */
    void uploadStory(BaseActivity context, boolean isCreateNew, FinishCallback callback);
    void uploadStory(BaseActivity context, boolean isCreateNew, ResultCallback<ContentInfo> callback);
}
