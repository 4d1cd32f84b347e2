package com.quanevan.ilive.bean;

/**
 * Commands exchanged in a live class.
 */
public enum eCmdType {
    ANSWER_CARD_START,
    ANSWER_CARD_END,
    ANSWER_CARD_SUBMIT
}
