package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * How a music player plays its list: loop plays the whole list round again ("tabulation"),
 * otherwise the track playing now repeats ("single").
 */
public class PlayerOptions {
    public final boolean loop;

    public PlayerOptions(boolean loop) {
        this.loop = loop;
    }
}
