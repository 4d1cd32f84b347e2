package com.quanevan.tyty.common.model.audio;

/* generated-by-core */
public class AudioInfo {
    public AudioInfo() {
    }
    public static Object fromLesson(Object a0, Object a1) {
        return null;
    }
    public static Object listFromLesson(Object a0) {
        return null;
    }
    public static Object fromAgcLesson(Object a0, Object a1) {
        return null;
    }
    public void setAudio(Object a0) {}
    public void setAudioTimes(Object a0) {}
}
