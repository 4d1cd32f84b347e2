package com.quanevan.tyty.common.model.bookview.task;

import android.app.Activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceApi;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SElmAnswer;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.tyty.common.model.bookview.eEvalutionType;
import com.quanevan.tyty.common.model.bookview.eSCoreType;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;
import com.quanevan.tyty.common.model.task.TaskElement;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.ui.activitystarter.ScoreArgs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A task of an assignment in the task screens: its days left, its answer, and the end of its
 * story (the score screen for the task's answer).
 */
public class BVTaskItem extends TaskItem {
    protected boolean hasNextTask;
    protected boolean last;

    public BVTaskItem(TaskElement element, boolean previewMode) {
        super(element, previewMode);
    }

    /** The same task (same task id) as the given element. */
    public boolean isSameTask(TaskElement other) {
        return other != null && other.task != null && getID() != null && getID().equals(other.task.taskId);
    }

    /** Takes the answer and status of a newer copy of this task. */
    public void updateAnswer(TaskElement newer) {
        if (newer == null) return;
        element.answer = newer.answer;
        element.taskStatus = newer.taskStatus;
        element.redoStatus = newer.redoStatus;
    }

    /** Whole days from today to the task's end date; -1 once it has passed, 0 without an end date. */
    public int getTaskDaysLeft() {
        String end = task().endDate;
        if (end == null || end.length() < 10) return 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date endDay = format.parse(end.substring(0, 10));
            Date today = format.parse(format.format(new Date()));
            long days = Math.round((endDay.getTime() - today.getTime()) / (24.0 * 3600 * 1000));
            return days < 0 ? -1 : (int) days;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The story of the task ended: the score screen opens for the task's answer, which saves the
     * score. The arguments are those of the story views' record callback.
     */
    public void onFinish(BaseActivity activity, ePhotoShowRecordMode mode, String recordFilePath, int[] picturesTime,
                         List<String> lines, List<String> transLines, eSCoreType scoreType, boolean isRetake,
                         boolean showScore, eEvalutionType evaluationType, int validCount, List<String> evaluateTexts,
                         String evaluateResultsJson, boolean recordOffline, String answerContentId, boolean answerValid,
                         boolean serial, String taskId, eContentType answerContentType, String snapshotUrl) {
        ScoreArgs args = new ScoreArgs();
        args.scoreType = scoreType;
        args.contentType = answerContentType;
        args.contentId = answerContentId;
        args.workId = answerValid ? answerContentId : null;
        args.taskId = taskId;
        args.lessonId = getLessonId();
        args.lessonTitle = getTitle();
        args.title = getTitle();
        args.isHomework = true;
        args.isWork = serial;
        args.hasNextTask = hasNextTask;
        args.isLastTask = last;
        args.isPreviewMode = mIsPreviewMode;
        args.evaluationType = evaluationType;
        args.evaluate = evaluationType == eEvalutionType.support;
        args.evaluateSentences = lines;
        args.evaluateTexts = evaluateTexts;
        if (recordFilePath != null) {
            args.recordFiles = new ArrayList<>();
            args.recordFiles.add(recordFilePath);
        }
        args.evaluateResultsJson = evaluateResultsJson;
        args.showResult = showScore;
        args.canRecord = canUserRecord();
        args.undoneTimes = Math.max(0, getCycle() - task().done);
        AppContext.activityStarters.starter.start(activity, args);
    }

    /** The task was practised on this device: it counts as done. */
    public void setPracticed(Activity activity, boolean practiced) {
        if (practiced) element.taskStatus = eTaskStatus.done;
    }

    /**
     * Hands in the answer made for the task; once the backend took it, the task holds it and is
     * done. The callback hears whether it was taken.
     */
    public void updateAnser(Activity activity, SElmAnswer answer, com.quanevan.common.cominterface.FinishCallback callback) {
        ServiceApi.socialService.updateAnswer(element.assignmentId, answer, (response, e) -> {
            boolean taken = ResponseChecker.check(activity, response, e);
            if (taken) {
                element.answer = answer;
                element.taskStatus = eTaskStatus.done;
            }
            if (callback != null) callback.onFinish(taken);
        });
    }

    public boolean isAnswerValid() {
        return element.isAnswerContentIdValid();
    }

    /** The content the answer was made as, or else the task's. */
    public eContentType getContentType() {
        return element.answer != null && element.answer.contentType != null ? element.answer.contentType : task().contentType;
    }

    public String getContentId() {
        return element.isAnswerContentIdValid() ? element.answer.contentId : task().contentId;
    }
}
