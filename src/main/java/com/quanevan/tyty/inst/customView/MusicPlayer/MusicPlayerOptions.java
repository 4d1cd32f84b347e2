package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * The check screen's name for PlayerOptions.
 */
public class MusicPlayerOptions extends PlayerOptions {
    public MusicPlayerOptions(boolean loop) {
        super(loop);
    }
}
