package com.quanevan.service.social.model.answercard;

import java.io.Serializable;

public class SQuestionArgu implements Serializable {
    /** The answer card (the live lesson's card id), the kind of question, how many options it has and the right answer(s). */
    public String cardId;
    public eAnswerQuestionType questionType;
    public int optionCount;
    public java.util.List<String> rightAnswer;
}
