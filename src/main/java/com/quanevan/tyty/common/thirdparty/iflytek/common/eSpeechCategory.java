package com.quanevan.tyty.common.thirdparty.iflytek.common;

/* generated-by-core */
public enum eSpeechCategory {
    read_syllable;
}
