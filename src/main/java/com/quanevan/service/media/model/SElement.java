package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.course.SExamResults;
import com.quanevan.service.social.model.eRedoStatus;
import com.quanevan.service.social.model.eWorkcellType;

import java.io.Serializable;

/**
 * One element of a student's assignment: its task, the student's answer and the state of both
 * (done, checked and reviewed by the teacher, sent back to redo).
 */
public class SElement implements Serializable {
    public SElmTask task;
    public eTaskStatus taskStatus;
    public SElmAnswer answer;
    public eContentType contentType;
    public String contentId;
    public boolean isPractiseHomework;
    public String workcellTitle;
    public eWorkcellType workcellType;
    public eRedoStatus redoStatus;
    public boolean shared;
    /** The assignment the element belongs to (the elements of a day's homework come from several). */
    public String assignmentId;

    /** The teacher checked the answer. */
    public boolean checked;

    /** The teacher wrote a review of the answer. */
    public boolean reviewed;

    public SElement() {
    }

    /** The element of an exam whose result is shown: its task is the exam. */
    public SElement(SExamResults results, eContentType contentType) {
        this.contentType = contentType;
        task = new SElmTask();
        task.taskId = results.taskId;
        task.title = results.title;
        task.examUrl = results.examUrl;
        task.contentType = contentType;
    }

    public boolean isDone() {
        return taskStatus == eTaskStatus.done;
    }

    /** Once done (or sent back to redo), the answer can be looked at and reviewed. */
    public boolean canReview() {
        return isDone() || isRedo();
    }

    public boolean isCheck() {
        return checked;
    }

    public boolean hasReview() {
        return reviewed;
    }

    /** Done, and still waiting for the teacher's check. */
    public boolean isToCheck() {
        return isDone() && !checked;
    }

    public boolean isRedo() {
        return redoStatus == eRedoStatus.redo;
    }

    public boolean isRedoDoneStatus() {
        return redoStatus == eRedoStatus.done;
    }

    /** The answer still points at content; a done element without it had its work deleted. */
    public boolean isAnswerContentIdValid() {
        return answer != null && answer.contentId != null && !answer.contentId.isEmpty();
    }
}
