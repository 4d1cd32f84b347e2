package com.quanevan.tyty.common.model.bookview;

/**
 * eOpenType: written from the members its callers use (generated-by-core).
 */
public enum eOpenType {
    play, exam;
}
