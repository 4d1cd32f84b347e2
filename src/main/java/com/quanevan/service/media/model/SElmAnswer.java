package com.quanevan.service.media.model;

import com.quanevan.service.common.model.eContentType;

import java.io.Serializable;

/**
 * A student's answer to one task element: the content the student made for it and its score.
 */
public class SElmAnswer implements Serializable {
    public String taskId;
    public String contentId;
    public eContentType contentType;
    public eAnswerType answerType;
    public String score;
    public eTaskStatus taskStatus;

    /** The answer of a task done with the student's own content. */
    public static SElmAnswer createUGCTaskDone(eContentType contentType, eAnswerType answerType, String taskId, String contentId) {
        SElmAnswer answer = new SElmAnswer();
        answer.contentType = contentType;
        answer.answerType = answerType;
        answer.taskId = taskId;
        answer.contentId = contentId;
        return answer;
    }
}
