package com.quanevan.tyty.common.model.bookview;

/**
 * Which recording is loaded with a story.
 */
public enum eLoadStoryType {
    noRecord, lessonRecord, storyRecord;
}
