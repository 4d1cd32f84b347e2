package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * The portrait task screen's name for PlayerOptions.
 */
public class PlaylistOption extends PlayerOptions {
    public PlaylistOption(boolean loop) {
        super(loop);
    }
}
