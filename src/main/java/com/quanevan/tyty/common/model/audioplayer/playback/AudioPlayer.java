package com.quanevan.tyty.common.model.audioplayer.playback;

/**
 * AudioPlayer: written from the members its callers use (generated-by-core).
 */
public class AudioPlayer {
    public int currentIndex;
    public Object status;

    public void play(Object a0) {
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void stop() {
    }

    public Object getStatus() {
        return status;
    }
}
