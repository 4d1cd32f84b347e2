package com.quanevan.tyty.common.model.audioplayer.playback;

/* generated-by-core */
public class AudioPlayer {
    public void play(Object a0) {}
    public int getCurrentIndex() {
        return 0;
    }
    public void stop() {}
    public Object getStatus() {
        return null;
    }
}
