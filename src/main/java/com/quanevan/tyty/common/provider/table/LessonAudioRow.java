package com.quanevan.tyty.common.provider.table;

/**
 * LessonAudioRow: written from the members its callers use (generated-by-core).
 */
public class LessonAudioRow {
    public com.quanevan.service.media.model.SShow toShow() {
        return null;
    }
}
