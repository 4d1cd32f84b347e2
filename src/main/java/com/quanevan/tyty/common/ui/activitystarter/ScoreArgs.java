package com.quanevan.tyty.common.ui.activitystarter;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;

import java.io.Serializable;
import java.util.List;

/**
 * What the score screen (ScoreActivity / ScoreActivityPort, opened by ScoreLauncher) is told about
 * the content just finished: which kind of score it is, the content and its lesson, the homework
 * or punch-card task it belongs to, the speech evaluation to run and how the screen behaves.
 */
public class ScoreArgs implements Serializable {

    // ---- what is scored
    public eSCoreType scoreType;
    public eContentType contentType;
    public String contentId;
    public String lessonId;
    public String lessonTitle;
    public String title;
    public eAgcType agcType;
    public String agcId;
    public String agcShowId;
    public String customId;
    public String workId;
    public String targetId;
    public String extraId;
    /** What the player reported with the content (filled from its play event). */
    public Object eventData;
    public Object playInfo;

    // ---- scores
    public int systemScore;
    public int evaluateScore;

    // ---- homework
    public boolean isHomework;
    public boolean isWork;
    public boolean hasNextTask;
    public boolean isLastTask;
    /** How many times the task is still to be done. */
    public int undoneTimes;
    public String taskId;

    // ---- punch card and production
    public boolean isPunchCard;
    public String punchTaskId;
    public eContentType punchContentType;
    public String punchCardData;
    public String punchCardInfo;
    public boolean hasProduction;
    public String productionId;
    public boolean canShareProduction;

    // ---- speech evaluation
    public boolean evaluate;
    public eEvalutionType evaluationType;
    public eEvalutionType evalType;
    public List<String> evaluateSentences;
    public List<String> evaluateRecords;
    public List<String> evaluateTexts;
    public List<String> recordFiles;
    /** Results of an earlier evaluation, as JSON (an EvaluateResultList). */
    public String evaluateResultsJson;
    public boolean needUploadRecord;
    public boolean needUpload;
    public boolean needSubmitStar;

    // ---- how the screen behaves
    /** The screen orientation to use (an ActivityInfo constant); -1 keeps the current one. */
    public int orientation = -1;
    public boolean isPreview;
    public boolean isPreviewMode;
    public boolean isWatchMode;
    public boolean isLessonVideo;
    public boolean isChallengeMode;
    public boolean isReplay;
    public boolean canRecord;
    public boolean allowRetry;
    public boolean showResult;
    public boolean autoFinish;
    public boolean useLibrary;
}
