package com.quanevan.tyty.common.model.audio;

/**
 * AudioInfo: written from the members its callers use (generated-by-core).
 */
public class AudioInfo {
    public AudioInfo() {
    }

    public Object audio;
    public Object audioTimes;

    public static com.quanevan.tyty.common.model.audio.AudioInfo fromLesson(Object a0, Object a1) {
        return null;
    }

    public static java.util.List<com.quanevan.tyty.common.model.audio.AudioInfo> listFromLesson(Object a0) {
        return null;
    }

    public static com.quanevan.tyty.common.model.audio.AudioInfo fromAgcLesson(Object a0, Object a1) {
        return null;
    }

    public void setAudio(Object a0) {
        this.audio = a0;
    }

    public void setAudioTimes(Object a0) {
        this.audioTimes = a0;
    }
}
