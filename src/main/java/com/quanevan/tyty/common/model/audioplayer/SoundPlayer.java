package com.quanevan.tyty.common.model.audioplayer;

/**
 * SoundPlayer: written from the members its callers use (generated-by-core).
 */
public class SoundPlayer {
    public SoundPlayer(Object a0, Object a1, Object a2) {
    }

    public Object status;

    public Object getStatus() {
        return status;
    }

    public void play() {
    }

    public void stop() {
    }
}
