package com.quanevan.tyty.common.model.bookview;

/**
 * How a story is opened from its preview.
 */
public enum eOpenType {
    play, exam;
}
