package com.quanevan.tyty.common.model.audioplayer.playlist;

/* generated-by-core */
public class LessonAudioPlayer {
    public LessonAudioPlayer(Object a0, Object a1) {
    }
    public void setGroup(Object a0) {}
}
