package com.quanevan.tyty.common.model.audioplayer.playlist;

/**
 * LessonAudioPlayer: written from the members its callers use (generated-by-core).
 */
public class LessonAudioPlayer {
    public LessonAudioPlayer(Object a0, com.quanevan.tyty.common.model.audioplayer.IndexListener a1) {
    }

    public Object group;

    public void setGroup(Object a0) {
        this.group = a0;
    }
}
