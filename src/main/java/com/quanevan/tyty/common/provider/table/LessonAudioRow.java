package com.quanevan.tyty.common.provider.table;

/* generated-by-core */
public class LessonAudioRow {
    public Object toShow() {
        return null;
    }
}
