package com.quanevan.tyty.common.provider.table;

/* generated-by-core */
public enum eLessonAudioType {
    EduShow;
}
