package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * eSpeechCategory: written from the members its callers use (generated-by-core).
 */
public enum eSpeechCategory {
    read_syllable;
}
