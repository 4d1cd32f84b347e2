package com.quanevan.tyty.common.model.audio;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.tyty.common.model.bookview.book.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio of a page: its address and the times (ms) at which its pages turn.
 */
public class AudioInfo {
    public String audio;
    public int[] audioTimes;
    public boolean autoPlay;

    public AudioInfo() {
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setAudioTimes(int[] audioTimes) {
        this.audioTimes = audioTimes;
    }

    /** The lesson's own audio (the backend's lesson answer names no address, so none until known). */
    public static AudioInfo fromLesson(Lesson lesson, boolean autoPlay) {
        AudioInfo info = new AudioInfo();
        info.autoPlay = autoPlay;
        return info;
    }

    /** One audio per AGC audio item of the lesson, in order. */
    public static List<AudioInfo> listFromLesson(Lesson lesson) {
        List<AudioInfo> list = new ArrayList<>();
        if (lesson == null) return list;
        for (AgcAudioItem item : lesson.getAgcAudioItems()) {
            AudioInfo info = new AudioInfo();
            info.audio = item == null ? null : item.audioUrl;
            list.add(info);
        }
        return list;
    }

    /** The first AGC audio item of the lesson as the cover audio. */
    public static AudioInfo fromAgcLesson(Lesson lesson, boolean autoPlay) {
        List<AudioInfo> list = listFromLesson(lesson);
        AudioInfo info = list.isEmpty() ? new AudioInfo() : list.get(0);
        info.autoPlay = autoPlay;
        return info;
    }
}
