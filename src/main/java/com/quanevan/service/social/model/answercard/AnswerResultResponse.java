/*
 * Response summarizing answers to one answer-card question: right answers, submission count,
 * per-user answers and question type.
 */
package com.quanevan.service.social.model.answercard;

import com.quanevan.service.common.ServiceResponse;
import java.io.Serializable;
import java.util.List;

public class AnswerResultResponse extends ServiceResponse implements Serializable {
    /**
     * A list, so a multipleChoice question can hold several right answers.
     */
    public List<String> rightAnswer;
    public int totalSubmit;
    public List<SUserAnswer> userListAnswer;
    public int rightAnswerNumbers;
    public eAnswerQuestionType questionType;
}
