package com.quanevan.tyty.common.provider.table;

/* generated-by-core */
public class LessonAudioRow {
    public com.quanevan.service.media.model.SShow toShow() {
        return null;
    }
}
