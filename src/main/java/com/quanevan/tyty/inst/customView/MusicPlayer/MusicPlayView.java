package com.quanevan.tyty.inst.customView.MusicPlayer;

/**
 * The player screen that shows the title of the track playing now. The playlist view tells it to
 * show the title again whenever the playlist changes.
 */
public interface MusicPlayView {
    void setMusicTitle();
}
