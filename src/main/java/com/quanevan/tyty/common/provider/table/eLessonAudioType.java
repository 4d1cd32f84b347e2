package com.quanevan.tyty.common.provider.table;

/**
 * eLessonAudioType: written from the members its callers use (generated-by-core).
 */
public enum eLessonAudioType {
    EduShow;
}
