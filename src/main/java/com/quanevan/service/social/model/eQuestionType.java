/*
 * Question type enum whose only constant is xkb.
 */
package com.quanevan.service.social.model;

public enum eQuestionType {
    xkb
}
