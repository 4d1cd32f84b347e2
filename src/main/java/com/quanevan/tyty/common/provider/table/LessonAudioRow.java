package com.quanevan.tyty.common.provider.table;

import com.quanevan.service.media.model.SShow;

/**
 * A lesson's audio (show) kept on this device, by audio type and id.
 */
public class LessonAudioRow {
    public eLessonAudioType type;
    public String id;
    public SShow show;

    public SShow toShow() {
        return show;
    }
}
