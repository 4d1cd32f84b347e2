/*
 * Routes a homework element to the review screen that matches its task type. openReview starts a
 * teacher check for a whole share after turning checkMode and the key list into a comment map,
 * while openReviewForUser opens one user's submission. Both methods test the private type
 * predicates below in the same order, and the first match wins. Types that match none of them only
 * show a toast. Custom, video and practice tasks also set isPractiseHomework on the element before
 * launching, so the element passed in is modified.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.content.Intent;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExamTaskActivity;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.activity.UserRecordActivity;
import com.quanevan.tyty.inst.activity.review.ReviewCommentsHelper;
import com.quanevan.tyty.inst.ui.adapter.cell.CheckCommentsCell;
import com.quanevan.tyty.inst.ui.aisparring.SparringHistoryReviewActivity;
import com.quanevan.tyty.inst.ui.homework.CustomeHomeworkReviewActivity;

import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.h;

public class HomeworkLauncher {

    public static void openReview(BaseActivity activity, eTaskType taskType, String shareId, SElement element, int checkMode, List<CheckCommentsCell.UserElement> lstKeys) {
        // Returns without any feedback when the element or its task is null, before the comment
        // map is built.
        if (element == null || element.task == null) {
            return;
        }
        // Built from checkMode and lstKeys before branching and passed unchanged to whichever
        // check screen is started.
        HashMap userCommentMap = ReviewCommentsHelper.buildCommentMap(checkMode, lstKeys);
        // 作业、预习、视频
        if (isHomeworkType(element.task.taskType)) {
            // True only for practice tasks; custom and video tasks get false.
            element.isPractiseHomework = eTaskType.practice == element.task.taskType;
            CustomeHomeworkReviewActivity.startCheck(activity, checkMode, taskType, shareId, userCommentMap);
        }
        else if (isRecordType(element.task.taskType)) {
            UserRecordActivity.startCheck(activity, checkMode, taskType, shareId, userCommentMap);
        }
        else if (isExamType(element.task.taskType)) {
            ExamTaskActivity.startCheck(activity, checkMode, taskType, shareId, userCommentMap, false, true, null);
        }
        else if (isDubbingType(element.task.taskType)) {
            // Dubbing checks register onReviewResult as their result callback, and it takes no
            // action.
            ExamTaskActivity.startDubbingCheck(activity, checkMode, taskType, shareId, userCommentMap, true, HomeworkLauncher::onReviewResult);
        }
        else {
            ToastUtils.show(activity, R.string.message_tst_not_support_this_type_coming_soon);
        }
    }

    /**
     * Unlike openReview, this method reads element.task without a null check, so callers must pass
     * an element whose task is set.
     */
    public static void openReviewForUser(BaseActivity activity, SElement element, SUser user, String shareId, ActivityLauncher.ActivityResultCallback callback) {
        if (isHomeworkType(element.task.taskType)) {
            element.isPractiseHomework = eTaskType.practice == element.task.taskType;

            // The flag passed on is the negation of isRedoDoneStatus.
            CustomeHomeworkReviewActivity.startReview(activity, user, element, shareId, !element.isRedoDoneStatus(), callback, true, null, null);
        }
        else if (isRecordType(element.task.taskType)) {
            UserRecordActivity.startReview(activity, user, element, callback, true);
        }
        else if (isExamType(element.task.taskType)) {

            // Portrait opens the exercise screen with a Parameter that also carries the answer's
            // content id and type. Landscape opens the exam task review instead. Both branches
            // build the same URL from examUrl, taskId and the user's id.
            if (AppContext.isPortrait()) {
                ExerciseActivity.Parameter param = new ExerciseActivity.Parameter(ExamUrlUtils.buildUrl(element.task.examUrl, element.task.taskId, user.userId), element.answer.contentId, element.answer.contentType, element.task.taskId, element.workcellType);
                ExerciseActivity.start(activity.asActivity(), param, callback);
            }
            else {
                ExamTaskActivity.startReview(activity, ExamUrlUtils.buildUrl(element.task.examUrl, element.task.taskId, user.userId), element, user, true, true, callback);
            }
        }
        else if (isDubbingType(element.task.taskType)) {
            ExamTaskActivity.startDubbingReview(activity, shareId, element, user, callback, true);
        }
        else if (isSparringType((element.task.taskType))) {
            // The answer score is stored as a string. "85" opens the history with score 85. Any
            // value that fails to parse, such as "85.5" or null, opens it with score 0.
            int score;
            try {
                score = Integer.parseInt(element.answer.score);
            } catch (Exception e) {
                SparringHistoryReviewActivity.start(activity, element.answer.contentId, user.userId, 0, element.isToCheck());
                return;
            } catch (Throwable e) {
                SparringHistoryReviewActivity.start(activity, element.answer.contentId, user.userId, 0, element.isToCheck());
                throw e;
            }
            SparringHistoryReviewActivity.start(activity, element.answer.contentId, user.userId, score, element.isToCheck());
        }else {
            ToastUtils.makeText(activity, h.c(R.string.message_tst_not_support_this_type), Toast.LENGTH_SHORT).show();
        }
    }

    private static void onReviewResult(int result, Intent data) {
    }

    /**
     * Custom, video and practice tasks all use the custom homework review screen.
     */
    private static boolean isHomeworkType(eTaskType taskType) {
        return taskType == eTaskType.custom || taskType == eTaskType.video || taskType == eTaskType.practice;
    }

    private static boolean isRecordType(eTaskType taskType) {
        return taskType == eTaskType.record;
    }

    /**
     * Exam, examination paper and word tasks share the exam screens.
     */
    private static boolean isExamType(eTaskType taskType) {
        return taskType == eTaskType.exam || taskType == eTaskType.examinationPaper || taskType == eTaskType.word;
    }

    private static boolean isDubbingType(eTaskType taskType) {
        return taskType == eTaskType.dubbing;
    }

    /**
     * Only chatProduction tasks open the sparring history screen.
     */
    private static boolean isSparringType(eTaskType taskType){
        return taskType == eTaskType.chatProduction;
    }

}
