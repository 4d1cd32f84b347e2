package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * The category of a speech evaluation.
 */
public enum eSpeechCategory {
    read_syllable;
}
