package com.quanevan.service.social.model.answercard;

/** The kind of an answer-card question: true/false, one choice, several choices. */
public enum eAnswerQuestionType {
    judgement, singleChoice, multipleChoice
}
