package com.quanevan.tyty.common.model.bookview;

/* generated-by-core */
public enum eLoadStoryType {
    noRecord, lessonRecord, storyRecord;
}
