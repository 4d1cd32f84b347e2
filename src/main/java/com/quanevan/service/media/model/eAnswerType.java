/*
 * Single answer kind, custom, as set on SElmAnswer.answerType.
 */
package com.quanevan.service.media.model;

public enum eAnswerType {
    custom;
}
