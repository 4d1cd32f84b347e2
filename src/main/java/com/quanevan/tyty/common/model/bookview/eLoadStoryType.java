package com.quanevan.tyty.common.model.bookview;

/**
 * eLoadStoryType: written from the members its callers use (generated-by-core).
 */
public enum eLoadStoryType {
    noRecord, lessonRecord, storyRecord;
}
